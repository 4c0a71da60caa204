/*
 * Checks where the splash sends the user after its delay, according to the saved acceptance of the
 * terms and the saved user, and what accepting the terms stores and opens. The tests fill or read
 * the app's default preferences directly.
 */
package com.braderix.recargacerta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.braderix.recargacerta.ui.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the splash, lets its 1.5 s pass and returns the screen it opened. */
    private static String afterSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        // Advancing 1499 ms and then 1 ms pins the delay to exactly 1500 ms: nothing is started a
        // millisecond early, and at 1500 ms the next screen is started and the splash is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallShowsTermsAndAcceptingThemLeadsToLogin() {
        assertEquals(PoliticaPrivacidadeActivity.class.getName(), afterSplash());

        PoliticaPrivacidadeActivity terms = Robolectric.buildActivity(PoliticaPrivacidadeActivity.class).setup().get();
        terms.findViewById(R.id.buttonAceitarTermos).performClick();
        // Accepting stores aceiteTermosUsoBC as true, the flag the splash checks before opening
        // the terms.
        assertTrue(prefs().getBoolean("aceiteTermosUsoBC", false));
        assertEquals(LoginActivity.class.getName(), opened(terms));
        assertTrue(terms.isFinishing());

        // From then on the splash skips the terms.
        assertEquals(LoginActivity.class.getName(), afterSplash());
    }

    @Test
    public void savedUserGoesStraightToTheMainMenu() {
        // With the terms accepted and a userId saved, the splash skips both the terms and the
        // login.
        prefs().edit().putBoolean("aceiteTermosUsoBC", true).putString("userId", "7").commit();
        assertEquals(MainMenuActivity.class.getName(), afterSplash());

        // The terms screen, opened again from the menu, goes on the same way.
        PoliticaPrivacidadeActivity terms = Robolectric.buildActivity(PoliticaPrivacidadeActivity.class).setup().get();
        terms.findViewById(R.id.buttonAceitarTermos).performClick();
        // The terms screen sends a user with a saved userId to the menu instead of the login.
        assertEquals(MainMenuActivity.class.getName(), opened(terms));
    }
}
