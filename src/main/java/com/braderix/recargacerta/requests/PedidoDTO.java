/*
 * Describes one order in a user's order list, as returned inside ResponseListaPedidos, with
 * bean-style getters and setters for each field.
 */
package com.braderix.recargacerta.requests;

import java.math.BigDecimal;

public class PedidoDTO {
	private Long idPedido;
	/**
	 * Dates here, including dtInicio and dtFim, are kept as plain strings; no parsing or format
	 * check happens in this class.
	 */
	private String dtPedido;
	private String nomeItem;
	/**
	 * Counts are boxed Integers, so an order without a value reads as null rather than 0.
	 */
	private Integer qtdItens;
	/**
	 * BigDecimal keeps the unit value exact, so 0.10 is not turned into a rounded binary fraction.
	 */
	private BigDecimal vlUnitario;
	private String dtInicio;
	private String dtFim;
	private String key;
	private Integer qtdTotal;

	public Long getIdPedido() {
		return idPedido;
	}
	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}
	public String getDtPedido() {
		return dtPedido;
	}
	public void setDtPedido(String dtPedido) {
		this.dtPedido = dtPedido;
	}
	public String getNomeItem() {
		return nomeItem;
	}
	public void setNomeItem(String nomeItem) {
		this.nomeItem = nomeItem;
	}
	public Integer getQtdItens() {
		return qtdItens;
	}
	public void setQtdItens(Integer qtdItens) {
		this.qtdItens = qtdItens;
	}
	public BigDecimal getVlUnitario() {
		return vlUnitario;
	}
	public void setVlUnitario(BigDecimal vlUnitario) {
		this.vlUnitario = vlUnitario;
	}
	public String getDtInicio() {
		return dtInicio;
	}
	public void setDtInicio(String dtInicio) {
		this.dtInicio = dtInicio;
	}
	public String getDtFim() {
		return dtFim;
	}
	public void setDtFim(String dtFim) {
		this.dtFim = dtFim;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public Integer getQtdTotal() {
		return qtdTotal;
	}
	public void setQtdTotal(Integer qtdTotal) {
		this.qtdTotal = qtdTotal;
	}
}
