package com.braderix.recargacerta.requests;

/**
 * Response payload returning two separate status strings for a Pix top-up.
 */
public class ResponseRecargaPixStatus extends ResponseBase {
    public String status_sptrans;
    public String status_pix;
}
