package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.RechargeServer;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RechargeServerSignOnTest {
    @Before
    public void startServer() throws Exception {
        Screens.rechargeServer();
        AppConfig.sessionKey = new byte[32];
        AppConfig.signonData = null;
    }

    @After
    public void stopServer() {
        RechargeServer.stop();
    }

    private CartoesActivity startCartoes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoesActivity.class)
                .putExtra("numeroCartaoLeitora", "12345").putExtra("operadoraCartaoLeitora", "SPTrans");
        return Robolectric.buildActivity(CartoesActivity.class, intent).setup().get();
    }

    @Test
    public void signOnFromCartoesStoresTheSessionAndStartsTheRecharge() throws Exception {
        CartoesActivity activity = startCartoes();
        await(() -> AppConfig.signedOn);

        assertTrue(AppConfig.signedOn);
        assertArrayEquals(AppConfig.clientId, AppConfig.signonData);
        assertEquals(32, AppConfig.sessionKey.length);
        assertFalse(Arrays.equals(new byte[32], AppConfig.sessionKey));
        assertEquals(500, CartoesActivity.minRechargeValue);
        assertEquals(15000, CartoesActivity.maxRechargeValue);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelecionaTipoCreditoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(150, next.getIntExtra("valorTaxaPix", 0));
    }

    @Test
    public void signOnWithTheServerStoppedShowsTheCommunicationError() throws Exception {
        RechargeServer.stop();
        startCartoes();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Erro de comunicação!\nPor favor, tente novamente", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.signedOn);
    }

    @Test
    public void phoneValuesFillFromTheServer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userCelular", "11987654321").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObterCelularActivity.class).putExtra("selecionarValorRecarga", true)
                .putExtra("operadoraCelular", "Vivo").putExtra("callerActivity", "CelularesActivity");
        ObterCelularActivity activity = Robolectric.buildActivity(ObterCelularActivity.class, intent).setup().get();
        await(() -> activity.radioGroup != null);

        assertEquals(5, activity.selectedIndex);
        assertEquals(5, activity.radioGroup.getChildCount());
        assertEquals("R$ 10,00", ((RadioButton) activity.radioGroup.getChildAt(0)).getText().toString());
        assertEquals(activity.findViewById(R.id.radiogroupValores), activity.radioGroup.getParent());
    }
}
