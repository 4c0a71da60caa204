/*
 * Shows the splash layout, loads whether the terms of use were accepted (false if never stored)
 * into termsAccepted, and after 1500 ms runs a RegistrationTask with this activity and code 2.
 */
package com.braderix.recargacerta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import unnamed.LayoutIds;
import unnamed.RegistrationTask;

public class SplashScreenActivity extends Activity {

    public boolean termsAccepted;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          setContentView(LayoutIds.activity_splash_screen);



        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        termsAccepted = sharedPref.getBoolean("aceiteTermosUsoBC", false);

        // The no-argument Handler uses the current thread's looper, which is the main thread in
        // onCreate.
        Handler handler = new Handler();


        Runnable r = new RegistrationTask(this, 2); handler.postDelayed(r, 1500);




    }




}
