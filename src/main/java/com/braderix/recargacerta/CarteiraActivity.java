/*
 * Wallet screen. A background thread asks the server for the balance of the user saved in
 * preferences, then shows the formatted amount, the server's message or a no-connection text in
 * the balance view. Meanwhile the main thread fills a scrolling block of deposit instructions and
 * wires the add-credit button. The instructions do not wait for the server's answer.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.FieldsDTO;
import com.braderix.recargacerta.requests.RequestCarteiraDigital;
import com.braderix.recargacerta.requests.ResponseCarteiraDigital;

import unnamed.ActivityClickListener;
import unnamed.AppConfig;
import unnamed.LayoutIds;
import unnamed.StyleIds;
import unnamed.ViewIds;

public class CarteiraActivity extends AppCompatActivity {
    public TextView instructionsText;
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_carteira);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textViewValorCarteira = findViewById(ViewIds.textViewSaldoCarteira);
        // Balance inquiry of the saved user in ISO 8583 terms (0200, processing code 310000), off the
        // main thread; the answer carries the balance in cents in c4, or its message when refused.
        new Thread(() -> {
            // An empty or missing userId sends a null id. Any other value must parse as a long;
            // otherwise the thread ends with NumberFormatException and the balance view is never
            // updated.
            String userId = PreferenceManager.getDefaultSharedPreferences(this).getString("userId", "");
            RequestCarteiraDigital request = new RequestCarteiraDigital();
            request.idUsuario = userId.isEmpty() ? null : Long.valueOf(userId);
            request.messageType = "0200";
            request.fields = new FieldsDTO();
            request.fields.c3 = "310000";
            // The result is used straight away, so this call waits for the server; running it on
            // this thread keeps the screen responsive.
            ResponseCarteiraDigital response = (ResponseCarteiraDigital) RecargaCertaApp.postRequest(
                    AppConfig.backendUrl + "carteira/saldo", request, ResponseCarteiraDigital.class);
            // c4 is split into a whole part and two-digit cents: "12345" gives 123 and 45, shown
            // as "R$ 123,45", and "5" gives "R$ 0,05". Any c39 other than "00" shows mensagem
            // instead.
            String saldo = response == null ? "Sem conexão com o servidor" : !"00".equals(response.fields.c39) ? response.mensagem
                    : String.format("R$ %d,%02d", Long.parseLong(response.fields.c4) / 100, Long.parseLong(response.fields.c4) % 100);
            // Views may only be changed on the main thread, so the text is posted there.
            runOnUiThread(() -> textViewValorCarteira.setText(saldo));
        }).start();
        instructionsText = (TextView) findViewById(ViewIds.textViewInstrucoesCarteira);

        // Lets the instructions scroll inside the TextView when they are taller than it.
        instructionsText.setMovementMethod(new ScrollingMovementMethod());
        instructionsText.setTextAppearance(this,
                StyleIds.fontForNotificationLandingPage);
        // setText starts the block and each append adds one line, so the lines appear in call
        // order.
        instructionsText.setText("Para adicionar saldo à sua carteira\n");
        instructionsText.append("basta enviar uma TED com o valor\n");
        instructionsText.append("desejado para a conta: \n");
        instructionsText.append("Itaú - Ag. 2222 - conta 22222-2.\n");
        instructionsText.append("Ao efetuar a TED anote o número\n");
        instructionsText.append("de identificação da transferência\n");
        instructionsText.append("para enviar através do botão \n");
        instructionsText.append("ADICIONAR acima.\n");
        instructionsText.append("Você receberá uma notificação tão\n");
        instructionsText.append("logo a transferência seja identificada.\n");
        instructionsText.append("O tempo médio é de \n");
        instructionsText.append("aproximadamente 5 minutos.\n");
        instructionsText.append("A sua carteira pode ser usada para \n");
        instructionsText.append("todos os produtos Recarga Certa\n");
        instructionsText.append("Para tirar dúvidas ou obter informações \n");
        instructionsText.append("consulte nosso SAC\n");


        ((Button) findViewById(ViewIds.buttonAdicionarCredito)).
                setOnClickListener(new ActivityClickListener(this, 2));

    }

}
