package com.google.android.gms.internal.base;

import unnamed.AbstractBoundedQueue;

/**
 * Passes 10 to the AbstractBoundedQueue constructor and adds no state or behaviour of its own.
 */
public final class zak extends AbstractBoundedQueue {
    public zak() {
        super(10);
    }
}
