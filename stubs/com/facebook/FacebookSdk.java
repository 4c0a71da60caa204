// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: only the request-code offset the login uses.
package com.facebook;

public final class FacebookSdk {

    /** Base of the request codes Facebook's activity results come back with (0xface, as the SDK's default). */
    public static int getCallbackRequestCodeOffset() {
        // This is always 0xface here, even if the app initializes the SDK with a different offset.
        return 0xface;
    }
}
