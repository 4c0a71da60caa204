package com.braderix.recargacerta.requests;

import java.util.List;

/**
 * Response payload returning the user's orders as a list of PedidoDTO.
 */
public class ResponseListaPedidos extends ResponseBase{
	public List<PedidoDTO> listaPedidos;
}
