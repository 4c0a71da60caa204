package com.braderix.recargacerta.requests;

/**
 * Request payload carrying the Pix NSU whose top-up status is queried.
 */
public class RequestRecargaPixStatus extends RequestBase {
    public String nsu_pix;
}
