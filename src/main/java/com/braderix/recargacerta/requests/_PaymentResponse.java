/*
 * Payment reply whose public fields are read directly after mapping. Unset int fields read as zero
 * and booleans as false, so a missing Status cannot be told apart from a status of zero.
 */
package com.braderix.recargacerta.requests;

import java.lang.reflect.Array;

class _PaymentResponse {
    public String PaymentId;
    public String Type;
    public String Country;
    public String Currency;
    public int Amount;
    public int ServiceTaxAmount;
    public int Installments;
    public String Interest;
    public boolean Capture;
    public boolean Authenticate;
    public _CreditCardResponse CreditCard;
    public boolean IsCryptoCurrencyNegotiation;
    public int Status;
    public boolean tryautomaticcancellation;
    /**
     * Entries are untyped, and callers must cast each element themselves.
     */
    public Object[] ExtraDataCollection;
    public String ReturnCode;
    public String ReturnMessage;
    public String Tid;
    public String ProofOfSale;
    public String AuthorizationCode;
    public _Links[] Links;
}
