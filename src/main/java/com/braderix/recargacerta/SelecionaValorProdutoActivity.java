/*
 * Shows the product name and image passed in the intent, wires the continue button, and sends the
 * server a request for the given phone number and product. If AppConfig.signedOn is already set,
 * command 106 goes out at once through sendRechargeRequest. Otherwise command 11 is sent first,
 * carrying the client id, the date, random bytes and a fixed-width identifier field. Replies reach
 * the MessageHandler callback with the pair of codes given to each SendTask.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.text.format.Time;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import unnamed.ActivityClickListener;
import unnamed.AppConfig;
import unnamed.ByteUtils;
import unnamed.CommandBuffer;
import unnamed.LayoutIds;
import unnamed.MessageHandler;
import unnamed.SendTask;
import unnamed.ViewIds;

public class SelecionaValorProdutoActivity extends AppCompatActivity {

    public String produto;
    public String nroCelular;
    public int[] versaoMapaCartao;

    public MessageHandler callback = null;

    public RadioGroup radioGroup;
    public int selectedIndex = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_seleciona_valor_produto);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        produto = getIntent().getStringExtra("produto");
        nroCelular = getIntent().getStringExtra("nroCelular");

        int imagemResID = getIntent().getIntExtra("imagemResID", 0);
        ImageView imagem = (ImageView) findViewById(ViewIds.imageViewSelecionaValor);
        if (imagemResID != 0) {
            imagem.setImageResource(imagemResID);
        }

        TextView t = findViewById(ViewIds.textViewSelecionaValor);
        t.setText(produto);

        Button b = findViewById(ViewIds.buttonValorProsseguir);
        b.setOnClickListener(new ActivityClickListener(this,12));


        // The callback must exist before either SendTask is built, since both report to it.
        callback = new MessageHandler(this, this);


        if(AppConfig.signedOn){
            sendRechargeRequest();

        }else{
            // no session key yet: send command 11 first
            CommandBuffer sb = new CommandBuffer(11);


            sb.addBytes(AppConfig.clientId);


            Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            // Day, month and two-digit year, each zero-padded to two digits; Time.month counts
            // from 0, hence the +1.
            String yymmdd = String.format("%02d%02d%02d", time.monthDay, time.month + 1, time.year - 2000);
            sb.addString(yymmdd);

            // Two separate 32-byte random blocks follow; the token is not kept after this method.
            byte[] token = ByteUtils.randomBytes(32);

            sb.addBytes(token);

            sb.addBytes(ByteUtils.randomBytes(32));

            // A 32-byte zero-filled field whose first 11 bytes come from the 11-character string;
            // the remaining 21 bytes stay zero.
            byte[] nroCpfBytes = new byte[32];
            Arrays.fill(nroCpfBytes, (byte) 0);
            String nroCPF = "123-456-789";
            for (int i = 0; i < 11; i++) {
                nroCpfBytes[i] = nroCPF.getBytes()[i];
            }

            sb.addBytes(nroCpfBytes);


            sb.addString("4");


            byte[] cmd = sb.build();
            SendTask sendTask = new SendTask(cmd, 40000, callback, 12, 13);
            sendTask.execute();

        }

    } // onCreate()

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * Sends AppConfig.sessionKey, so it is meant to run once the session is signed on.
     */
    public final void sendRechargeRequest(){
        // Field order is client id, session key, phone number, product.
        CommandBuffer sb = new CommandBuffer(106);

        sb.addBytes(AppConfig.clientId);
        sb.addBytes(AppConfig.sessionKey);
        sb.addString(nroCelular);
        sb.addString(produto);


        byte[] cmd = sb.build();
        // The reply codes 26 and 27 differ from the 12 and 13 of command 11, so the handler can
        // tell the two replies apart.
        SendTask sendTask = new SendTask(cmd, 40000, callback, 26, 27);
        sendTask.execute();
    } // sendRechargeRequest()


} // SelecionaValorProdutoActivity class
