package com.braderix.recargacerta.requests;

/**
 * Response payload returning the token from a top-up login.
 */
public class ResponseRecargaDologin extends ResponseBase
{
    public String token;
}
