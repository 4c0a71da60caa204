package com.braderix.recargacerta.requests;

/**
 * Request payload carrying the NSU whose Pix status is queried.
 */
public class RequestPixStatus extends RequestBase
{
    public String nsu;
}
