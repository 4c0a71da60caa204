/*
 * Card data returned in a payment reply: it has no SecurityCode but adds a SaveCard flag.
 */
package com.braderix.recargacerta.requests;

class _CreditCardResponse {
    public String CardNumber;
    public String Holder;
    public String ExpirationDate;
    public String Brand;
    public _CardOnFile CardOnFile;
    public boolean SaveCard;
}
