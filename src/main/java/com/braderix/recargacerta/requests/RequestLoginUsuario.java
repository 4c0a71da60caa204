/*
 * Request payload carrying the email and password sent for user login.
 */
package com.braderix.recargacerta.requests;

public class RequestLoginUsuario extends RequestBase{
	public String email;
	public String senha;
}
