/*
 * Request payload with company, NSU, API key and client NSU for a confirmation.
 */
package com.braderix.recargacerta.requests;

public class RequestJITConfirmaVendaSPT extends RequestBase
{
    public String empresa;
    public String nsu;
    public String chaveApi;
    public String nsuCliente;
}
