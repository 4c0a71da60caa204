package com.braderix.recargacerta.requests;

import java.util.List;

/**
 * Login response payload with the user's id, name and phone, plus lists of saved top-up cards and
 * phones. ddd is an Integer while telefone is a string.
 */
public class ResponseLoginUsuario extends ResponseBase{
	public Long idUsuario;
	/** The user's name, for the welcome. */
	public String nome;
	public String telefone;
	public Integer ddd;
	public List<CartaoRecargaUsuarioDTO> cartaoRecarga;
	public List<TelefoneRecargaUsuarioDTO> telefoneRecarga;
}
