/*
 * Request payload identifying, by id, the user's top-up card to delete.
 */
package com.braderix.recargacerta.requests;

public class RequestExcluirCartaoRecargaUsuario extends RequestBase{
	public Long idCartaoRecargaUsuario;
}
