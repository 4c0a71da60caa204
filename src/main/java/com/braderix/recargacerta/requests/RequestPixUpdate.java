package com.braderix.recargacerta.requests;

/**
 * Request payload pairing a Pix NSU with a logical card number.
 */
public class RequestPixUpdate extends RequestBase
{
    public String nsu;
    public String numeroLogicoCartaoSPTrans;
}
