/*
 * Payment request body, in which Amount and Installments are plain ints that stay zero if never
 * set.
 */
package com.braderix.recargacerta.requests;

class _Payment {
    public String Type;
    public int Amount;
    public int Installments;
    public boolean IsCryptoCurrencyNegotiation;
    public _CreditCard CreditCard;
    public String SoftDescriptor;
}
