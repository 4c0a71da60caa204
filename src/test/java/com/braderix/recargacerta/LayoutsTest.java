package com.braderix.recargacerta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.braderix.recargacerta.camera.CameraSourcePreview;
import com.braintreepayments.cardform.view.CardForm;
import com.facebook.login.widget.LoginButton;
import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout the screens set or inflate builds under the app theme with the views their code casts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    private View check(int layout, Object... idsAndTypes) {
        View root = inflater.inflate(layout, null);
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            View v = root.findViewById((Integer) idsAndTypes[i]);
            assertNotNull("id " + idsAndTypes[i] + " in layout " + layout, v);
            assertTrue(v.getClass() + " in layout " + layout, ((Class<?>) idsAndTypes[i + 1]).isInstance(v));
        }
        return root;
    }

    @Test
    public void everyLayoutHoldsTheViewsItsCodeCasts() {
        Class<?> tv = TextView.class, iv = ImageView.class, b = Button.class, pb = ProgressBar.class;
        Class<?> lv = ListView.class, m = MaskedEditText.class, ti = TextInputEditText.class;
        check(R.layout.activity_adicionar_credito, R.id.spinnerBank, Spinner.class);
        check(R.layout.activity_ajuda);
        check(R.layout.activity_bluetooth_le, R.id.bleEditText, tv, R.id.imageView, iv, R.id.imageViewProduto, iv,
                R.id.pBar, pb, R.id.pBar2, pb, R.id.recharge_button, b, R.id.fragment, ViewGroup.class);
        check(R.layout.activity_cadastro, R.id.buttonEnviarCadastro, b, R.id.maskedEditTextCPF, m,
                R.id.maskedEditTextCelular, m, R.id.maskedEditTextConfirmarSenha, m, R.id.maskedEditTextDataNasc, m,
                R.id.maskedEditTextEmail, m, R.id.maskedEditTextSenha, m, R.id.maskedEditTextUserName, m);
        check(R.layout.activity_carteira, R.id.buttonAdicionarCredito, b, R.id.textViewInstrucoesCarteira, tv,
                R.id.textViewSaldoCarteira, tv);
        check(R.layout.activity_cartoes, R.id.fab, FloatingActionButton.class, R.id.listaCartoes, lv, R.id.pBarCartoes, pb);
        check(R.layout.activity_celulares, R.id.addCelular, b, R.id.listaCelulares, lv);
        check(R.layout.activity_compra_produto, R.id.imageViewCompraProduto, iv, R.id.textViewCompraProduto, tv);
        check(R.layout.activity_confirma_compra, R.id.buttonPIX, b, R.id.buttonPIXProsseguir, b,
                R.id.imageViewConfirmaCompra, iv, R.id.pBarConfCompra, pb, R.id.textViewCelularCompra, tv,
                R.id.textViewInstrucoesPix, tv, R.id.textViewPix, tv, R.id.textViewProdutoCompra, tv,
                R.id.textViewTaxaConveniencia, tv, R.id.textViewValorCompra, tv, R.id.textViewValorTotal, tv);
        check(R.layout.activity_consulta_pedidos, R.id.listaCompras, lv);
        check(R.layout.activity_detalhes_compra, R.id.buttonAtualizarStatus, b, R.id.buttonCopiarPixNovamente, b,
                R.id.buttonEnviarTransacao, b, R.id.textInputEditTextAcaoSugerida, ti,
                R.id.textInputEditTextDescricaoCompra, ti, R.id.textInputEditTextNsuPixCompra, ti,
                R.id.textInputEditTextNumeroCartaoCompra, ti, R.id.textInputEditTextStatusCompra, ti);
        check(R.layout.activity_finalizar_compra, R.id.btnBuy, b, R.id.card_form, CardForm.class,
                R.id.maskedEditCustomerName, m, R.id.pBarPagto, pb, R.id.relativeLayoutFinalizarCompra, View.class);
        check(R.layout.activity_jogos, R.id.listaJogos, lv);
        check(R.layout.activity_login, R.id.loading, pb, R.id.login, b, R.id.login_button, LoginButton.class,
                R.id.password, EditText.class, R.id.username, EditText.class);
        NavigationView nav = (NavigationView) check(R.layout.activity_main, R.id.nav_view, NavigationView.class)
                .findViewById(R.id.nav_view);
        for (int id : new int[]{R.id.nav_historico, R.id.nav_recarga_spt, R.id.nav_slideshow, R.id.nav_manage,
                R.id.nav_info_termos}) {
            assertNotNull(nav.getMenu().findItem(id));
        }
        View menu = check(R.layout.activity_main_menu, R.id.buttonConectarTerminal, b, R.id.buttonEditarNotificacoes, b,
                R.id.buttonLocalizarTerminal, b, R.id.buttonNFC, b, R.id.gridLayout, GridLayout.class);
        GridLayout grid = menu.findViewById(R.id.gridLayout);
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) assertTrue(grid.getChildAt(i) instanceof CardView);
        check(R.layout.activity_msoffice, R.id.listaMSOffice, lv);
        check(R.layout.activity_nfc, R.id.cartaoTextViewNFC, tv, R.id.chavesTextViewNFC, tv, R.id.imageViewNFC, iv,
                R.id.nfcEditText, tv, R.id.pBarNFC, pb, R.id.recharge_button_nfc, b);
        check(R.layout.activity_nfc_info, R.id.imageViewNFCInfo, iv, R.id.nfcInfoEditText, tv);
        View obter = check(R.layout.activity_obter_celular, R.id.buttonProsseguir, b, R.id.imageViewObterCelular, iv,
                R.id.layoutObterCelular, LinearLayout.class, R.id.maskedEditTextCelularApelido, m,
                R.id.radiogroupValores, RadioGroup.class, R.id.textViewCelularApelido, tv, R.id.textViewLabelNumero, tv,
                R.id.textViewObterCelular, tv, R.id.textViewSelecionarValorRecarga, tv);
        // ObterCelularActivity inserts the number input at index 3, right after the number label.
        assertEquals(R.id.textViewLabelNumero,
                ((ViewGroup) obter.findViewById(R.id.layoutObterCelular)).getChildAt(2).getId());
        check(R.layout.activity_operadoras, R.id.listaOperadoras, lv);
        check(R.layout.activity_produtos, R.id.listaProdutos, lv);
        check(R.layout.activity_recarga, R.id.buttonCompraRecargaProsseguir, b, R.id.imageViewRecarga, iv,
                R.id.inputRechargeValue, EditText.class, R.id.textViewValorRecarga, tv);
        View temporal = check(R.layout.activity_seleciona_parametros_temporal, R.id.btnProsseguir3, b,
                R.id.imageViewSelecionaParametrosTemporal, iv, R.id.inputQtdeCotas, EditText.class,
                R.id.radioGroupModal, RadioGroup.class, R.id.radioGroupPeriodo, RadioGroup.class,
                R.id.textViewSelecionaParametrosTemporal, tv);
        // Children index the [modal][period] tariff tables: three modes, two periods.
        assertEquals(3, ((ViewGroup) temporal.findViewById(R.id.radioGroupModal)).getChildCount());
        assertEquals(2, ((ViewGroup) temporal.findViewById(R.id.radioGroupPeriodo)).getChildCount());
        View recarga = check(R.layout.activity_seleciona_recarga, R.id.btnProsseguir, b, R.id.imageViewSelecionaRecarga, iv,
                R.id.radioGroupTipoRecarga, RadioGroup.class, R.id.textViewSelecionaRecarga, tv);
        assertTrue(labels(recarga, R.id.radioGroupTipoRecarga).contains(str(R.string.recarga_estudante)));
        View credito = check(R.layout.activity_seleciona_tipo_credito, R.id.btnProsseguir2, b,
                R.id.imageViewSelecionaTipoCredito, iv, R.id.radioGroupTipoCreditoRecarga, RadioGroup.class,
                R.id.textViewSelecionaTipoCredito, tv, R.id.textViewTaxaPix, tv);
        assertEquals("|" + str(R.string.recarga_dinheiro) + "|" + str(R.string.recarga_temporal),
                labels(credito, R.id.radioGroupTipoCreditoRecarga));
        check(R.layout.activity_seleciona_valor_produto, R.id.buttonValorProsseguir, b, R.id.imageViewSelecionaValor, iv,
                R.id.textViewSelecionaValor, tv, R.id.radiogroupValores, ViewGroup.class);
        check(R.layout.activity_splash_screen);
        check(R.layout.barcode_capture, R.id.preview, CameraSourcePreview.class);
        check(R.layout.bottom_sheet_add_cartao, R.id.bottom_sheet_arrow, iv, R.id.buttonSalvarCartao, b,
                R.id.checkBoxFlgEstudante, CheckBox.class, R.id.textInputEditTextApelidoCartao, ti,
                R.id.textInputEditTextNumeroCartao, ti);
        for (int header : new int[]{R.layout.list_cartoes_header, R.layout.list_celulares_header,
                R.layout.list_compras_header, R.layout.list_operadoras_header, R.layout.list_produtos_header}) {
            assertTrue(check(header) instanceof ViewGroup);
        }
        check(R.layout.lista_cartoes, R.id.deleteCardButton, ImageButton.class, R.id.lista_cartoes_descricao, tv,
                R.id.lista_cartoes_imagem, iv, R.id.lista_cartoes_nrocartao, tv);
        check(R.layout.lista_celulares, R.id.deleteCelButton, ImageButton.class, R.id.lista_celulares_descricao, tv,
                R.id.lista_celulares_imagem, iv, R.id.lista_celulares_nrocelular, tv);
        check(R.layout.lista_compras, R.id.lista_compras_descricao, tv, R.id.lista_compras_imagem, iv,
                R.id.lista_compras_status, tv);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String labels(View root, int group) {
        StringBuilder s = new StringBuilder();
        ViewGroup g = root.findViewById(group);
        for (int i = 0; i < g.getChildCount(); i++) s.append('|').append(((RadioButton) g.getChildAt(i)).getText());
        return s.toString();
    }
}
