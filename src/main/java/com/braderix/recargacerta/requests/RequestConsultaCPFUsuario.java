/*
 * Request payload carrying a CPF string together with the inherited user id.
 */
package com.braderix.recargacerta.requests;

public class RequestConsultaCPFUsuario extends RequestBase {
	public String cpf;

}
