/*
 * Holds one of a user's saved top-up cards: number, nickname, operator and id, with bean-style
 * accessors.
 */
package com.braderix.recargacerta.requests;

public class CartaoRecargaUsuarioDTO {
	private String cartao;

	private String apelido;

	private String operadora;

	private String dtCadastro;

	/**
	 * A boxed Long, so it stays null until the setter is called.
	 */
	private Long idCartaoRecarga;

	public Long getIdCartaoRecarga() {
		return idCartaoRecarga;
	}

	public void setIdCartaoRecarga(Long idCartaoRecarga) {
		this.idCartaoRecarga = idCartaoRecarga;
	}

	public String getCartao() {
		return cartao;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public String getApelido() {
		return apelido;
	}

	public void setApelido(String apelido) {
		this.apelido = apelido;
	}

	public String getOperadora() {
		return operadora;
	}

	public void setOperadora(String operadora) {
		this.operadora = operadora;
	}

}
