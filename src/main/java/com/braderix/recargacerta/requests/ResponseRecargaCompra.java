package com.braderix.recargacerta.requests;

/**
 * Purchase response payload returning the Pix NSU, copy-and-paste code and expiration, as strings.
 */
public class ResponseRecargaCompra extends ResponseBase
{
    public String nsu_pix;
    public String pix_copy_paste;
    public String expiration_date;
}
