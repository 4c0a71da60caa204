package com.braderix.recargacerta.requests;

/**
 * Request payload for a sale request. The value and quantity are strings, and idUsuarioSolicitante
 * is a primitive long that defaults to 0.
 */
public class RequestJITSolicitaVendaSPT extends RequestBase
{
    public String empresa;
    public long idUsuarioSolicitante;
    public String cartao;
    public String valor;
    public String quantidade;
    public String produto;
    public String chaveApi;
    public String tipoCredito;
    public String nsuPix;
}
