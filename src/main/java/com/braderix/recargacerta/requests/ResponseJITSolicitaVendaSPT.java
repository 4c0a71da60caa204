package com.braderix.recargacerta.requests;

/**
 * Response payload returning two NSUs as primitive longs, each defaulting to 0.
 */
public class ResponseJITSolicitaVendaSPT extends ResponseBase
{
    public long nsu;
    public long nsuSPT;
}
