/*
 * Base for request payloads, giving each one a boxed user id.
 */
package com.braderix.recargacerta.requests;

public class RequestBase {
	public Long idUsuario;
}
