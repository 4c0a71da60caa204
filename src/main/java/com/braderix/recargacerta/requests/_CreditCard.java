/*
 * Card details for an outgoing payment, with an optional nested _CardOnFile block.
 */
package com.braderix.recargacerta.requests;

class _CreditCard {
    public String CardNumber;
    public String Holder;
    public String ExpirationDate;
    public String SecurityCode;
    public String Brand;
    public _CardOnFile CardOnFile;

}
