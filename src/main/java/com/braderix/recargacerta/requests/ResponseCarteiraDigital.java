package com.braderix.recargacerta.requests;

/**
 * Response payload wrapping a digital wallet message type and its fields.
 */
public class ResponseCarteiraDigital extends ResponseBase {
	public String messageType;
	public FieldsDTO fields;
}
