package com.braderix.recargacerta.requests;

/**
 * Response payload wrapping a single UsuarioDTO alongside the base status.
 */
public class ResponseUsuario extends ResponseBase{
	public UsuarioDTO usuario;
}
