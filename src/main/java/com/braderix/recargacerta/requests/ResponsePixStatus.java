package com.braderix.recargacerta.requests;

/**
 * Response payload returning an int Pix status id that defaults to 0.
 */
public class ResponsePixStatus extends ResponseBase
{
    public int idStatus;
}
