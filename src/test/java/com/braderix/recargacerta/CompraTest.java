/*
 * Runs purchases end to end against four stubs: the backend, the recharge server, the backend's
 * purchase and PIX handling, and a local card gateway whose address replaces the sandbox URL.
 * confirma reuses CartoesActivityTest's helpers to reach a PIX confirmation for a R$ 15,00 card
 * recharge. The PIX tests pay or leave that charge and then follow the stored Compra, the
 * confirmation screen and My purchases. The card-payment tests fill FinalizarCompraActivity's form
 * and read the gateway's answer from toasts. The wallet test registers a second user, credits a
 * transfer and reads each user's balance from the menu.
 */
package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestInserirUsuario;
import com.braderix.recargacerta.requests.ResponseInsereUsuario;
import com.braderix.recargacerta.ui.login.LoginActivity;
import com.braderix.recargacerta.ui.login.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendPurchases;
import stubs.BackendServer;
import stubs.GatewayServer;
import stubs.RechargeServer;
import unnamed.AppConfig;
import unnamed.GatewayEnvironment;
import unnamed.ResourceStringsRes;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CompraTest {
    /**
     * Shared by the purchase stub and the wallet test, which credits transfers and removes users
     * through it.
     */
    private BackendServer backend;
    /**
     * The PIX side of the backend. Tests pay charges through it and read the stored charge by its
     * NSU.
     */
    private BackendPurchases compras;
    private GatewayServer gateway;

    @Before
    public void start() throws Exception {
        backend = Screens.backend();
        Screens.rechargeServer();
        compras = Screens.purchases(backend);
        gateway = new GatewayServer();
        // start(0) returns the port the gateway actually bound to, and the sandbox environment is
        // pointed at it.
        GatewayEnvironment.SANDBOX.url = "http://127.0.0.1:" + gateway.start(0) + "/";
    }

    @After
    public void stop() {
        // valorMaximo is static, so a test that lowers it would otherwise leak the lower limit
        // into later tests.
        BackendPurchases.valorMaximo = 100000;
        backend.stop();
        gateway.stop();
        RechargeServer.stop();
    }

    /** Confirms a R$ 15,00 recharge (R$ 1,50 fee) of the card from the cards screen and waits for its PIX charge. */
    static ConfirmaCompraActivity confirma(String cartao) throws Exception {
        // Uses card recharge (credit type 0), so the fee and limits are the server's
        // money-recharge ones.
        CartoesActivity cartoes = CartoesActivityTest.cartoes(cartao, false);
        CartoesActivityTest.chooseCredit(cartoes, 0);
        RecargaActivity recarga = Screens.open(cartoes, RecargaActivity.class);
        ((EditText) recarga.findViewById(R.id.inputRechargeValue)).setText("1500");
        recarga.findViewById(R.id.buttonCompraRecargaProsseguir).performClick();
        // The cards screen starts the confirmation only after the recharge screen's result comes
        // back.
        Screens.back(cartoes, recarga);
        ConfirmaCompraActivity tela = Screens.open(cartoes, ConfirmaCompraActivity.class);
        // The charge is created asynchronously, and the PIX button appears once its code is known.
        await(() -> tela.buttonPix.getVisibility() == View.VISIBLE);
        return tela;
    }

    @Test
    public void confirmingCreatesAPixChargeWhoseCodeShowsAndCopiesAndStaysWaitingUnpaid() throws Exception {
        ConfirmaCompraActivity tela = confirma("1234567890");
        BackendPurchases.Cobranca cobranca = compras.cobrancas.get(tela.compra.getNsuPix());
        // The charge covers the value plus the fee: 1500 + 150 = 1650 cents.
        assertEquals(1650, cobranca.valor);
        assertEquals(cobranca.pixCopiaCola, tela.textViewPix.getText().toString());

        // The button copies the shown code to the clipboard, checked next as the clip's first
        // item.
        tela.buttonPix.performClick();
        ClipboardManager clipboard = (ClipboardManager) tela.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cobranca.pixCopiaCola, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Thread.sleep(300); // several polls of the background job
        shadowOf(Looper.getMainLooper()).idle();
        // An unpaid charge leaves the stored purchase waiting and the PIX button still visible.
        assertEquals(Compra.STATUS_AGUARDANDO_PAGAMENTO, RecargaCertaApp.compraBox.get(tela.compra.id).getStatus());
        assertEquals(View.VISIBLE, tela.buttonPix.getVisibility());

        tela.buttonPixProsseguir.performClick();
        // Going on before payment only shows pixPagoMsg and finishes the screen, so the purchase
        // is left waiting.
        assertEquals(tela.pixPagoMsg, ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void payingTheChargeApprovesThePurchaseOnScreenAndInMyPurchases() throws Exception {
        ConfirmaCompraActivity tela = confirma("1234567890");
        // My purchases is opened before payment, so the test can check that the list updates
        // without reopening.
        ConsultaPedidosActivity lista = Screens.fromMenu(3, ConsultaPedidosActivity.class);
        assertEquals(Compra.STATUS_AGUARDANDO_PAGAMENTO, ((Compra) lista.compras.get(0)).getStatus());

        assertTrue(compras.pagar(tela.textViewPix.getText().toString()));
        // The confirmation screen switches its instructions to the confirmation message once
        // payment is seen.
        await(() -> tela.mensagemConfirmacao.equals(tela.textViewInstrucoesPix.getText().toString()));
        // The open list's entry turns approved by itself, with no user action.
        await(() -> ((Compra) lista.compras.get(0)).getStatus() == Compra.STATUS_APROVADA);
        assertEquals(View.GONE, tela.buttonPix.getVisibility());
        Compra compra = RecargaCertaApp.compraBox.get(tela.compra.id);
        assertEquals(Compra.STATUS_APROVADA, compra.getStatus());
        assertNotNull(compra.getNsuCompra());
        // Approval stores both the recharge NSU and the NSU from the card-credit side.
        assertNotNull(compra.getNsuSPTrans());

        DetalhesCompraActivity detalhes = detalhes(lista);
        assertEquals("Crédito liberado", detalhes.statusInput.getText().toString());
        assertEquals("1234567890", detalhes.cardNumberInput.getText().toString());
        assertEquals(compra.getNsuPix(), detalhes.nsuPixView.getText().toString());
        // The details screen shows the approved status text, the card, the PIX NSU and a suggested
        // next step.
        assertTrue(detalhes.suggestedActionView.getText().toString().startsWith("Você pode gravar a recarga"));
    }

    /** Opens the newest purchase of My purchases. */
    private static DetalhesCompraActivity detalhes(ConsultaPedidosActivity lista) {
        // Clicks through the list's shadow at position 1, which the tests use as the newest
        // purchase.
        shadowOf((ListView) lista.findViewById(ViewIds.listaCompras)).performItemClick(1);
        return Screens.open(lista, DetalhesCompraActivity.class);
    }

    @Test
    public void aSaleSPTransRefusesFailsWithItsErrorAndOpeningItRetriesTheSale() throws Exception {
        BackendPurchases.valorMaximo = 1000; // R$ 10,00: the R$ 15,00 credit is out of limits
        ConfirmaCompraActivity tela = confirma("1234567890");
        compras.pagar(tela.textViewPix.getText().toString());
        // Payment goes through, but the credit exceeds the limit, so the purchase ends as a
        // failure instead of an approval.
        await(() -> tela.compra.getStatus() == Compra.STATUS_FALHA);
        Compra compra = RecargaCertaApp.compraBox.get(tela.compra.id);
        // The refusal is stored as code 11, and its text is looked up in
        // Compra.strCodigoErroSPTrans.
        assertEquals(11, compra.getCodigoErroSPTrans());
        assertEquals(Compra.strCodigoErroSPTrans[11], compra.getStrErroSPTrans());
        // The confirmation shows "Falha" followed by the refusal's text.
        assertEquals("Falha\n" + Compra.strCodigoErroSPTrans[11], tela.textViewInstrucoesPix.getText().toString());

        // Opening a failed purchase asks the background job to check it again (status 5).
        BackendPurchases.valorMaximo = 100000;
        DetalhesCompraActivity detalhes = detalhes(Screens.fromMenu(3, ConsultaPedidosActivity.class));
        // The details screen refreshes to the approved text while it is open.
        await(() -> detalhes.statusInput.getText().toString().equals("Crédito liberado"));
        assertEquals(Compra.STATUS_APROVADA, RecargaCertaApp.compraBox.get(compra.id).getStatus());
    }

    /** The card payment screen for R$ 15,00, its form filled with a valid card. */
    private static FinalizarCompraActivity cartao() {
        // The value is passed as text with its currency prefix, not as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalizarCompraActivity.class)
                .putExtra("valorCompra", "R$ 1500");
        FinalizarCompraActivity tela = Robolectric.buildActivity(FinalizarCompraActivity.class, intent).setup().get();
        tela.customerNameInput.setText("Maria Silva");
        tela.cardForm.getCardEditText().setText("4111111111111111");
        // A future expiry, given as month and two-digit year.
        tela.cardForm.getExpirationDateEditText().setText("1239");
        tela.cardForm.getCvvEditText().setText("123");
        return tela;
    }

    private static void toast(String parte) throws InterruptedException {
        // Waits for a toast whose text contains the given fragment, because the gateway's answer
        // arrives asynchronously as JSON in a toast.
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(parte));
    }

    @Test
    public void aValidCardIsApprovedAndAnExpiredOneDenied() throws Exception {
        FinalizarCompraActivity tela = cartao();
        View comprar = tela.findViewById(ViewIds.btnBuy);
        comprar.performClick();
        // The gateway stub authorizes a valid card at R$ 15,00.
        toast("\"Status\":\"Autorizada\"");

        // Above the gateway's limit the sale is denied.
        tela.valorCompra = "900000";
        // After valorCompra is set to 900000, the same card is denied with return code 61.
        comprar.performClick();
        toast("\"ReturnCode\":\"61\"");

        // A past expiry is rejected by the form before any request goes out, so the toast is
        // checked without waiting.
        tela.cardForm.getExpirationDateEditText().setText("0120");
        comprar.performClick();
        assertEquals(tela.getString(ResourceStringsRes.favor_completar_dados), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScreenStaysFreeWhileTheGatewayAnswersAndAnUnreachableGatewayIsAnError() throws Exception {
        FinalizarCompraActivity tela = cartao();
        // A 1000 ms delay in the gateway's answer keeps the request in flight while the screen is
        // inspected.
        GatewayServer.demora = 1000;
        try {
            tela.findViewById(ViewIds.btnBuy).performClick();
            // After idling the main looper, the progress bar is visible, which shows the request
            // is not blocking the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, tela.progressBar.getVisibility());
            toast("\"Status\":\"Autorizada\"");
            // The bar is hidden again once the answer has arrived.
            assertEquals(View.GONE, tela.progressBar.getVisibility());
        } finally {
            // demora is static and is reset even if an assertion fails.
            GatewayServer.demora = 0;
        }

        gateway.stop();
        // With the gateway stopped, the request fails and the communication-error toast appears.
        tela.findViewById(ViewIds.btnBuy).performClick();
        toast("Erro de comunicação");
    }

    private static MainMenuActivity login(String email, String senha) throws InterruptedException {
        // Each call builds a new login screen, so the two users sign in one after the other in the
        // same test.
        return Screens.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, senha);
    }

    /** Opens the wallet from the menu and waits for the balance it shows. */
    private static CarteiraActivity carteira(MainMenuActivity menu, String saldo) throws InterruptedException {
        ((GridLayout) menu.findViewById(R.id.gridLayout)).getChildAt(4).performClick();
        CarteiraActivity carteira = Screens.open(menu, CarteiraActivity.class);
        TextView texto = carteira.findViewById(ViewIds.textViewSaldoCarteira);
        // The balance text is filled in after the backend answers, so the helper waits for the
        // exact expected text.
        await(() -> saldo.equals(texto.getText().toString()));
        return carteira;
    }

    @Test
    public void theWalletShowsEachUsersBalanceCreditedByTed() throws Exception {
        // Registers the first user. The second user is then inserted directly through the
        // backend's insert endpoint so its id is known.
        LoginActivityTest.registerMaria();
        RequestInserirUsuario jose = new RequestInserirUsuario();
        jose.email = "jose@example.com";
        jose.cpf = "11144477735";
        jose.senha = "segredo2";
        long idJose = ((ResponseInsereUsuario) RecargaCertaApp.postRequest(AppConfig.backendUrl + "usuario/inserir", jose, ResponseInsereUsuario.class)).idUsuario;
        // ted credits 2550 cents, which the wallet later shows as "R$ 25,50".
        assertTrue(backend.ted(idJose, 2550));
        // The first user has received nothing, so the balance reads R$ 0,00.
        carteira(login("maria@example.com", "segredo1"), "R$ 0,00");
        MainMenuActivity menu = login("jose@example.com", "segredo2");
        CarteiraActivity carteira = carteira(menu, "R$ 25,50");
        // An account the backend no longer knows is refused with its message.
        backend.usuarios.remove(idJose);
        // Once the backend no longer knows the user, the balance field shows the backend's refusal
        // message instead of a value.
        carteira(menu, "Usuário não encontrado");
        // The deposit instructions stay on screen even after the refusal.
        assertTrue(carteira.instructionsText.getText().toString().contains("Itaú - Ag. 2222 - conta 22222-2."));
        carteira.findViewById(ViewIds.buttonAdicionarCredito).performClick();
        Intent intent = shadowOf(carteira).getNextStartedActivity();
        // The wallet's add-credit button starts this screen, which is built from the intent the
        // wallet sent.
        AdicionarCreditoActivity adicionar = Robolectric.buildActivity(AdicionarCreditoActivity.class, intent).setup().get();
        Spinner bancos = adicionar.findViewById(ViewIds.spinnerBank);
        // The bank spinner holds two entries; the one at position 1 is the account in the expected
        // text.
        assertEquals(2, bancos.getCount());
        assertEquals("Bradesco - ag. 1234 - conta 998877-1", bancos.getItemAtPosition(1));
    }
}
