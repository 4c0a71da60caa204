/*
 * Request payload naming a top-up card: number, transport operator and nickname.
 */
package com.braderix.recargacerta.requests;

public class RequestCartaoRecargaUsuario extends RequestBase{
	public String nroCartao;
	public String operadoraTransporte;
	public String apelido;
}
