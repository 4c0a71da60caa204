package com.braderix.recargacerta.requests;

/**
 * Top-up purchase request. Every field, amount and quantity included, is a string, and id_usuario
 * is separate from the inherited Long idUsuario.
 */
public class RequestRecargaCompra extends RequestBase
{
    public String login;
    public String id_usuario;
    public String amount;
    public String quantity;
    public String product;
    public String name;
    public String email;
    public String document;
    public String creditType;
    public String bu_number;
    public String cel;
}
