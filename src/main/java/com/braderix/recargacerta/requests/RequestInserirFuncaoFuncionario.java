/*
 * Request payload carrying only a name, plus the inherited user id.
 */
package com.braderix.recargacerta.requests;

public class RequestInserirFuncaoFuncionario extends RequestBase{
	public String nome;
}
