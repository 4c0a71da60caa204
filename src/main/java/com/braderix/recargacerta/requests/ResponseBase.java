package com.braderix.recargacerta.requests;

import java.io.Serializable;

/**
 * Base for response payloads. Its defaults are codigoRetorno equal to RESPONSE_OK ("0") and
 * mensagem "Ok", which hold until a subclass or deserializer overwrites them.
 */
public class ResponseBase implements Serializable {
	private static final long serialVersionUID = 6682107385594999931L;
	public static final String RESPONSE_OK = "0";
	
	public String codigoRetorno = ResponseBase.RESPONSE_OK;
	public String mensagem = "Ok";
}
