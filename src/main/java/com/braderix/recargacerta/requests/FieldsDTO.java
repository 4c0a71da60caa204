/*
 * Carries the numbered fields of a digital wallet message as strings. RequestCarteiraDigital and
 * ResponseCarteiraDigital both use it, and every field stays null unless assigned.
 */
package com.braderix.recargacerta.requests;

public class FieldsDTO {
    public String c2;
    public String c3;
    public String c4;
    public String c5;
    public String c6;
    public String c7;
    public String c11;
    public String c12;

    public String c13;
    public String c22;
    public String c32;
    public String c35;

    public String c39;
    public String c40;
    public String c41;
    public String c42;
    public String c47;
    public String c49;
    public String c52;
    public String c60;
    public String c62;
    public String c63;
    public String c70;
    public String c73;
    public String c85;
    public String c103;
    public String c104;
    public String c118;
    public String c120;
    public String c122;
    public String c123;
    public String c124;
    public String c127;

}
