package com.braderix.recargacerta.requests;

/**
 * Request payload describing a top-up phone: DDD, number, operator, nickname.
 */
public class RequestTelefoneRecargaUsuario extends RequestBase{
	public String ddd;
	public String telefone;
	public String operadora;
	public String apelido;
}
