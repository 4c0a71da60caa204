/*
 * Plain data holder for a user's identity and contact fields; dtNascimento is kept as a String.
 */
package com.braderix.recargacerta.requests;

/**
 * A registered user as the backend describes it (never with the password).
 */
public class UsuarioDTO {
	public Long idUsuario;
	public String nome;
	public String email;
	public String cpf;
	public String ddd;
	public String telefone;
	public String dtNascimento;
}
