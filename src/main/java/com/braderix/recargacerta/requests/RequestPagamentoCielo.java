package com.braderix.recargacerta.requests;

/**
 * Payment request body. The constructor creates Customer and Payment up front, so callers can set
 * their fields directly without null checks.
 */
public class RequestPagamentoCielo {
	public String MerchantOrderId;
	public _Customer Customer;
	public _Payment Payment;

	public RequestPagamentoCielo() {
		Customer = new _Customer();
		Payment = new _Payment();
	}

}
