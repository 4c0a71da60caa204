/*
 * Handles button presses on dialogs raised during an NFC recharge, with one listener per dialog
 * and an action code that picks what a press does. Every branch works on the NFC_activity held by
 * the given NfcMessageHandler. Depending on the code, it finishes that screen, opens the store
 * listing, restarts the card read through ReadTag, sends a digest request, or records a pending
 * Recarga and sends the card-write request. Both requests go out through SendTask, which is given
 * the activity's handler and a pair of message codes.
 */
package com.braderix.recargacerta;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braderix.recargacerta.app.RecargaCertaApp;

import unnamed.AppConfig;
import unnamed.ByteUtils;
import unnamed.NfcMessageHandler;
import unnamed.CommandBuffer;
import unnamed.ResourceStringsRes;
import unnamed.SendTask;

/**
 * The pressed button index is ignored: the action fixed at construction decides the outcome,
 * whichever button the listener is attached to.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * 0 sends the digest request, 1 writes the recharge, 2 does nothing, 3 finishes and opens the
     * store page, 4 finishes and 5 re-reads the card. Any other value finishes the activity.
     */
    public final int action;
    public final NfcMessageHandler handler;

    public DialogButtonListener(final NfcMessageHandler handler, final int action) {
        this.action = action;
        this.handler = handler;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int a = this.action;
        final NfcMessageHandler nfcMessageHandler = this.handler;
        switch (a) {
            case 5: {
                final NFC_activity activity = nfcMessageHandler.activity;
                // sessionIv is kept as hex in lastMessage and passed to ReadTag as its
                // "chavesCartao" extra. Request code 12 lets NFC_activity recognise ReadTag's
                // result.
                activity.lastMessage = ByteUtils.toHex(activity.sessionIv);
                final NFC_activity nfcActivity = nfcMessageHandler.activity;
                nfcActivity.resultText.setText("");
                nfcActivity.cardStatusText.setText("Lendo o cartão...");
                final Intent intent = new Intent(nfcActivity, ReadTag.class);
                intent.putExtra("chavesCartao", nfcActivity.lastMessage);
                nfcActivity.startActivityForResult(intent, 12);
                return;
            }
            case 4: {
                nfcMessageHandler.activity.finish();
                return;
            }
            case 3: {
                nfcMessageHandler.activity.finish();
                // finish only schedules the activity's end, so the startActivity call after it
                // still runs from this activity.
                nfcMessageHandler.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.braderix.recargacerta")));
                return;
            }
            case 2: {
                // Does nothing beyond the press itself; the dialog closes on its own after a
                // button is pressed.
                return;
            }
            case 1: {
                // The Recarga row, with status 1, the card's serial number and the network NSU, is
                // saved before the write request is sent. A record of the attempt therefore exists
                // even if the request never completes.
                final Recarga recarga = new Recarga();
                recarga.cmdGravacao = "";
                final NFC_activity activity2 = nfcMessageHandler.activity;
                recarga.numeroLogicoCartao = activity2.rechargeSession.serialNumber;
                // The session's random number becomes nsuRede on both the record and the activity,
                // and the activity value is what goes into the request below.
                recarga.nsuRede = (activity2.nsuRede = activity2.rechargeSession.randomNumber);
                recarga.status = 1;
                RecargaCertaApp.recargaBox.put(recarga);
                final NFC_activity nfcActivity = nfcMessageHandler.activity;
                // busy stays true from here until action 0 clears it.
                nfcActivity.busy = true;
                nfcActivity.resultText.append("Gravando recarga...\n");
                nfcActivity.resultText.append(nfcActivity.getResources().getString(ResourceStringsRes.nao_retire_o_cartao));
                // Fields are appended in a fixed order: client id, NSU, sectorKeyA, session key
                // and a single byte 2. Two labelled sections chosen by statusFlag follow.
                final CommandBuffer requestBuilder = new CommandBuffer(403);
                requestBuilder.putBytes(AppConfig.clientId);
                requestBuilder.putBytes(nfcActivity.nsuRede);
                requestBuilder.putBytes(NFC_activity.sectorKeyA);
                requestBuilder.putBytes(AppConfig.sessionKey);
                requestBuilder.putBytes(new byte[] { 2 });
                // Each case adds a last-transaction label with ultimaTransacao, then a recharge
                // label with hashInput. Flags 8 and 9 add the T1/T2 sections without checking
                // cardType. For flags 2, 4, 6 and 7, a cardType below 100 adds nothing after the
                // fixed fields. For 3 and 5, such a card gets the "UltimaTransacao" section with
                // "RecargaEspecialB" or "RecargaComumB". Flags outside 2 to 9 add nothing.
                switch (NFC_activity.statusFlag) {
                    case 9: {
                        requestBuilder.putString("UltimaTransacao_T1_T2");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                        requestBuilder.putString("Recarga_T2");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                        break;
                    }
                    case 8: {
                        requestBuilder.putString("UltimaTransacao_T1_T2");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                        requestBuilder.putString("Recarga_T1");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                        break;
                    }
                    case 7: {
                        if (nfcActivity.rechargeSession.cardType >= 100) {
                            requestBuilder.putString("UltimaTransacao_VE");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                            requestBuilder.putString("Recarga_VE_B");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                            break;
                        }
                        break;
                    }
                    case 6: {
                        if (nfcActivity.rechargeSession.cardType >= 100) {
                            requestBuilder.putString("UltimaTransacao_VE");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                            requestBuilder.putString("Recarga_VE_A");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                            break;
                        }
                        break;
                    }
                    case 5: {
                        if (nfcActivity.rechargeSession.cardType >= 100) {
                            requestBuilder.putString("UltimaTransacao_VT_VC");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                            requestBuilder.putString("Recarga_VC_B");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                            break;
                        }
                        requestBuilder.putString("UltimaTransacao");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                        requestBuilder.putString("RecargaComumB");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                        break;
                    }
                    case 4: {
                        if (nfcActivity.rechargeSession.cardType >= 100) {
                            requestBuilder.putString("UltimaTransacao_VT_VC");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                            requestBuilder.putString("Recarga_VC_A");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (nfcActivity.rechargeSession.cardType >= 100) {
                            requestBuilder.putString("UltimaTransacao_VT_VC");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                            requestBuilder.putString("Recarga_VT_B");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                            break;
                        }
                        requestBuilder.putString("UltimaTransacao");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                        requestBuilder.putString("RecargaEspecialB");
                        requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                        break;
                    }
                    case 2: {
                        if (nfcActivity.rechargeSession.cardType >= 100) {
                            requestBuilder.putString("UltimaTransacao_VT_VC");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.ultimaTransacao);
                            requestBuilder.putString("Recarga_VT_A");
                            requestBuilder.putBytes(nfcActivity.rechargeSession.hashInput);
                            break;
                        }
                        break;
                    }
                }
                // SendTask gets the activity's handler with codes 39 and 40, a pair distinct from
                // the 20 and 21 used by the digest request, so the two requests can be told apart.
                final SendTask sendTask = new SendTask(requestBuilder.build(), 40000, nfcActivity.handler, 39, 40);
                sendTask.execute(new Void[0]);
                return;
            }
            default: {
                nfcMessageHandler.activity.finish();
                return;
            }
            // Clears busy and hides the progress bar before requesting the digest.
            case 0: {
                final NFC_activity activity3 = nfcMessageHandler.activity;
                activity3.busy = false;
                activity3.progressBar.setVisibility(View.INVISIBLE);
                final NFC_activity nfcActivity = nfcMessageHandler.activity;
                nfcActivity.cardStatusText.setText("");
                // buildDigest(1) supplies the request body, sent with the same 40000 argument as
                // the write request but tied to codes 20 and 21.
                final SendTask sendTask2 = new SendTask(nfcActivity.rechargeSession.buildDigest(1), 40000, nfcActivity.handler, 20, 21);
                sendTask2.execute(new Void[0]);
                return;
            }
        }
    }
}
