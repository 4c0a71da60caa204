/*
 * Transport-card list and recharge flow. onCreate loads the saved cards from the ObjectBox box
 * into a list with a header. When AppConfig.loggedIn is false it sends a command through SendTask;
 * otherwise it calls iniciarRecarga at once. iniciarRecarga acts only for a card number read from
 * the reader and starts a chain of screens for result. onActivityResult routes each answer by
 * request code, where 2, 3, 5 and 7 lead to ConfirmaCompraActivity and 10 and 11 add a card, and
 * fields carry the card, operator, image and values between steps.
 */
package com.braderix.recargacerta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.objectbox.query.Query;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AppConfig;
import unnamed.ByteUtils;
import unnamed.CancelListener;
import unnamed.CommandBuffer;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.MessageHandler;
import unnamed.ResourceStringsRes;
import unnamed.SendTask;
import unnamed.ViewIds;

public class CartoesActivity extends AppCompatActivity {
    public MessageHandler messageHandler = null;
    public String numeroCartao;
    public String operadora = "SPTrans";
    public String tipoCredito;
    /**
     * Holds the list returned by the box query; case 11 appends new cards to it.
     */
    public List cartoes;
    public String apelidoCartao;
    public int valorRecarga;
    public int codigoBc;
    /**
     * These limits and fee values are static, so every instance shares one set, kept for as long
     * as the process lives.
     */
    public static int minRechargeValue;
    public static int maxRechargeValue;
    public static int cotaLimit;
    public static int availableCotas;
    public static int baseFare;
    public static int ticketCode;
    public static int codePrefix;
    public static int maxAttempts;
    public static int valorCorteTaxaPix;
    public static int valorTaxaPix;
    public String tipoCartao;
    /**
     * onCreate overwrites these defaults from the starting intent, with null when an extra is
     * absent.
     */
    public String operadoraLeitora = "";
    public String numeroCartaoLeitora = "";
    public boolean flgEstudanteLeitora = false;
    public String tipoRecarga = "";
    public ItemListAdapter cartaoAdapter;
    public int imagemResId;
    public ProgressBar cartoesProgressBar;

    /**
     * Builds an alert with a fixed title, the given message and one OK button whose listener gets
     * the activity and index 1.
     */
    public static void showMessage(final CartoesActivity activity, final String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setTitle("Recarga Certa");
        dialogBuilder.setPositiveButton("OK", new CancelListener(1, activity));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent result) {

        Intent intent;
        super.onActivityResult(requestCode, resultCode, result);

        // Cancelled results stop here, so the fields keep the values from the previous step.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {

            // Answer from SelecionaRecargaActivity, which iniciarRecarga starts for student cards.
            case 2:
                tipoRecarga = result.getStringExtra("TIPO_RECARGA");
                String tipoRecargaEstudante = getString(ResourceStringsRes.recarga_estudante);
                // A student recharge first asks the server for the student quotas still available;
                // any other type goes straight to choosing the credit type with request code 3.
                if (tipoRecarga.equalsIgnoreCase(tipoRecargaEstudante)) {
                    CommandBuffer commandBuffer = new CommandBuffer(107);
                    // The payload is the client id, then the session key, then the 10-digit card
                    // number.
                    commandBuffer.appendBytes(AppConfig.clientId);
                    commandBuffer.appendBytes(AppConfig.sessionKey);
                    // numeroCartao must parse as a long and is padded to 10 digits, e.g. "12345"
                    // becomes "0000012345"; values above Long.MAX_VALUE throw
                    // NumberFormatException.
                    String cartaoFormatado = String.format("%010d", Long.parseLong(numeroCartao));
                    commandBuffer.appendBytes(cartaoFormatado.getBytes());
                    byte[] byteBuffer = commandBuffer.toByteArray();

                    Toast.makeText(getApplication(), "Consultando cotas estudante disponíveis...",
                            Toast.LENGTH_LONG).show();
                    cartoesProgressBar.setVisibility(View.VISIBLE);
                    // The answer goes to messageHandler; this request is given codes 18 and 19,
                    // while the command sent in onCreate uses 12 and 13.
                    new SendTask(byteBuffer, 30000, this.messageHandler, 18, 19).execute(new Void[0]);
                } else {
                    intent = new Intent(this, SelecionaTipoCreditoActivity.class);
                    intent.putExtra("tipoCartao", tipoCartao);
                    intent.putExtra("valorCorteTaxaPix", valorCorteTaxaPix);
                    intent.putExtra("valorTaxaPix", valorTaxaPix);
                    startActivityForResult(intent, 3);
                }
                break;
            // Money credit opens RecargaActivity with the static minimum and maximum and request
            // code 7; temporal credit opens SelecionaParametrosTemporalActivity with request code
            // 5. Any other answer starts nothing.
            case 3:
                tipoCredito = result.getStringExtra("TIPO_CREDITO_RECARGA");
                if (tipoCredito.equalsIgnoreCase(getString(ResourceStringsRes.recarga_dinheiro))) {
                    intent = new Intent(this, RecargaActivity.class);
                    intent.putExtra("tipoCartao", tipoCartao);
                    intent.putExtra("valorMinimo", minRechargeValue);
                    intent.putExtra("valorMaximo", maxRechargeValue);
                    intent.putExtra("flgCompraEstudante", false);
                    startActivityForResult(intent, 7);
                    // Set after the screen is started, but still before case 7 reads it, because
                    // that result is delivered later on the main thread.
                    codigoBc = 691;
                } else if (tipoCredito.equalsIgnoreCase(getString(ResourceStringsRes.recarga_temporal))) {
                    intent = new Intent(this, SelecionaParametrosTemporalActivity.class);
                    intent.putExtra("tipoCartao", tipoCartao);
                    startActivityForResult(intent, 5);
                }

                break;
            case 5:
                valorRecarga = result.getIntExtra("VALOR_CREDITO_RECARGA", 0);
                String modal = result.getStringExtra("MODAL");
                String periodo = result.getStringExtra("PERIODO");
                String qtdeCotas = result.getStringExtra("QTDE_COTAS");
                codigoBc = result.getIntExtra("CODIGO_BC", 0);

                intent = new Intent(this, ConfirmaCompraActivity.class);
                intent.putExtra("produto", "");
                intent.putExtra("imagemResID", imagemResId);
                intent.putExtra("descricaoCompra", "Cartão: " + numeroCartao + "\nRecarga Comum: " +
                        qtdeCotas + " Cota(s) " + periodo + " " + modal);
                intent.putExtra("valorCompra", valorRecarga);
                // The fee applies only below the cutoff: with cutoff 1000 and fee 150, a value of
                // 999 carries 150 and 1000 carries 0. Case 7 uses the same rule.
                if (valorRecarga < valorCorteTaxaPix) {
                    intent.putExtra("taxaConveniencia", valorTaxaPix);
                } else {
                    intent.putExtra("taxaConveniencia", 0);
                }
                intent.putExtra("numeroCartao", numeroCartao);
                intent.putExtra("CODIGO_BC", codigoBc);
                // Started without a result, so this purchase's chain ends here.
                startActivity(intent);
                break;
            // A money purchase from RecargaActivity: a student purchase always sends code 687, and
            // any other reuses the codigoBc set in case 3.
            case 7:
                valorRecarga = result.getIntExtra("VALOR_CREDITO_RECARGA", 0);
                boolean flgCompraEstudante = result.getBooleanExtra("flgCompraEstudante", false);
                intent = new Intent(this, ConfirmaCompraActivity.class);
                intent.putExtra("produto", "");
                intent.putExtra("imagemResID", imagemResId);
                if (flgCompraEstudante) {
                    intent.putExtra("descricaoCompra", "Cartão: " + numeroCartao +
                            "\nRecarga Comum Estudante em dinheiro");
                    intent.putExtra("CODIGO_BC", 687);
                } else {
                    intent.putExtra("descricaoCompra", "Cartão: " + numeroCartao +
                            "\nRecarga Comum em dinheiro");
                    intent.putExtra("CODIGO_BC", codigoBc);
                }
                intent.putExtra("valorCompra", valorRecarga);
                if (valorRecarga < valorCorteTaxaPix) {
                    intent.putExtra("taxaConveniencia", valorTaxaPix);
                } else {
                    intent.putExtra("taxaConveniencia", 0);
                }
                intent.putExtra("numeroCartao", numeroCartao);
                startActivity(intent);
                break;
            // Operator chosen for a new card. ObterCelularActivity is reused to read the card
            // number, with selecionarValorRecarga false, and answers with request code 11.
            case 10:
                operadora = result.getStringExtra("OPERADORA_SELECIONADA");
                imagemResId = result.getIntExtra("imagemResID", 0);
                intent = new Intent(this, ObterCelularActivity.class);
                intent.putExtra("operadoraCelular", operadora);
                intent.putExtra("imagemResID", imagemResId);
                intent.putExtra("callerActivity",
                        "CartoesActivity");
                intent.putExtra("selecionarValorRecarga", false);
                startActivityForResult(intent, 11);
                break;

            case 11:

                // The card number arrives in the NUMERO_CELULAR extra and becomes numeroCartao for
                // the steps that follow.
                numeroCartao = result.getStringExtra("NUMERO_CELULAR");
                apelidoCartao = result.getStringExtra("CARTAO_APELIDO");

                CartaoTransporte cartao = new CartaoTransporte();
                cartao.numeroLogico = numeroCartao;
                cartao.operadora = operadora;
                cartao.apelido = apelidoCartao;
                cartao.setImageResID(imagemResId);

                // put stores the card and assigns its id; the card is then appended to the list
                // and notifyDataSetChanged redraws the rows.
                RecargaCertaApp.cartaoBox.put(cartao);

                cartoes.add(cartao);
                cartaoAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cartoes);
        setTitle("Recarga transporte");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        messageHandler = new MessageHandler(this, this);
        cartoesProgressBar = (ProgressBar) findViewById(ViewIds.pBarCartoes);

        Intent intent = getIntent();
        numeroCartaoLeitora = intent.getStringExtra("numeroCartaoLeitora");
        operadoraLeitora = intent.getStringExtra("operadoraCartaoLeitora");
        flgEstudanteLeitora = intent.getBooleanExtra("flgEstudanteCartaoLeitora", false);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings.getString("userId", "0");
        RecargaCertaApp appState = ((RecargaCertaApp) getApplicationContext());

        Map<String, Integer> logoOperadora = new HashMap<>();
        logoOperadora.put("sptrans", DrawableIds.logo_bu);

        // Find the ListView where we want to populate with data
        ListView cartoesListView = (ListView) findViewById(ViewIds.listaCartoes);

        // Fetching data from the database and adding to the ListView
        Query query = RecargaCertaApp.cartaoBox.query().build();
        // find returns every stored card; closing the query afterwards releases its resources.
        List<CartaoTransporte> itens = query.find();
        query.close();

        cartoes = itens;
        cartoesListView.setFocusable(false);

        // Header of the list
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(LayoutIds.list_cartoes_header,
                cartoesListView, false);
        // Added before setAdapter; the header takes position 0, so positions seen by the item
        // listener are one higher than indexes in cartoes.
        cartoesListView.addHeaderView(headerView);

        // Setup our adapter
        cartaoAdapter = new ItemListAdapter(cartoes, this, 0);
        cartoesListView.setAdapter(cartaoAdapter);

        //Handling clicks on ListItems
        cartoesListView.setOnItemClickListener(new CartaoItemClickListener(this, 1));

        // FAB icon click listener
        final FloatingActionButton fab = findViewById(ViewIds.fab);
        fab.setOnClickListener(new ActivityClickListener(this, 3));

        // When not logged in, the command is sent first and iniciarRecarga is not called here;
        // otherwise the recharge starts straight away.
        if (!AppConfig.loggedIn) {
            CommandBuffer commandBuffer = new CommandBuffer(11);
            commandBuffer.appendBytes(AppConfig.clientId);
            // Day, month and two-digit year: Time.month counts from 0, hence the + 1, and
            // subtracting 2000 gives two digits for years 2000 to 2099. Day 5 of month index 2
            // gives "0503" followed by the year.
            final Time dateTime = new Time(Time.getCurrentTimezone());
            dateTime.setToNow();
            final String date = String.format("%02d%02d%02d", dateTime.monthDay, dateTime.month + 1,
                    dateTime.year - 2000);
            commandBuffer.appendString(date);
            // Two separate blocks of 32 random bytes.
            commandBuffer.appendBytes(ByteUtils.randomBytes(32));
            commandBuffer.appendBytes(ByteUtils.randomBytes(32));
            // A 32-byte block holding the identifier's 11 characters followed by zeros; the loop
            // bound equals the string's length.
            byte[] dados = new byte[32];
            Arrays.fill(dados, (byte) 0);
            String identificador = "000-000-000";
            for (int i = 0; i < 11; i++) {
                dados[i] = identificador.getBytes()[i];
            }
            commandBuffer.appendBytes(dados);
            commandBuffer.appendString("4");
            byte[] byteBuffer = commandBuffer.toByteArray();
            // Answers go to messageHandler with codes 12 and 13.
            new SendTask(byteBuffer, 40000, messageHandler, 12, 13).execute(new Void[0]);
        } else {
            iniciarRecarga();
        }

    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Starts the recharge for the card from the reader: a student card goes to
     * SelecionaRecargaActivity with request 2, any other to SelecionaTipoCreditoActivity with
     * request 3. The reader's operator, the logo and card type "S" are stored first for the later
     * steps.
     */
    public final void iniciarRecarga() {
        // numeroCartaoLeitora must not be null here; an empty number starts nothing.
        if (!numeroCartaoLeitora.equalsIgnoreCase("")) {
            operadora = operadoraLeitora;
            numeroCartao = numeroCartaoLeitora;
            imagemResId = DrawableIds.logo_bu;
            tipoCartao = "S";
            if (flgEstudanteLeitora) {
                Intent intent = new Intent(this, SelecionaRecargaActivity.class);
                intent.putExtra("tipoCartao", tipoCartao);
                startActivityForResult(intent, 2);
            } else {
                Intent intent = new Intent(this, SelecionaTipoCreditoActivity.class);
                intent.putExtra("tipoCartao", tipoCartao);
                intent.putExtra("valorCorteTaxaPix", valorCorteTaxaPix);
                intent.putExtra("valorTaxaPix", valorTaxaPix);
                startActivityForResult(intent, 3);
            }
        }
    }
}
