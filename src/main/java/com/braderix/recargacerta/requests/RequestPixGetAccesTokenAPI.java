package com.braderix.recargacerta.requests;

/**
 * Request payload carrying a token string and a primitive company id.
 */
public class RequestPixGetAccesTokenAPI extends RequestBase
{
    public String token;
    public int idEmpresa;
}
