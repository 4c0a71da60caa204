/*
 * Request payload with the card number, operator and nickname to add.
 */
package com.braderix.recargacerta.requests;

public class RequestInserirCartaoRecargaUsuario extends RequestBase{
	public String cartao;
	public String operadora;
	public String apelido;
}
