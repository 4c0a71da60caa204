package com.braderix.recargacerta.requests;

/**
 * Response payload returning the id of a user's top-up card.
 */
public class ResponseCartaoRecargaUsuario extends ResponseBase{
	public Long idCartaoRecargaUsuario;
}
