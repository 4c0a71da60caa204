package com.braderix.recargacerta.requests;

/**
 * Request payload carrying the login and password sent for a top-up login.
 */
public class RequestRecargaDoLogin extends RequestBase
{
    public String login;
    public String senha;
}
