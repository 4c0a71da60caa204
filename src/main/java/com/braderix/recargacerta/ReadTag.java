/*
 * Starts a card read through the session held by Common, running TagJob mode 6 on a new thread
 * with this activity and that session. With no session it returns at once with resultadoLeitura 99
 * under RESULT_OK, so callers must read that extra rather than the result code.
 */
package com.braderix.recargacerta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braderix.recargacerta.app.Common;

import unnamed.NfcSession;
import unnamed.TagJob;

public class ReadTag extends Activity {

    public String dadosCartao;
    public int resultadoLeitura;
    public String chavesCartao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Kept on the activity, which is the object handed to TagJob.
        this.chavesCartao = this.getIntent().getStringExtra("chavesCartao");

        NfcSession session = Common.getNfcSession();
        if (session == null) {
            this.resultadoLeitura = 99;

            Intent intent = new Intent();
            intent.putExtra("resultadoLeitura", this.resultadoLeitura);

            setResult(RESULT_OK, intent);
            this.finish();
        }
        else {
            new Thread(new TagJob(6, this, session)).start();
        }

    }

}
