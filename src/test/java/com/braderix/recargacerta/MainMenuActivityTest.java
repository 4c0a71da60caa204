/*
 * Drives the menu screens under Robolectric and checks where each button, grid card and drawer
 * item leads by reading the intents they start. Each get call on an activity's shadow takes one
 * intent off its queue, so the assertions follow the click order. The exit test swaps in a
 * security manager that turns System.exit into an exception, and restores the earlier manager
 * afterwards. The toast check publishes a purchase on the app's observable and runs the main
 * looper so the menu's reaction is drawn.
 */
package com.braderix.recargacerta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.GridLayout;
import android.widget.TextView;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.barcode.BarcodeCaptureActivity;
import com.google.android.material.navigation.NavigationView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Takes the oldest intent the activity started and not yet taken, so consecutive calls follow
     * the start order; with nothing started the get returns null and the test fails with a
     * NullPointerException.
     */
    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void everyButtonAndCardOpensItsScreen() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonNFC).performClick();
        assertEquals(NFC_InfoActivity.class.getName(), opened(menu));
        menu.findViewById(R.id.buttonConectarTerminal).performClick();
        // The terminal button starts its scanner for a result, which Robolectric queues apart from
        // plain starts, so the for-result queue is read here.
        assertEquals(BarcodeCaptureActivity.class.getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
        menu.findViewById(R.id.buttonEditarNotificacoes).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());

        Class<?>[] screens = {CartoesActivity.class, CelularesActivity.class, ProdutosActivity.class,
                ConsultaPedidosActivity.class, CarteiraActivity.class, AjudaActivity.class};
        GridLayout grid = menu.findViewById(R.id.gridLayout);
        // Counting the children first keeps the loop from passing while a card is left unclicked.
        assertEquals(screens.length, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first card, the cards screen, is checked for the operadoraCartaoLeitora
            // extra, which the menu sends as an empty string.
            if (i == 0) {
                assertEquals("", next.getStringExtra("operadoraCartaoLeitora"));
            }
        }

        // An app event is shown on the menu.
        Compra compra = new Compra();
        compra.setStatus(Compra.STATUS_APROVADA);
        RecargaCertaApp.observable.publica(compra);
        // Work posted to the paused main looper runs only when it is idled, so the toast exists
        // only after this.
        shadowOf(Looper.getMainLooper()).idle();
        // Expected text: the purchase's numeroLogico, a colon and space, then the strStatus label
        // at index STATUS_APROVADA.
        assertEquals(compra.getNumeroLogico() + ": " + Compra.strStatus[Compra.STATUS_APROVADA], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitConfirmationClearsTheSavedUser() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the menu created next already sees the saved user.
        prefs.edit().putString("userId", "7").putString("userName", "Maria").commit();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.exit);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission, including putting the previous manager back later, and refuses
        // only exit, turning System.exit(status) into a SecurityException carrying the status
        // instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // If the positive button never calls exit, nothing is thrown and only the preference
        // checks below decide the test.
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            assertEquals("exit 1", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The saved user is overwritten with empty strings, not removed: a removed key would give
        // the null default and fail here.
        assertEquals("", prefs.getString("userId", null));
        assertEquals("", prefs.getString("userName", null));
    }

    @Test
    public void drawerItemsOfMainActivityOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up MainActivity starts the scanner at once; taking that intent first leaves only
        // the drawer's starts in the queue.
        assertEquals(BarcodeCaptureActivity.class.getName(), opened(main));
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_historico, R.id.nav_recarga_spt, R.id.nav_slideshow, R.id.nav_manage, R.id.nav_info_termos};
        Class<?>[] screens = {ConsultaPedidosActivity.class, CartoesActivity.class, CelularesActivity.class,
                ProdutosActivity.class, PoliticaPrivacidadeActivity.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = nav.getMenu().findItem(items[i]);
            nav.getMenu().performIdentifierAction(items[i], 0);
            // The item's title is the assertion message, so a failure names the drawer entry that
            // went to the wrong screen.
            assertEquals(item.getTitle() + "", screens[i].getName(), opened(main));
        }
    }

    @Test
    public void helpAndNfcInfoShowTheirTexts() {
        AjudaActivity help = Robolectric.buildActivity(AjudaActivity.class).setup().get();
        assertEquals(help.getString(R.string.ajuda), help.getTitle().toString());
        NFC_InfoActivity info = Robolectric.buildActivity(NFC_InfoActivity.class).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.nfcInfoEditText)).getText().toString().startsWith("Para consultar o saldo"));
    }
}
