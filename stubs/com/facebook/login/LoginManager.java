// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. Not a real sign-in: logging in
// signs in the account whose e-mail the system property "facebook.standin.account" names (the
// login is cancelled when it is unset), and answers through the activity's onActivityResult with
// the login request code, as the SDK's login activity does.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    public static final String ACCOUNT_PROPERTY = "facebook.standin.account";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String account = System.getProperty(ACCOUNT_PROPERTY, "");
        Intent data = new Intent();
        data.putExtra("account", account);
        data.putExtra("permissions", permissions.toArray(new String[0]));
        int resultCode = account.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, FacebookSdk.getCallbackRequestCodeOffset(), resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new FacebookException(e.toString());
            }
        });
    }

    /** Makes the login's token current and tells the callback; a cancelled login leaves no token. */
    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return true;
        }
        String account = data.getStringExtra("account");
        Set<String> permissions = new HashSet<>();
        for (String permission : data.getStringArrayExtra("permissions")) {
            permissions.add(permission);
        }
        // The SDK's user id comes from Facebook. Here it is the lower-cased e-mail's String hash
        // read as an unsigned 32-bit number, so one address always gets the same id.
        String userId = Long.toString(account.toLowerCase().hashCode() & 0xffffffffL);
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId, permissions,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS), account);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token, permissions));
        return true;
    }

    public void logOut() {
        // This clears only the current token. The SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
