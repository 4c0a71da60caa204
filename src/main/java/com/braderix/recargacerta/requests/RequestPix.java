package com.braderix.recargacerta.requests;

/**
 * Pix request payload with CPF, email, value, card number and statement text. idProduto defaults
 * to 10 unless changed.
 */
public class RequestPix extends RequestBase{
    public String cpf;
    public String email;
    public String valor;
    public String numeroLogicoCartaoSPTrans;

    public String descricaoExtrato;
    public int idProduto = 10;
}
