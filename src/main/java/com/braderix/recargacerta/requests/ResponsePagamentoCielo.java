package com.braderix.recargacerta.requests;

/**
 * Payment response payload with order id, customer and payment result objects.
 */
public class ResponsePagamentoCielo extends ResponseBase {
	public String MerchantOrderId;
	public _Customer Customer;
	public _PaymentResponse Payment;
}
