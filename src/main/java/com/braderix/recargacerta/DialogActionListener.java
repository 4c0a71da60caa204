/*
 * Runs one of several actions when a dialog button is pressed; kind picks the action and arg1/arg2
 * carry the objects it needs. Kinds 0 and 1 start writing a recharge command to a card through the
 * fragment of the Bluetooth LE screen. Kinds 3 and 4 do the same over NFC by starting WriteTag for
 * a result with request code 13. Kinds 1 and 4 first store a new Recarga with status 1 in the
 * recharge box. Kind 2 clears the stored user and ends the process, kind 5 opens the registration
 * screen, and any other kind only logs out through LoginManager.
 */
package com.braderix.recargacerta;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.ui.login.LoginActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Date;
import java.util.List;

import unnamed.CommandBuffer;
import unnamed.FragmentHolder;
import unnamed.NfcMessageHandler;
import unnamed.ResourceStringsRes;
import unnamed.ViewIds;

public final class DialogActionListener implements DialogInterface.OnClickListener {



    /**
     * Chooses the branch in onClick; the expected types of arg1 and arg2 depend on it.
     */
    public final int kind;

            // qualquer variacao de argumento para os diversos eventos abaixo
    public final Object arg1;
    public final Object arg2;

    public DialogActionListener(int kind, Object arg1, Object arg2){
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){

        switch(kind){

            // arg1 is the BluetoothLeActivity and arg2 a list of Recarga, of which only the first
            // is written.
            case 0:

                ((BluetoothLeActivity) arg1).connected = true;
                ((BluetoothLeActivity) arg1).statusText.append("Gravando recarga...\n");
                ((BluetoothLeActivity) arg1).statusText.append(((BluetoothLeActivity) arg1).getResources().getString(ResourceStringsRes.nao_retire_o_cartao));

                // get(0) throws on an empty list, so the caller must pass at least one pending
                // recharge.
                Recarga recarga = ((List<Recarga>) arg2).get(0);

                ((BluetoothLeActivity) arg1).scanData = recarga.nsuRede;
                ((FragmentHolder) ((BluetoothLeActivity) arg1).getSupportFragmentManager().findFragmentById(ViewIds.fragment)).writeCommand(recarga.cmdGravacao);
                ((BluetoothLeActivity) arg1).progressBar.setVisibility(View.VISIBLE);

                break;

            // arg1 is a BluetoothLeHandler and arg2 the write command string; the record is stored
            // before the command is sent.
            case 1:

                // Registrar recarga local (status=1)
                Recarga r = new Recarga();

                r.cmdGravacao = (String) arg2;
                r.numeroLogicoCartao = ((BluetoothLeHandler) arg1).activity.transitCard.serialNumber;
                // The chained assignment stores the card's random number both as the record's
                // nsuRede and as the activity's scanData.
                r.nsuRede = ((BluetoothLeHandler) arg1).activity.scanData = ((BluetoothLeHandler) arg1).activity.transitCard.randomNumber;
                r.status = 1;
                RecargaCertaApp.recargaBox.put(r);



                ((BluetoothLeHandler) arg1).activity.connected = true;
                ((BluetoothLeHandler) arg1).activity.statusText.append("Gravando recarga...\n");
                ((BluetoothLeHandler) arg1).activity.statusText.append(((BluetoothLeHandler) arg1).activity.getResources().getString(ResourceStringsRes.nao_retire_o_cartao));

                ((FragmentHolder) ((BluetoothLeHandler) arg1).activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment)).writeCommand((String) arg2);
                ((BluetoothLeHandler) arg1).activity.progressBar.setVisibility(View.VISIBLE);

                break;

            case 2:

                SharedPreferences sutPref = (SharedPreferences) arg2;
                // Two separate editors each apply one change; both keys end up holding empty
                // strings rather than being removed.
                sutPref.edit().putString("userId", "").apply();
                sutPref.edit().putString("userName", "").apply();
                LoginManager.getInstance().logOut();

                // Killing the process's own pid ends the app here.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;

            // arg1 is the NFC_activity and arg2 a list of Recarga; the write happens in WriteTag,
            // and the result comes back under request code 13.
            case 3:

                ((NFC_activity) arg1).busy = true;
                ((NFC_activity) arg1).resultText.setText("Gravando recarga...\n");
                ((NFC_activity) arg1).resultText.append("Não retire o cartão");
                // Send to WriteTag activity

                Intent i = new Intent(((NFC_activity) arg1), WriteTag.class);

                // The activity's lastMessage travels to WriteTag as the chavesA extra.
                i.putExtra("chavesA", ((NFC_activity) arg1).lastMessage);

                Recarga recarga3 = ((List<Recarga>) arg2).get(0);
                ((NFC_activity) arg1).nsuRede = recarga3.nsuRede;

                i.putExtra("cmdGravacao", recarga3.cmdGravacao);

                // Parsed to int because WriteTag reads it with getIntExtra. Any other type would
                // fall back to 1 there.
                i.putExtra("versaoMapaCartao", Integer.parseInt(((NFC_activity) arg1).rechargeSession.cardVersion));

                ((NFC_activity) arg1).startActivityForResult(i, 13);


                break;


            // Same as case 3, except the command comes from arg2 and a status-1 record is saved
            // first.
            case 4:

                Recarga recarga4 = new Recarga();

                recarga4.cmdGravacao = (String) arg2;

                recarga4.numeroLogicoCartao = ((NfcMessageHandler) arg1).activity.rechargeSession.serialNumber;
                ((NfcMessageHandler) arg1).activity.nsuRede = recarga4.nsuRede = ((NfcMessageHandler) arg1).activity.rechargeSession.randomNumber;
                recarga4.status = 1;
                RecargaCertaApp.recargaBox.put(recarga4);

                ((NfcMessageHandler) arg1).activity.busy = true;
                ((NfcMessageHandler) arg1).activity.resultText.setText("Gravando recarga...\n");
                ((NfcMessageHandler) arg1).activity.resultText.append("Não retire o cartão");
                Intent i2 = new Intent(((NfcMessageHandler) arg1).activity, WriteTag.class);
                i2.putExtra("chavesA", ((NfcMessageHandler) arg1).activity.lastMessage);
                i2.putExtra("cmdGravacao", ((String) arg2));
                // parseInt throws NumberFormatException if cardVersion is not a decimal number.
                i2.putExtra("versaoMapaCartao", Integer.parseInt(((NfcMessageHandler) arg1).activity.rechargeSession.cardVersion));

                ((NfcMessageHandler) arg1).activity.startActivityForResult(i2, 13);

                break;

            // arg1 is the LoginActivity and arg2 the email that prefills registration; finish
            // removes the login screen behind it.
            case 5:
                  // Redirecionar para tela de cadastro
                LoginActivity activity;
                Intent ix = new Intent(activity = (LoginActivity) arg1, CadastroActivity.class);
                ix.putExtra("email",(String)arg2);
                activity.startActivity(ix);
                activity.finish();
                break;

            default:

                LoginManager.getInstance().logOut();


            break;

        } // switch


    } // onClick()

} // DialogActionListener class
