/*
 * Started for a result to write a recharge command to an NFC card. It reads the keys, the write
 * command, a fake flag and the card map version from the intent; the version defaults to 1 when
 * absent. With no NFC session from Common, it finishes at once with resultadoGravacao 99.
 * Otherwise it hands itself and the session to a TagJob on a new thread.
 */
package com.braderix.recargacerta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braderix.recargacerta.app.Common;

import unnamed.NfcSession;
import unnamed.TagJob;

public class WriteTag extends Activity {


    /* Informacao atualizada sobre a recarga efetuada */
    public int resultado;
    public String chavesA;
    public String cmdGravacao;

    public boolean fake = false;

    public int versaoMapaCartao;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chavesA = getIntent().getStringExtra("chavesA");

        cmdGravacao = getIntent().getStringExtra("cmdGravacao");

        fake = getIntent().getBooleanExtra("fake", false);

        versaoMapaCartao = getIntent().getIntExtra("versaoMapaCartao", 1);

        NfcSession session = Common.getNfcSession();
        if(session==null){
            resultado = 99;

            Intent intent = new Intent();
            intent.putExtra("resultadoGravacao", resultado);
            // The result is RESULT_OK even on this path, so callers must check resultadoGravacao
            // to detect the missing session.
            setResult(Activity.RESULT_OK, intent);
            finish(); // encerra a activity
            return;
        }

        new Thread(new TagJob(8, this, session)).start();


    } // onCreate()

} // WriteTag class
