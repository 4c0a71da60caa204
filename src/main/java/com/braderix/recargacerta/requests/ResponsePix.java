package com.braderix.recargacerta.requests;

/**
 * Pix response payload with NSU, copy-and-paste code, QR image and content.
 */
public class ResponsePix extends ResponseBase{
    public String nsu;
    public String pixCopiaCola;
    public String imagemQRCode;
    public String conteudo;
}
