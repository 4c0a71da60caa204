// Stand-in for the Facebook SDK's com.facebook.AccessToken. Not a real sign-in: the stand-in
// LoginManager issues tokens for the account a setting names, kept in memory for the process.
package com.facebook;

import java.util.Date;
import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;
    /** The signed-in account's e-mail, answered by the stand-in's "me" GraphRequest. */
    final String email;

    public AccessToken(String token, String userId, Set<String> permissions, Date expires, String email) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        this.expires = expires;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * This only sets the static field, unlike the SDK, which also saves the current token so it
     * survives a process restart.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
