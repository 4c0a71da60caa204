// Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton: a Button that, when
// clicked, logs in through the stand-in LoginManager (see there which account it signs in) with
// the read permissions set on it.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {

    /** Set by the app when it registers its callback; the singleton when left null. */
    public LoginManager loginManager;
    private List<String> permissions = Arrays.asList();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The label is fixed here. The SDK's button takes its label from its own localized
        // resources and also shows a Facebook logo.
        setText("Entrar com o Facebook");
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    @Override
    public boolean performClick() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        LoginManager manager = loginManager != null ? loginManager : LoginManager.getInstance();
        manager.logInWithReadPermissions((Activity) context, permissions);
        return super.performClick();
    }
}
