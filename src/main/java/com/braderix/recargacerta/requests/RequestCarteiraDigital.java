/*
 * Request payload wrapping a digital wallet message type and its fields.
 */
package com.braderix.recargacerta.requests;

public class RequestCarteiraDigital extends RequestBase {
	public String messageType;
	public FieldsDTO fields;
}
