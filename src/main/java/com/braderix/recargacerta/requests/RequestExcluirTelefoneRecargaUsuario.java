/*
 * Request payload identifying, by id, the user's top-up phone to delete.
 */
package com.braderix.recargacerta.requests;

public class RequestExcluirTelefoneRecargaUsuario extends RequestBase{
	public Long idTelefoneRecargaUsuario;
}
