/*
 * Two-string holder nested inside card data, with public fields read directly.
 */
package com.braderix.recargacerta.requests;

class _CardOnFile {
    public String Reason;
    public String Usage;
}
