/*
 * Request payload with a new user's name, email, CPF, phone, password and birth date, all as
 * strings.
 */
package com.braderix.recargacerta.requests;

public class RequestInserirUsuario extends RequestBase{
	public String nome;
	public String email;
	public String cpf;
	public String ddd;
	public String telefone;
	public String senha;
	public String dtNascimento;
}
