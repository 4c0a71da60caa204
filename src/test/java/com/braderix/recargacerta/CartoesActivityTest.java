/*
 * Drives the transport-card screens under Robolectric against a stub recharge server that is
 * started before each test and stopped after it. The static helpers cartoes, add and chooseCredit
 * work the real UI: the menu card, the add sheet, a list click and the credit-type choice.
 * CompraTest reuses them. The tests check that cards persist in cartaoBox, that a failed sign-on
 * shows an error, that money and time-based amounts follow the server's limits, and that the
 * student-quota path branches correctly. Each recharge flow stops at the intent the cards screen
 * starts for ConfirmaCompraActivity and does not open that screen.
 */
package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static com.braderix.recargacerta.Screens.open;
import static com.braderix.recargacerta.Screens.back;
import static com.braderix.recargacerta.Screens.choose;
import static com.braderix.recargacerta.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.braderix.recargacerta.app.RecargaCertaApp;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RechargeServer;
import unnamed.AppConfig;

/** Transport cards: the list, adding and deleting a card, and each kind of recharge up to the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CartoesActivityTest {
    @Before
    public void startServer() throws Exception {
        // Started fresh for every test, so a test can call putLimits or stop the server without
        // the next test inheriting that change through a running instance.
        Screens.rechargeServer();
    }

    @After
    public void stopServer() {
        // Runs after every test, including the sign-on error test, which has already stopped the
        // server itself.
        RechargeServer.stop();
    }

    /** The cards screen, signed on; with a card added first through its sheet, clicked in the list. */
    static CartoesActivity cartoes(String numero, boolean estudante) throws Exception {
        // Position 0 of the menu grid opens the cards screen. The await makes the helper return
        // only once sign-on has finished, so later steps that reach the server already have a
        // session.
        CartoesActivity activity = Screens.fromMenu(0, CartoesActivity.class);
        await(() -> AppConfig.loggedIn);
        // A null number only opens the screen. Callers use this to trigger sign-on or to rebuild
        // the list from storage.
        if (numero != null) {
            // After the card is saved, the list click at position 1 selects it, which is the
            // starting point for every recharge flow here.
            add(activity, numero, estudante);
            ((ListView) activity.findViewById(R.id.listaCartoes)).performItemClick(null, 1, 0);
        }
        return activity;
    }

    /**
     * Fills the sheet that the fab opens. The nickname is always "Escola", and the student box
     * decides whether the row later reads "Estudante".
     */
    private static void add(CartoesActivity activity, String numero, boolean estudante) {
        activity.findViewById(R.id.fab).performClick();
        // Works only because the fab click shows the sheet synchronously, so the latest dialog is
        // that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.textInputEditTextNumeroCartao)).setText(numero);
        ((EditText) sheet.findViewById(R.id.textInputEditTextApelidoCartao)).setText("Escola");
        ((CheckBox) sheet.findViewById(R.id.checkBoxFlgEstudante)).setChecked(estudante);
        // Saving both updates the adapter and writes to cartaoBox; the first test checks each of
        // these.
        sheet.findViewById(R.id.buttonSalvarCartao).performClick();
    }

    static void chooseCredit(CartoesActivity activity, int tipo) {
        // Here tipo is the radio position. The tests show that 0 leads to RecargaActivity, where a
        // money value is typed, and 1 leads to SelecionaParametrosTemporalActivity, where quotas
        // are chosen.
        pick(activity, SelecionaTipoCreditoActivity.class, R.id.radioGroupTipoCreditoRecarga, tipo, R.id.btnProsseguir2);
    }

    @Test
    public void addedCardIsListedSurvivesARestartAndIsDeleted() throws Exception {
        CartoesActivity activity = cartoes(null, false);
        add(activity, "123456", true);
        // The adapter count shows the new card at once, without waiting for anything.
        assertEquals(1, activity.cartaoAdapter.getCount());

        // A second screen instance has to read the card back from storage, which is what shows it
        // survives a restart.
        CartoesActivity again = cartoes(null, false);
        ListView list = again.findViewById(R.id.listaCartoes);
        // The row label is built from the card's origin, its number and the student flag set in
        // add.
        assertEquals("SPTrans - 123456 - Estudante", ((android.widget.TextView) again.cartaoAdapter.getView(0, null, list)
                .findViewById(R.id.lista_cartoes_nrocartao)).getText().toString());
        // Deleting through the row's button has to clear both the adapter and the persistent box.
        again.cartaoAdapter.getView(0, null, list).findViewById(R.id.deleteCardButton).performClick();
        assertEquals(0, again.cartaoAdapter.getCount());
        assertEquals(0, RecargaCertaApp.cartaoBox.count());
    }

    @Test
    public void signOnWithTheServerStoppedShowsTheCommunicationError() throws Exception {
        // With the stub stopped before the menu opens, the sign-on request fails. The screen then
        // shows this toast and loggedIn stays false.
        RechargeServer.stop();
        Screens.fromMenu(0, CartoesActivity.class);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Erro de comunicação!\nPor favor, tente novamente", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.loggedIn);
    }

    @Test
    public void moneyRechargeInsideTheLimitsReachesTheConfirmation() throws Exception {
        // A product's value screen signs on first; the cards' second visit still has the server's limits and fee.
        ProdutosActivity produtos = Screens.fromMenu(2, ProdutosActivity.class);
        ((ListView) produtos.findViewById(R.id.listaProdutos)).performItemClick(null, 1, 0);
        // Opening the number screen from a product is what performs the sign-on that this test
        // waits for.
        open(produtos, ObterCelularActivity.class);
        await(() -> AppConfig.signedOn);
        cartoes(null, false);
        // Second visit, this time adding card 777 and clicking it.
        CartoesActivity activity = cartoes("777", false);
        chooseCredit(activity, 0);
        RecargaActivity recarga = open(activity, RecargaActivity.class);
        EditText valor = recarga.findViewById(R.id.inputRechargeValue);
        // In cents, 499 and 15001 each sit one cent outside 500 to 15000, the range the toast
        // shows as R$ 5,00 to R$ 150,00. Each value keeps the screen open.
        for (String fora : new String[] {"499", "15001"}) {
            valor.setText(fora);
            recarga.findViewById(R.id.buttonCompraRecargaProsseguir).performClick();
            assertFalse(recarga.isFinishing());
            assertEquals("O valor deve estar entre R$ 5,00 e R$ 150,00", ShadowToast.getTextOfLatestToast());
        }
        // The input treats typed digits as cents and reformats them, so "2,500" becomes the digits
        // 2500 and displays as "25,00".
        valor.setText("2,500");
        assertEquals("25,00", valor.getText().toString());
        recarga.findViewById(R.id.buttonCompraRecargaProsseguir).performClick();
        // The cards screen starts the confirmation only after back returns the recharge screen's
        // result to it.
        back(activity, recarga);

        Intent confirma = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmaCompraActivity.class.getName(), confirma.getComponent().getClassName());
        assertEquals("777", confirma.getStringExtra("numeroCartao"));
        // The value arrives as 2500 cents, the same amount the field showed as "25,00".
        assertEquals(2500, confirma.getIntExtra("valorCompra", 0));
        assertEquals(150, confirma.getIntExtra("taxaConveniencia", -1));
        // The server's fee and code come with it. In the limits string used further down, 691 is
        // the entry paired with 500-15000.
        assertEquals(691, confirma.getIntExtra("CODIGO_BC", 0));
    }

    @Test
    public void timeBasedRechargeOfTwoQuotasCostsTwiceTheServersQuotaPrice() throws Exception {
        CartoesActivity activity = cartoes("777", false);
        chooseCredit(activity, 1);
        SelecionaParametrosTemporalActivity temporal = open(activity, SelecionaParametrosTemporalActivity.class);
        // Modal 1 and period 1 select the fare that the description's ending names.
        choose(temporal, R.id.radioGroupModal, 1);
        choose(temporal, R.id.radioGroupPeriodo, 1);
        // Leading zeros are dropped as the text is set, so "02" reads back as "2".
        temporal.qtdeCotasInput.setText("02");
        assertEquals("2", temporal.qtdeCotasInput.getText().toString());
        temporal.findViewById(R.id.btnProsseguir3).performClick();
        back(activity, temporal);

        Intent confirma = shadowOf(activity).getNextStartedActivity();
        // Two quotas times a quota price of 5000 gives 10000 cents. In the limits string below,
        // 850 is listed with 5000 as its first figure.
        assertEquals(2 * 5000, confirma.getIntExtra("valorCompra", 0));
        assertEquals(850, confirma.getIntExtra("CODIGO_BC", 0));
        assertTrue(confirma.getStringExtra("descricaoCompra").endsWith("2 Cota(s) Diário Trilho"));
    }

    @Test
    public void aFareTheServerPricesAtZeroLeavesTheOtherFaresPrices() throws Exception {
        // Prices 849 at 0-0 while the other entries keep real figures. The test checks that this
        // zero entry does not stop the other fares from being priced.
        RechargeServer.putLimits("691:500-15000|849:0-0|847:4000-16000|852:1200-6000|850:5000-20000|855:1800-9000|853:7500-30000");
        CartoesActivity activity = cartoes("777", false);
        chooseCredit(activity, 1);
        SelecionaParametrosTemporalActivity temporal = open(activity, SelecionaParametrosTemporalActivity.class);
        choose(temporal, R.id.radioGroupModal, 2);
        choose(temporal, R.id.radioGroupPeriodo, 1);
        temporal.findViewById(R.id.btnProsseguir3).performClick();
        back(activity, temporal);
        // The expected 7500 equals the first figure paired with 853 in that string.
        assertEquals(7500, shadowOf(activity).getNextStartedActivity().getIntExtra("valorCompra", 0));
    }

    private static void student(CartoesActivity activity) {
        // Radio position 1 on the recharge-type screen is the student recharge.
        pick(activity, SelecionaRecargaActivity.class, R.id.radioGroupTipoRecarga, 1, R.id.btnProsseguir);
    }

    @Test
    public void studentCardWithQuotaGetsTheServersLimitsAndOneWithoutGetsItsMessage() throws Exception {
        CartoesActivity activity = cartoes("123456", true);
        student(activity);
        // The student quota is checked against the server asynchronously, so the test waits until
        // the cards screen has started the next screen.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RecargaActivity recarga = open(activity, RecargaActivity.class);
        // The label shows the server's student limits rather than the 500-15000 range used for
        // money recharges.
        assertEquals("(Mínimo R$ 5,00 - Máximo R$ 120,00)", recarga.valorRecargaLabel.getText().toString());
        assertTrue(recarga.getIntent().getBooleanExtra("flgCompraEstudante", false));

        // Clearing the box leaves only the next card, so the list click inside cartoes selects
        // that card.
        RecargaCertaApp.cartaoBox.removeAll();
        CartoesActivity semCota = cartoes("4000000000", true);
        student(semCota);
        // With no quota, an alert appears instead of a started screen, and it also appears
        // asynchronously.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Esse cartão não tem cotas de estudante disponíveis!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal is posted to the main looper, so it has to be idled before isShowing turns
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
