/*
 * Request payload carrying a CPF string, used for listing orders.
 */
package com.braderix.recargacerta.requests;

public class RequestListaPedidos extends RequestBase{
	public String cpf;
}
