/*
 * Helpers the screen tests share. They start the local backend and recharge server replacements
 * and point the app's static configuration at them, wait on background work, and step through
 * screens as a user does. Navigation relies on each activity's shadow queue of started intents.
 * open only peeks at the front intent, and back later takes it so the result is paired with that
 * request. After opening a screen that was started for a result, back must therefore run before
 * the next screen is opened. buyCredit chains these into a full purchase of credit paid by PIX.
 */
package com.braderix.recargacerta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioGroup;

import com.braderix.recargacerta.ui.login.LoginActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendPurchases;
import stubs.BackendServer;
import stubs.RechargeServer;
import unnamed.AppConfig;
import unnamed.AppInitializer;

/** What the tests share: the replacement servers, waiting for the app's background work, going from screen to screen. */
public final class Screens {
    private Screens() {
    }

    /** Starts the backend replacement and points the app at it. */
    public static BackendServer backend() throws IOException {
        BackendServer backend = new BackendServer();
        // Port 0 lets the server pick a free port; start returns the one it took, which forms the
        // base URL.
        AppConfig.backendUrl = "http://127.0.0.1:" + backend.start(0) + "/";
        return backend;
    }

    /** Adds the PIX charges and SPTrans sales to the backend, and has the app's background job poll them every 50 ms. */
    public static BackendPurchases purchases(BackendServer backend) {
        // A 50 ms interval lets a paid charge be noticed well within the 10 s that await allows.
        AppInitializer.intervalo = 50;
        return new BackendPurchases(backend);
    }

    /**
     * Starts the recharge server replacement, points the app at it, and forgets an earlier sign-on and what it gave.
     * The phone's clock shows today, as the server's does: a sign-on carries the date.
     */
    public static void rechargeServer() throws IOException {
        // Robolectric's SystemClock does not follow the host clock, so it is set to the real time
        // before any sign-on.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppConfig.port = RechargeServer.start(0);
        AppConfig.signedOn = AppConfig.loggedIn = false;
        // Zeroed so the recharge limits and the PIX fee can only come from this server's sign-on.
        CartoesActivity.minRechargeValue = CartoesActivity.maxRechargeValue = CartoesActivity.valorTaxaPix = 0;
    }

    /** Starts the app as the launcher does: its splash, and the splash's 1.5 s. */
    public static SplashScreenActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        // idleFor advances the paused main looper's clock by exactly the splash delay and runs
        // what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    /** Logs in on the login screen as the user does, and starts the menu it opens. */
    public static MainMenuActivity login(LoginActivity login, String email, String senha) throws InterruptedException {
        login.usernameField.setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(senha);
        login.findViewById(R.id.login).performClick();
        // The login screen finishes after a successful login, which runs in the background; the
        // menu it asked for is then started.
        await(login::isFinishing);
        return open(login, MainMenuActivity.class);
    }

    /** Runs the main looper until done holds (10 s at most) and asserts that it does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, so 10 s. done is tested before any sleep, so a condition
        // that already holds returns at once. Each round sleeps in real time so background threads
        // progress, then idles the main looper so what they posted runs.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting once more turns a timeout into a test failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    /** The menu's screen at position in its grid, started with the menu's intent. */
    public static <T extends Activity> T fromMenu(int position, Class<T> screen) {
        // A new menu for each call, so its queue holds only this click's start.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ((GridLayout) menu.findViewById(R.id.gridLayout)).getChildAt(position).performClick();
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** Starts the screen that from asked for last, with the intent it sent. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Peeking leaves the intent queued, so back can later take it as the request to answer.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen that from asked for last is screen (asked for by background work), then starts it. */
    public static <T extends Activity> T openWhenAsked(Activity from, Class<T> screen) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return open(from, screen);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void back(Activity from, Activity done) {
        // A screen that has not finished has given no result yet, so this fails early.
        assertTrue(done.isFinishing());
        // Takes the intent open peeked; receiveResult uses it to find the matching request and
        // delivers the code and data to from's onActivityResult.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    public static void choose(Activity screen, int group, int position) {
        RadioGroup radios = screen.findViewById(group);
        // check needs the radio button's view id, not its index, so the child at position is
        // looked up first.
        radios.check(radios.getChildAt(position).getId());
    }

    /** On the screen that from asked for: checks the option at position, goes on and hands back the result. */
    public static void pick(Activity from, Class<? extends Activity> screen, int group, int position, int button) {
        Activity next = open(from, screen);
        choose(next, group, position);
        next.findViewById(button).performClick();
        back(from, next);
    }

    /** Waits for a dialog to show and presses its positive button. */
    public static void confirm() throws InterruptedException {
        // The dialog may be shown by background work, so the wait covers its appearance; the cast
        // fails if the latest dialog is not an AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button's handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From a card screen whose recharge button was clicked: buys R$ 20,00 of money credit for its
     * card through the cards screens, pays the PIX charge through the backend's payer call and waits
     * for the app's SPTrans sale to be confirmed. Returns the sale's NSU as the recharge server sends it.
     */
    public static byte[] buyCredit(Activity from, BackendPurchases compras) throws InterruptedException {
        CartoesActivity cartoes = open(from, CartoesActivity.class);
        // The cards screen asks for the credit type from background work, so the test waits for a
        // started intent before picking the first option.
        await(() -> shadowOf(cartoes).peekNextStartedActivity() != null);
        pick(cartoes, SelecionaTipoCreditoActivity.class, R.id.radioGroupTipoCreditoRecarga, 0, R.id.btnProsseguir2);
        RecargaActivity recarga = open(cartoes, RecargaActivity.class);
        ((EditText) recarga.findViewById(R.id.inputRechargeValue)).setText("2,000");
        recarga.findViewById(R.id.buttonCompraRecargaProsseguir).performClick();
        // This consumes the RecargaActivity request, so the open below finds the confirmation
        // screen that the cards screen asked for next.
        back(cartoes, recarga);
        ConfirmaCompraActivity confirma = open(cartoes, ConfirmaCompraActivity.class);
        // The PIX button turns visible once the charge exists; only then does textViewPix hold
        // what pagar needs.
        await(() -> confirma.buttonPix.getVisibility() == View.VISIBLE);
        assertTrue(compras.pagar(confirma.textViewPix.getText().toString()));
        // Approval reaches the purchase through the app's polling of the backend.
        await(() -> confirma.compra.getStatus() == Compra.STATUS_APROVADA);
        // The NSU is zero-padded to 16 decimal digits and returned as those characters' bytes, so
        // 1234 gives 0000000000001234; an NSU that is not a number throws here.
        return String.format("%016d", Long.parseLong(confirma.compra.getNsuCompra())).getBytes();
    }
}
