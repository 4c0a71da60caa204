/*
 * One link entry in a reply, pairing Rel and Href with a Method.
 */
package com.braderix.recargacerta.requests;

class _Links {
    public String Rel;
    public String Href;
    public String Method;
}
