/*
 * Shows one stored purchase, looked up by the id passed in the launch intent, as read-only text: a
 * description with date, value and product, the status with any SPTrans errors, a suggested next
 * step, the card number and the PIX NSU. Every field is filled once in onCreate from the loaded
 * Compra. From onResume to onStop the screen listens to RecargaCertaApp.observable and hands each
 * notification to an UpdateRunnable on the UI thread. Before onCreate ends, it either wires the
 * send button for a paid phone or product purchase, or, for other eligible purchases, saves status
 * 5 under the "Atualizando status" toast.
 */
package com.braderix.recargacerta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.Common;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.google.android.material.textfield.TextInputEditText;

import io.objectbox.query.Query;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import unnamed.CompraEntity;
import unnamed.ActivityClickListener;
import unnamed.UpdateRunnable;
import unnamed.LayoutIds;
import unnamed.ColorIds;
import unnamed.ViewIds;

public class DetalhesCompraActivity extends AppCompatActivity implements Observer {

    /**
     * Id of the purchase to show, from the "idCompra" extra, or 0 when the extra is absent.
     */
    public long idCompra;
    /**
     * List position received from the launcher and handed back unchanged by onSupportNavigateUp.
     */
    public int position;
    public TextInputEditText descriptionInput, statusInput, cardNumberInput;
    public TextView nsuPixView, suggestedActionView;
    public Compra compra;
    public SimpleDateFormat dateFormat;
    public Button copyPixButton, updateStatusButton;

    /**
     * Raw map from product code to display name, built fresh in each onCreate; the non-SPTrans
     * branch below adds or replaces one entry for the current purchase.
     */
    public HashMap productNames;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_detalhes_compra);
        this.setTitle("Detalhes da compra");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        descriptionInput = findViewById(ViewIds.textInputEditTextDescricaoCompra);
        statusInput          = findViewById(ViewIds.textInputEditTextStatusCompra);
        cardNumberInput  = findViewById(ViewIds.textInputEditTextNumeroCartaoCompra);
        nsuPixView       = findViewById(ViewIds.textInputEditTextNsuPixCompra);
        suggestedActionView  = findViewById(ViewIds.textInputEditTextAcaoSugerida);
        Button sendTransaction    = findViewById(ViewIds.buttonEnviarTransacao);
        copyPixButton      = findViewById(ViewIds.buttonCopiarPixNovamente);
        updateStatusButton = findViewById(ViewIds.buttonAtualizarStatus);

        // Day/month/year with 24-hour time, formatted with the device's default locale.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        productNames = new HashMap();

        Intent intent = getIntent();
        idCompra = intent.getLongExtra("idCompra", 0);
        position = intent.getIntExtra("position", 0);
        // Matches on the primary id; findFirst gives the first match, or null when no row has that
        // id, and the query is closed right after to release it.
        Query<Compra> compras = RecargaCertaApp.compraBox.query(CompraEntity.id.equal(idCompra)).build();
        compra = compras.findFirst();
        compras.close();

        //nomes dos produtos por código
        productNames.put(new Integer(691), "Vale comum"); productNames.put(new Integer(687), "Vale comum estudante");
        productNames.put(new Integer(849), "Cota mensal ônibus");  productNames.put(new Integer(847), "Cota diária ônibus");
        productNames.put(new Integer(852), "Cota mensal trilho");  productNames.put(new Integer(850), "Cota diária trilho");
        productNames.put(new Integer(855), "Cota mensal integração"); productNames.put(new Integer(853), "Cota diária integração");

        //rotinas que usam variável compra como base para mostrar dados na tela...
        copyPixButton.setVisibility(View.GONE);
        updateStatusButton.setVisibility(View.GONE);
        updateStatusButton.setBackgroundColor(getResources().getColor(ColorIds.colorTranslucentAccent));
        updateStatusButton.setOnClickListener(new ActivityClickListener(this, 5));
        // The value is in cents, split into reais and a zero-padded remainder: 1550 gives "R$
        // 15,50" and 1505 gives "R$ 15,05". A product code missing from productNames prints "null"
        // on the third line.
        // A phone or product purchase (no product code) shows its operator or product and its phone there.
        if (compra.tipoCompra != Compra.TIPO_SPTRANS) productNames.put(compra.getCodigoBC(), compra.getProduto() + " " + compra.getNumeroCelular());
        String desc = String.format("%s -  R$ %d,%02d\n%s", dateFormat.format(compra.dataHora),
                                                                                compra.getValor() / 100,
                                                                                compra.getValor() % 100,
                                                                                productNames.get(compra.getCodigoBC()));
        descriptionInput.setText(desc);

        //acrescenta erro do sistema SPTrans ao mostrar status da compra
        String status = Compra.strStatus[compra.getStatus()];
        // A null error string throws on length() and lands in the empty catch, so status keeps
        // only the plain label.
        try {
            if (compra.getStrErroSPTrans().length() != 0) {
                status += "\nInfo SPTrans:\n"; status += compra.getStrErroSPTrans();
            }
        } catch (Exception e) {/*essa mensagem é para suprimir o erro da StrErroSPTrans*/}

        // This text goes after any SPTrans message; for example, error code 7 appends the fixed
        // erroConfirmacaoVenda text and then "Código do erro: 7".
        if (compra.getCodigoErroConfirmacaoSPTrans() != 0) {
            status += "\nInfo SPTrans:\n";
            status += Compra.erroConfirmacaoVenda;
            status += "\nCódigo do erro: ";
            status += compra.getCodigoErroConfirmacaoSPTrans();
        }

        statusInput.setText(status);
        String mensagem;

        // The same status code picks the advice text; codes with no case of their own, such as 5,
        // 6, 7 and 10, get the support message from default.
        switch(compra.getStatus()) {
            case 0:
                mensagem = "Seus créditos estarão disponíveis para gravação assim que o pix tenha sido pago";
                break;
            case 1:
                mensagem = "Seu pagamento via PIX foi recebido com sucesso!\nSua " +
                           "compra está em processamento.";
                break;
            case 2:
                mensagem = "Entre em contato com nosso suporte em Fale Conosco";
                break;
            case 3:
                // The NFC wording appears only when Common.nfcAdapter is set.
                if (Common.nfcAdapter != null)
                    mensagem = "Você pode gravar a recarga no cartão em qualquer terminal de recarga da rede SPTrans ou no próprio celular via NFC";
                else
                    mensagem = "Você pode gravar a recarga no cartão em qualquer terminal de recarga da rede SPTrans";
                break;
            case 4: mensagem = "Sua compra falhou!"; break;
            case 8: mensagem = "O tempo de validade para pagamento do PIX expirou!\n"; break;
            case 9: mensagem = "Sua compra falhou e seu pagamento já foi devolvido!"; break;
            case 11: mensagem = "Sua compra falhou e seu pagamento será devolvido em instantes!"; break;
            case 12: mensagem = "Sua compra falhou!"; break;
            case 13:
                mensagem = "Sua compra falhou e ocorreu um erro na devolução de pagamento\n" +
                           "Entre em contato com nosso suporte em Fale Conosco";
                break;
            default:
                mensagem = "Entre em contato com nosso suporte em Fale Conosco";
        }

        suggestedActionView.setText(mensagem);
        cardNumberInput.setText(compra.getNumeroLogico());
        nsuPixView.setText(compra.getNsuPix());
        // A phone or product purchase paid but not yet delivered is sent from here; its paid PIX
        // needs no new check (status 5 below), which could also overwrite the delivery's outcome.
        if (compra.getStatus() == Compra.STATUS_PAGAMENTO_RECEBIDO && compra.tipoCompra != Compra.TIPO_SPTRANS) {
            sendTransaction.setOnClickListener(v -> startActivity(CompraProdutoActivity.intent(this, compra)));
            return;
        }

        // A refresh is requested for any status except 3, 9 and 0, and only when the NSU is
        // non-empty; for example, an SPTrans purchase at status 4 with an NSU becomes 5 and is
        // saved, while one at status 3 or with an empty NSU is left alone.
        if (compra.getStatus() != 3
                && compra.getStatus() != 9
                && compra.getStatus() != 0
                && !compra.getNsuPix().equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), "Atualizando status...", Toast.LENGTH_LONG).show();
            compra.setStatus(5);
            // Saving through compraBox stores the new status, while the status text set above
            // still shows the earlier value.
            RecargaCertaApp.compraBox.put(compra);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // addObserver skips an observer that is already registered, so an onResume after onPause
        // without onStop does not add this activity twice.
        RecargaCertaApp.observable.addObserver(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removal happens in onStop rather than onPause, so notifications still reach the screen
        // while it is paused but visible.
        RecargaCertaApp.observable.deleteObserver(this);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        Intent intent = new Intent();
        // Returns the position received at launch with RESULT_OK, then closes the screen.
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    public final void update(Observable o, Object arg) {
        // Notifications can arrive on any thread, so the work is posted to the UI thread, passing
        // 11, this activity and the notifier's argument to UpdateRunnable.
        runOnUiThread(new UpdateRunnable(11, this, arg));
    }
}
