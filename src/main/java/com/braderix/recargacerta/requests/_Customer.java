/*
 * Holds only a Name, and no other customer data is modeled here.
 */
package com.braderix.recargacerta.requests;

class _Customer {
    public String Name;

}
