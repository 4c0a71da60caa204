/*
 * Request payload carrying the login and password sent for an access token.
 */
package com.braderix.recargacerta.requests;

public class RequestJITGetAccessTokenAPI extends RequestBase
{
    public String login;
    public String senha;
}
