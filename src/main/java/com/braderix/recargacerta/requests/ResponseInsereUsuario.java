package com.braderix.recargacerta.requests;

/**
 * Response payload returning the new user's id alongside the base status.
 */
public class ResponseInsereUsuario extends ResponseBase{
	public Long idUsuario;
}
