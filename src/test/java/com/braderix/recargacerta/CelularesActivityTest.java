/*
 * Runs phone and product purchases end to end. Each test starts from a first run: backend and
 * recharge stubs, a registered user, accepted terms and a login that lands on the menu. Helpers
 * open menu cards, add a phone through the operator and number screens, pick a server value and
 * collect the intent that reaches the confirmation. The paid helper confirms that intent and pays
 * its PIX charge through the backend stub, optionally stopping the screen first as if the user
 * left for a bank app. The tests check that the phone list stays in step with the backend, that a
 * delivery is sent exactly once with the server's NSU, that a purchase resumes after a restart,
 * and that a refusal is recorded.
 */
package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static com.braderix.recargacerta.Screens.back;
import static com.braderix.recargacerta.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.TelefoneRecargaUsuarioDTO;
import com.braderix.recargacerta.ui.login.LoginActivity;
import com.braderix.recargacerta.ui.login.LoginActivityTest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.BackendPurchases;
import stubs.BackendServer;
import stubs.RechargeServer;
import unnamed.AppConfig;

/** Phones (from login, added, deleted, recharged) and products, up to the confirmation or the purchase. */
@RunWith(RobolectricTestRunner.class)
public class CelularesActivityTest {
    /**
     * Held for the whole test. It supplies the users' stored phones and the purchase stub, and it
     * is the lock phonesOnTheBackend synchronizes on.
     */
    private BackendServer backend;
    /**
     * The key into backend.usuarios for the user registered in start.
     */
    private long userId;
    /**
     * Reassigned whenever a test relaunches the app, so card always clicks through the current
     * menu.
     */
    private MainMenuActivity menu;

    /** Maria's first start: the splash, the terms, her login, the menu. */
    @Before
    public void start() throws Exception {
        // The backend goes up before registration, because registerMaria posts to it.
        backend = Screens.backend();
        Screens.rechargeServer();
        userId = LoginActivityTest.registerMaria();
        // The splash leads to the terms screen. Accepting the terms opens the login, and
        // Screens.login returns the menu it reaches.
        PoliticaPrivacidadeActivity terms = open(Screens.launch(), PoliticaPrivacidadeActivity.class);
        terms.findViewById(R.id.buttonAceitarTermos).performClick();
        menu = Screens.login(open(terms, LoginActivity.class), "maria@example.com", "segredo1");
    }

    @After
    public void stop() {
        backend.stop();
        RechargeServer.stop();
    }

    /** The menu's card at position, and the screen it opens. */
    private <T extends Activity> T card(int position, Class<T> screen) {
        ((GridLayout) menu.findViewById(R.id.gridLayout)).getChildAt(position).performClick();
        // The click only asks for the screen; open then builds the activity the menu started.
        return open(menu, screen);
    }

    private static void click(Activity screen, int list, int position) {
        ListView rows = screen.findViewById(list);
        // Passes the adapter's own item id, so a listener that reads the id receives the real one
        // and not a fixed value.
        rows.performItemClick(null, position, rows.getItemIdAtPosition(position));
    }

    /** Waits for the server's values, checks the one at position and presses the screen's button. */
    private static void pickValue(Activity screen, Supplier<RadioGroup> values, int position, int button) throws Exception {
        // The radio group stays null until the server's values arrive. The Supplier re-reads the
        // field on every poll because the field is assigned only after the screen opens.
        await(() -> values.get() != null);
        // Checks the radio at the given position by its child's id, which works whatever ids the
        // server-built buttons receive.
        values.get().check(values.get().getChildAt(position).getId());
        screen.findViewById(button).performClick();
    }

    private List<TelefoneRecargaUsuarioDTO> phonesOnTheBackend() {
        // Copies the list inside a block synchronized on backend, so polling callers get a
        // snapshot rather than the live list.
        synchronized (backend) {
            return new ArrayList<>(backend.usuarios.get(userId).telefones);
        }
    }

    /** Adds a phone as the user does: the add button, Tim (after a tap on the operators' header), number and nickname. */
    private static void add(CelularesActivity activity, String numero, String apelido) {
        activity.findViewById(R.id.addCelular).performClick();
        OperadorasActivity operadoras = open(activity, OperadorasActivity.class);
        // Position 0 is the operators' header. The header tap comes before the operator at
        // position 3 is chosen.
        click(operadoras, R.id.listaOperadoras, 0);
        click(operadoras, R.id.listaOperadoras, 3);
        // Returns the operator choice to the phones screen, which then opens the number screen.
        back(activity, operadoras);
        ObterCelularActivity obter = open(activity, ObterCelularActivity.class);
        obter.phoneInput.setText(numero);
        obter.apelidoInput.setText(apelido);
        obter.findViewById(R.id.buttonProsseguir).performClick();
        // The phones screen acts on the number screen's result only after this hand-back.
        back(activity, obter);
    }

    @Test
    public void phonesComeFromTheBackendAfterARestartAndARefusedPhoneLeavesTheList() throws Exception {
        RecargaCertaApp app = (RecargaCertaApp) menu.getApplication();
        // Nulling the cached list makes the relaunch fetch the phones from the backend again.
        app.listaTelRecUsuario = null; // the app starts anew, with Maria saved
        menu = open(Screens.launch(), MainMenuActivity.class);
        // The relaunched menu reloads the list asynchronously, so the test waits until it is set.
        await(() -> app.listaTelRecUsuario != null);
        CelularesActivity activity = card(1, CelularesActivity.class);
        ListView list = activity.findViewById(R.id.listaCelulares);
        // Row 0 is the phone stored on the backend at registration.
        assertEquals("Vivo - 987654321", ((TextView) activity.adapter.getView(0, null, list)
                .findViewById(R.id.lista_celulares_nrocelular)).getText().toString());

        // An empty number is refused, and the wait shows the list still holds only the first
        // phone.
        add(activity, "", "Sem número");
        await(() -> activity.adapter.getCount() == 1);
        add(activity, "11912345678", "Trabalho");
        // The adapter already counts the new phone before the backend answers.
        assertEquals(2, activity.adapter.getCount());
        await(() -> app.listaTelRecUsuario.size() == 2);
        TelefoneRecargaUsuarioDTO novo = phonesOnTheBackend().get(1);
        // The backend stores the number without its area code, so "11912345678" is kept as
        // "912345678". The backend and the app's list must share the same id.
        assertEquals("Tim 912345678 " + novo.getIdTelefoneRecarga(), novo.getOperadora() + " " + novo.getTelefone()
                + " " + app.listaTelRecUsuario.get(1).getIdTelefoneRecarga());

        // Deleting row 1 has to reach the backend too, which is why the test waits on the
        // backend's count.
        activity.adapter.getView(1, null, list).findViewById(R.id.deleteCelButton).performClick();
        await(() -> phonesOnTheBackend().size() == 1);
        assertEquals("Vivo", phonesOnTheBackend().get(0).getOperadora());
        // The product equals 1 only when the app's list and the adapter each hold exactly one
        // phone.
        assertEquals(1, app.listaTelRecUsuario.size() * activity.adapter.getCount());
    }

    /** Confirms the purchase the intent asks for and pays its PIX through the backend, the user first going on to the bank's app (the screen stopped) if asked. */
    private ActivityController<ConfirmaCompraActivity> paid(Intent intent, boolean leave) throws Exception {
        // The purchase stub is set up before the screen is built, so the PIX charge the screen
        // requests is registered there.
        BackendPurchases compras = Screens.purchases(backend);
        ActivityController<ConfirmaCompraActivity> tela = Robolectric.buildActivity(ConfirmaCompraActivity.class, intent).setup();
        // The PIX button appears only once the charge has come back, and only then does
        // textViewPix hold the code to pay.
        await(() -> tela.get().buttonPix.getVisibility() == View.VISIBLE);
        if (leave) {
            tela.get().buttonPixProsseguir.performClick();
            // Pausing and stopping the controller reproduces the screen going to the background
            // while the user pays elsewhere.
            tela.pause().stop();
        }
        // pagar pays the charge whose copy-and-paste code the screen shows, and returns false if
        // it does not find that charge.
        assertTrue(compras.pagar(tela.get().textViewPix.getText().toString()));
        return tela;
    }

    /** Phones → Maria's Vivo → the server's second value (R$ 15,00): the confirmation's intent. */
    private Intent vivo() throws Exception {
        CelularesActivity activity = card(1, CelularesActivity.class);
        // Row 1 selects the registered phone. The value screen's radio position 1 is R$ 15,00.
        click(activity, R.id.listaCelulares, 1);
        SelecionaValorProdutoActivity valor = open(activity, SelecionaValorProdutoActivity.class);
        pickValue(valor, () -> valor.radioGroup, 1, R.id.buttonValorProsseguir);
        back(activity, valor);
        // The phones screen starts the confirmation once the value screen has returned its choice.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void received(long id) throws Exception {
        // Waits for the stored status that marks the PIX as received, before the purchase is
        // delivered.
        await(() -> RecargaCertaApp.compraBox.get(id).getStatus() == Compra.STATUS_PAGAMENTO_RECEBIDO);
    }

    @Test
    public void phoneRechargeOfAServerValueIsPaidAndDeliveredWithTheServersNsu() throws Exception {
        ConfirmaCompraActivity tela = paid(vivo(), false).get();
        CompraProdutoActivity entrega = Screens.openWhenAsked(tela, CompraProdutoActivity.class);
        TextView texto = entrega.findViewById(R.id.textViewCompraProduto);
        await(() -> texto.getText().toString().startsWith("NSU: "));
        Compra compra = RecargaCertaApp.compraBox.get(entrega.idCompra);
        // The stored purchase must be approved as a phone recharge for the registered operator and
        // number, for 1500 cents.
        assertEquals(Compra.STATUS_APROVADA + " " + Compra.TIPO_CELULAR + " Vivo 11987654321 1500", compra.getStatus() + " "
                + compra.getTipoCompra() + " " + compra.getProduto() + " " + compra.getNumeroCelular() + " " + compra.getValor());
        assertEquals("NSU: " + compra.getNsuCompra(), texto.getText().toString());
        // The stub must also have recorded the NSU as confirmed, not just issued.
        assertTrue(RechargeServer.purchaseConfirmed(compra.getNsuCompra()));
    }

    @Test
    public void turningThePhoneWhileThePurchaseIsDeliveredSendsItOnce() throws Exception {
        ConfirmaCompraActivity tela = paid(vivo(), false).get();
        // Waits until the confirmation has started the delivery screen, so the intent used next is
        // the real one.
        await(() -> shadowOf(tela).peekNextStartedActivity() != null && CompraProdutoActivity.class.getName()
                .equals(shadowOf(tela).peekNextStartedActivity().getComponent().getClassName()));
        // The issue count is taken before the delivery screen exists, so every send that screen
        // makes is counted.
        int antes = RechargeServer.purchasesIssued();
        ActivityController<CompraProdutoActivity> entrega = Robolectric.buildActivity(CompraProdutoActivity.class,
                shadowOf(tela).peekNextStartedActivity()).setup();
        Configuration deitado = new Configuration(entrega.get().getResources().getConfiguration());
        deitado.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Swaps width and height to turn the configuration to landscape. configurationChange then
        // recreates the activity while the send is in progress.
        deitado.screenWidthDp = deitado.screenHeightDp;
        deitado.screenHeightDp = entrega.get().getResources().getConfiguration().screenWidthDp;
        entrega.configurationChange(deitado);
        await(() -> RecargaCertaApp.compraBox.get(tela.compra.id).getStatus() == Compra.STATUS_APROVADA);
        // Leaves time for a second, duplicate send to arrive before counting; exactly one more
        // issue must have been recorded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(antes + 1, RechargeServer.purchasesIssued());
        assertTrue(((TextView) entrega.get().findViewById(R.id.textViewCompraProduto)).getText().toString().startsWith("NSU: "));
    }

    @Test
    public void phoneRechargePaidInTheBanksAppIsDeliveredWhenTheConfirmationComesBack() throws Exception {
        ActivityController<ConfirmaCompraActivity> tela = paid(vivo(), true);
        long id = tela.get().compra.id;
        // The charge must be marked as received while the screen is still stopped.
        received(id);
        // Coming back has to notice the payment and move on to delivery without a new PIX.
        tela.restart().resume();

        // The PIX button is hidden because the purchase is already paid.
        assertEquals(View.GONE, tela.get().buttonPix.getVisibility());
        Screens.openWhenAsked(tela.get(), CompraProdutoActivity.class);
        await(() -> RecargaCertaApp.compraBox.get(id).getStatus() == Compra.STATUS_APROVADA);
        assertTrue(RechargeServer.purchaseConfirmed(RecargaCertaApp.compraBox.get(id).getNsuCompra()));
    }

    @Test
    public void afterARestartAPaidPhoneRechargeIsSentOnceFromItsDetailsSigningOnFirst() throws Exception {
        // A purchase paid while the app was left, whose delivery had not yet been sent.
        long id = paid(vivo(), true).get().compra.id;
        received(id);
        AppConfig.signedOn = false; // the app starts anew: nothing has signed on
        AppConfig.sessionKey = new byte[32];
        // Relaunches with nothing signed on, so sending from the details screen must sign on
        // before it talks to the recharge server.
        menu = open(Screens.launch(), MainMenuActivity.class);
        ConsultaPedidosActivity lista = card(3, ConsultaPedidosActivity.class);
        // Row 0 describes the purchase; the click at position 1 opens that same purchase.
        assertTrue(((TextView) lista.adapter.getView(0, null, lista.findViewById(R.id.listaCompras))
                .findViewById(R.id.lista_compras_descricao)).getText().toString().endsWith(" - Vivo 11987654321"));
        click(lista, R.id.listaCompras, 1);
        DetalhesCompraActivity detalhes = open(lista, DetalhesCompraActivity.class);
        assertTrue(detalhes.descriptionInput.getText().toString().endsWith("\nVivo 11987654321"));
        // The first tap sends the paid purchase and opens the delivery screen.
        detalhes.findViewById(R.id.buttonEnviarTransacao).performClick();
        open(detalhes, CompraProdutoActivity.class);
        await(() -> RecargaCertaApp.compraBox.get(id).getStatus() == Compra.STATUS_APROVADA);
        String nsu = RecargaCertaApp.compraBox.get(id).getNsuCompra();
        assertTrue(RechargeServer.purchaseConfirmed(nsu));

        // A second tap sends nothing: the new screen shows the purchase's status and its NSU stays.
        detalhes.findViewById(R.id.buttonEnviarTransacao).performClick();
        CompraProdutoActivity outra = open(detalhes, CompraProdutoActivity.class);
        // On the second tap, the purchase is already approved, so the screen shows its status text
        // instead of sending again.
        assertEquals(Compra.strStatus[Compra.STATUS_APROVADA], ((TextView) outra.findViewById(R.id.textViewCompraProduto)).getText().toString());
        // Gives any unwanted send time to complete. The NSU must stay the same as the first
        // delivery's.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(nsu, RecargaCertaApp.compraBox.get(id).getNsuCompra());
    }

    /** Menu → products (a tap on its header first), then the product's list, its item, number and value: what reaches the confirmation. */
    private Intent buy(int produto, Class<? extends Activity> lista, int listaId, int item, int valor) throws Exception {
        ProdutosActivity produtos = card(2, ProdutosActivity.class);
        // Position 0 is the products header. The tap on it comes before the product row is chosen.
        click(produtos, R.id.listaProdutos, 0);
        click(produtos, R.id.listaProdutos, produto);
        Activity itens = open(produtos, lista);
        click(itens, listaId, item);
        ObterCelularActivity numero = open(itens, ObterCelularActivity.class);
        // The value radios on the number screen come from the server, so pickValue waits for them.
        pickValue(numero, () -> numero.radioGroup, valor, R.id.buttonProsseguir);
        back(itens, numero);
        // The list screen, not the products screen, starts the confirmation after the number
        // screen returns.
        return shadowOf(itens).getNextStartedActivity();
    }

    @Test
    public void gameAndMsOfficeItemsReachTheConfirmationWithTheChosenValue() throws Exception {
        // Product 3 is games, item 3 is the game whose name ends the description, and value
        // position 1 is 5000 cents.
        Intent jogo = buy(3, JogosActivity.class, R.id.listaJogos, 3, 1);
        assertEquals(5000, jogo.getIntExtra("valorCompra", 0));
        assertEquals("Celular: (11) 9 8765-4321\nRecarga jogos: Steam", jogo.getStringExtra("descricaoCompra"));
        // Product 4 is the office suite. Item 1 with value position 0 is 119900 cents.
        Intent office = buy(4, MSOfficeActivity.class, R.id.listaMSOffice, 1, 0);
        assertEquals(119900, office.getIntExtra("valorCompra", 0));
        assertTrue(office.getStringExtra("descricaoCompra").endsWith("MSOffice: Professional"));
    }

    @Test
    public void aPaidProductSentFromItsDetailsAndNoLongerOnSaleFailsWithTheServersRefusal() throws Exception {
        // Value position 0 buys the item's first server value. The restore in finally shows that
        // value is 2000.
        long id = paid(buy(3, JogosActivity.class, R.id.listaJogos, 3, 0), true).get().compra.id;
        received(id);
        ConsultaPedidosActivity lista = card(3, ConsultaPedidosActivity.class);
        click(lista, R.id.listaCompras, 1);
        DetalhesCompraActivity detalhes = open(lista, DetalhesCompraActivity.class);
        // Dropping 2000 from the item's values makes the paid 2000 purchase no longer on sale, so
        // sending it fails.
        RechargeServer.putValues("steam", 5000, 10000);
        try {
            detalhes.findViewById(R.id.buttonEnviarTransacao).performClick();
            CompraProdutoActivity entrega = open(detalhes, CompraProdutoActivity.class);
            await(() -> RecargaCertaApp.compraBox.get(id).getStatus() == Compra.STATUS_FALHA);
            assertEquals("Erro recarga Tendencia!", ((TextView) entrega.findViewById(R.id.textViewCompraProduto)).getText().toString());
        } finally {
            // Restores the three values so that later tests see the item as before.
            RechargeServer.putValues("steam", 2000, 5000, 10000);
        }
        Compra compra = RecargaCertaApp.compraBox.get(id);
        // The stored failure keeps the purchase's type, product and formatted number together with
        // the server's error text.
        assertEquals(Compra.TIPO_OUTROS + " Steam (11) 9 8765-4321 Erro recarga Tendencia!", compra.getTipoCompra() + " "
                + compra.getProduto() + " " + compra.getNumeroCelular() + " " + compra.getStrErroSPTrans());
    }
}
