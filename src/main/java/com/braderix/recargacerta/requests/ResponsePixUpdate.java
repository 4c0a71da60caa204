package com.braderix.recargacerta.requests;

/**
 * Response payload with only the inherited return code and message.
 */
public class ResponsePixUpdate extends ResponseBase
{
}
