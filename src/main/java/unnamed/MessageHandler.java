/*
 * Handles server replies for five screens, choosing a branch first by type and then by msg.what.
 * Each reply arrives as a byte array in msg.obj. CommandBuffer.parseFields splits it into TlvEntry
 * fields, which are read by fixed index, and a nonzero first byte in a status field rejects the
 * reply. The what 12 branches store the sign-on data and the session key in static AppConfig
 * fields shared by all types. The type 2 branch also sets static limits on CartoesActivity. Each
 * branch reports through toasts or dialogs and calls back into its activity to start the next
 * step.
 */
package unnamed;

import com.braderix.recargacerta.R;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;


import com.braderix.recargacerta.CadastroActivity;
import com.braderix.recargacerta.CartoesActivity;
import com.braderix.recargacerta.Compra;
import com.braderix.recargacerta.CompraProdutoActivity;
import com.braderix.recargacerta.ObterCelularActivity;
import com.braderix.recargacerta.RecargaActivity;
import com.braderix.recargacerta.SelecionaValorProdutoActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Handler shared by several screens. The final type field, fixed by
 * the constructor, picks the branch in handleMessage and sendMessageAtTime: 1
 * CadastroActivity, 2 CartoesActivity, 3 CompraProdutoActivity, 4 ObterCelularActivity, 5
 * SelecionaValorProdutoActivity.
 */
public final class MessageHandler extends Handler {
    /**
     * Holds the activity passed first to the constructor. handleMessage casts it to the class that
     * matches type, so each constructor must keep its type and activity class paired.
     */
    public final ContextWrapper context;
    /** Selects which screen or service this handler serves. */
    public final int type;

    /**
     * Each constructor fixes type for its activity class, keeps the first argument as context and
     * wraps the second in a WeakReference; both arguments have the same class.
     */
    public MessageHandler(CartoesActivity cartoesActivity, CartoesActivity context ) {
        this.type = 2;
        this.context = cartoesActivity;
        this.target = new WeakReference(context);
    }

    public MessageHandler(CompraProdutoActivity compraProdutoActivity, CompraProdutoActivity context ) {
        this.type = 3;
        this.context = compraProdutoActivity;
        this.target = new WeakReference(context);
    }

    public MessageHandler(CadastroActivity cadastroActivity, CadastroActivity context ) {
        this.type = 1;
        this.context = cadastroActivity;
        this.target = new WeakReference(context);
    }

    public MessageHandler(SelecionaValorProdutoActivity selecionaValorProdutoActivity, SelecionaValorProdutoActivity context ) {
        this.type = 5;
        this.context = selecionaValorProdutoActivity;
        this.target = new WeakReference(context);
    }

    public MessageHandler(ObterCelularActivity obterCelularActivity, ObterCelularActivity context ) {
        this.type = 4;
        this.context = obterCelularActivity;
        this.target = new WeakReference(context);
    }

    /**
     * Wraps the second constructor argument in a WeakReference, which does not keep that activity
     * from being garbage-collected.
     */
    public final Object target;

    @Override
    public void handleMessage(Message msg) {
        // type is final and is only ever set to 1 through 5, so the default branch serves type 5
        // alone.
        switch (this.type) {
            case 1: {
                int what = msg.what;
                return;
            }
            case 2: {
                int what = msg.what;
                // Nested checks dispatch on what: 12 stores the session, 13 and 19 report
                // communication failures, and 18 handles the student quota reply; any other value
                // returns.
                if (what != 12) {
                    if (what != 13) {
                        if (what != 18) {
                            if (what == 19) {
                                ((CartoesActivity) this.context).cartoesProgressBar.setVisibility(View.INVISIBLE);
                                CartoesActivity.showMessage((CartoesActivity) this.context, "Erro de comunicação!\nPor favor, tente novamente");
                                return;
                            }
                            return;
                        }
                        byte[] response = (byte[]) msg.obj;
                        CartoesActivity cartoesActivity = (CartoesActivity) this.context;
                        // The progress bar is hidden before parsing, so it stays hidden on every
                        // later outcome, including an exception thrown by a short reply.
                        cartoesActivity.cartoesProgressBar.setVisibility(View.INVISIBLE);
                        ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) response);
                        // A nonzero first byte in field 2 rejects the reply. A reply with too few
                        // fields makes get throw IndexOutOfBoundsException out of handleMessage.
                        if (entries.get(2).value[0] != 0) {
                            CartoesActivity.showMessage((CartoesActivity) cartoesActivity, "Erro obtendo cotas estudante!");
                        } else {
                            int valorMinimo;
                            int valorMaximo;
                            try {
                                // Fields 3 and 4 carry the limits as decimal text decoded with the
                                // default charset; text such as "abc" lands in the catch below.
                                String minimoText = new String(entries.get(3).value);
                                String maximoText = new String(entries.get(4).value);
                                valorMinimo = Integer.parseInt(minimoText);
                                valorMaximo = Integer.parseInt(maximoText);
                            } catch (Exception e) {
                                CartoesActivity.showMessage((CartoesActivity) cartoesActivity, "Erro de comunicação consultando cotas estudante!!\nPor favor, tente novamente");
                                return;
                            }
                            // Only the maximum is tested: a minimum of 50 with a maximum of 0
                            // stops here, while a maximum of 200 opens RecargaActivity with both
                            // values.
                            if (valorMaximo == 0) {
                                CartoesActivity.showMessage((CartoesActivity) cartoesActivity, "Esse cartão não tem cotas de estudante disponíveis!");
                                return;
                            }
                            Intent intent = new Intent(cartoesActivity, RecargaActivity.class);
                            intent.putExtra("tipoCartao", cartoesActivity.tipoCartao);
                            intent.putExtra("valorMinimo", valorMinimo);
                            intent.putExtra("valorMaximo", valorMaximo);
                            intent.putExtra("flgCompraEstudante", true);
                            // onActivityResult receives request code 7 when RecargaActivity
                            // finishes.
                            cartoesActivity.startActivityForResult(intent, 7);
                            return;
                        }
                        return;
                    } else {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(((CartoesActivity) this.context).getApplication(), "Erro de comunicação!\nPor favor, tente novamente", 1).show();
                        return;
                    }
                } else {
                    byte[] response = (byte[]) msg.obj;
                    ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) response);
                    // A nonzero status in field 3 only shows a toast and does not return; the key
                    // length check that follows decides on its own whether the session is stored.
                    if (entries.get(3).value[0] != 0) {
                        CartoesActivity signonActivity = (CartoesActivity) this.context;
                        Toast.makeText(signonActivity.getApplication(), signonActivity.getResources().getString(R.string.signon_invalido), 1).show();
                    }
                    // The session key must be exactly 32 bytes long. With any other length nothing
                    // is stored and AppConfig keeps its earlier values. iniciarRecarga runs
                    // afterwards in either case.
                    if (entries.get(4).length != 32) {
                        CartoesActivity sessionActivity = (CartoesActivity) this.context;
                        Toast.makeText(sessionActivity.getApplication(), sessionActivity.getResources().getString(R.string.chave_sessao_invalida), 1).show();
                    } else {
                        // The what 12 branches of types 3, 4 and 5 also write signonData,
                        // sessionKey and signedOn, so whichever reply is handled last wins.
                        AppConfig.signonData = entries.get(0).value;
                        AppConfig.sessionKey = entries.get(4).value;
                        AppConfig.signedOn = true;
                        AppConfig.loggedIn = true;
                        byte flagByte = entries.get(6).value[0];
                        // Fields 19 to 21 are optional; each is read only when the reply holds
                        // enough entries.
                        if (entries.size() > 19) {
                            String limits = new String(entries.get(19).value);
                            // Entries are "code:first-second" pairs separated by '|'.
                            StringTokenizer stringTokenizer = new StringTokenizer(limits, "|");
                            HashMap<String, String> hashMap = new HashMap<>();
                            // For example, "691:100-500" yields minRechargeValue = 100 and
                            // maxRechargeValue = 500. A missing code, a token without ':', a
                            // non-numeric part throws and is swallowed.
                            // Limits already assigned keep their new values and the rest keep
                            // their earlier ones.
                            try {
                                while (stringTokenizer.hasMoreElements()) {
                                    String nextToken = stringTokenizer.nextToken();
                                    StringTokenizer pairTokenizer = new StringTokenizer(nextToken, ":");
                                    String key = pairTokenizer.nextToken().trim();
                                    String value = pairTokenizer.nextToken().trim();
                                    // A code repeated in the string keeps its last value, since
                                    // put replaces the earlier one.
                                    hashMap.put(key, value);
                                }
                                // With "691:100" the split yields one part, so index [1] throws
                                // ArrayIndexOutOfBoundsException inside the try, and no limit is
                                // changed.
                                CartoesActivity.maxRechargeValue = Integer.parseInt(hashMap.get("691").split("-")[1]);
                                CartoesActivity.minRechargeValue = Integer.parseInt(hashMap.get("691").split("-")[0]);
                                // Codes 849, 847, 852, 850, 855 and 853 each set one static field
                                // from the number before the '-'.
                                CartoesActivity.cotaLimit = Integer.parseInt(hashMap.get("849").split("-")[0]);
                                int quociente849 = Integer.parseInt(hashMap.get("849").split("-")[1])
                                        / Math.max(1, Integer.parseInt(hashMap.get("849").split("-")[0]));
                                CartoesActivity.availableCotas = Integer.parseInt(hashMap.get("847").split("-")[0]);
                                int quociente847 = Integer.parseInt(hashMap.get("847").split("-")[1])
                                        / Math.max(1, Integer.parseInt(hashMap.get("847").split("-")[0]));
                                CartoesActivity.baseFare = Integer.parseInt(hashMap.get("852").split("-")[0]);
                                int quociente852 = Integer.parseInt(hashMap.get("852").split("-")[1])
                                        / Math.max(1, Integer.parseInt(hashMap.get("852").split("-")[0]));
                                CartoesActivity.ticketCode = Integer.parseInt(hashMap.get("850").split("-")[0]);
                                int quociente850 = Integer.parseInt(hashMap.get("850").split("-")[1])
                                        / Math.max(1, Integer.parseInt(hashMap.get("850").split("-")[0]));
                                CartoesActivity.codePrefix = Integer.parseInt(hashMap.get("855").split("-")[0]);
                                int quociente855 = Integer.parseInt(hashMap.get("855").split("-")[1])
                                        / Math.max(1, Integer.parseInt(hashMap.get("855").split("-")[0]));
                                CartoesActivity.maxAttempts = Integer.parseInt(hashMap.get("853").split("-")[0]);
                                int quociente853 = Integer.parseInt(hashMap.get("853").split("-")[1])
                                        / Math.max(1, Integer.parseInt(hashMap.get("853").split("-")[0]));
                            } catch (Exception e2) {
                            }
                        }
                        // The text in field 20 must equal "27.0", ignoring case. Any other value,
                        // "27.1" included, shows the update dialog, and a reply with 20 or fewer
                        // entries skips the check.
                        if (entries.size() > 20 && !"27.0".equalsIgnoreCase(new String(entries.get(20).value))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder((CartoesActivity) this.context);
                            builder.setMessage("O aplicativo Recarca Certa precisa ser atualizado!\n\nPor favor, visite o Play Store e baixe a atualização.\n\nSeus dados de recargas não serão perdidos!");
                            builder.setTitle("Atualização requerida");
                            // UpdateDialogListener receives this handler together with 0 for the
                            // positive button and 1 for the negative one.
                            builder.setPositiveButton("OK", new UpdateDialogListener(this, 0));
                            builder.setNegativeButton("Cancelar", new UpdateDialogListener(this, 1));
                            builder.create().show();
                        }
                        // Field 21 holds two integers split on ':'; for example, "5000:150" gives
                        // valorCorteTaxaPix 5000 and valorTaxaPix 150. This parse sits outside any
                        // try, so a missing ':' or non-numeric text throws out of handleMessage
                        // before iniciarRecarga runs.
                        if (entries.size() > 21) {
                            String taxaPix = new String(entries.get(21).value);
                            StringTokenizer taxaTokenizer = new StringTokenizer(taxaPix, ":");
                            String corteText = taxaTokenizer.nextToken();
                            String taxaText = taxaTokenizer.nextToken();
                            ((CartoesActivity) this.context).valorCorteTaxaPix = Integer.parseInt(corteText);
                            ((CartoesActivity) this.context).valorTaxaPix = Integer.parseInt(taxaText);
                        }
                    }
                    ((CartoesActivity) this.context).iniciarRecarga();
                    return;
                }
            }
            case 3: {
                int what = msg.what;
                // Type 3 dispatches on what: 28 handles the purchase reply, 30 the confirmation
                // reply, 29 and 31 report timeouts, 12 stores the session and 13 reports lost
                // communication; other values return.
                if (what == 29) {
                    Toast.makeText(((CompraProdutoActivity) this.context).getApplication(), "Timeout recarga Tendencia", 1).show();
                } else if (what == 30) {
                    // The success toast appears before field 2 is checked, so it also shows when
                    // conclui receives the error.
                    Toast.makeText(((CompraProdutoActivity) this.context).getApplication(), "Compra efetuada com sucesso!", 1).show();
                    // The confirmation's reply: status 0 delivers the purchase.
                    ((CompraProdutoActivity) this.context).conclui(CommandBuffer.parseFields((byte[]) msg.obj).get(2).value[0] == 0
                            ? null : Compra.erroConfirmacaoVenda);
                } else if (what == 31) {
                    Toast.makeText(((CompraProdutoActivity) this.context).getApplication(), "Timeout confirmação compra", 1).show();
                } else if (what == 28) {
                    ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) msg.obj);
                    // Any nonzero status ends the purchase through conclui with the error text,
                    // and confirma is not called.
                    if (CardCrypto.byteToInt(entries.get(2).value[0]) != 0) {
                        Toast.makeText(((CompraProdutoActivity) this.context).getApplication(), "Erro recarga Tendencia!", 1).show();
                        ((CompraProdutoActivity) this.context).conclui("Erro recarga Tendencia!");
                    } else if (entries.get(9).length > 16) {
                        // A field 9 longer than 16 bytes only shows a toast; the purchase is
                        // neither confirmed nor concluded.
                        Toast.makeText(((CompraProdutoActivity) this.context).getApplication(), "Erro NSU Tendencia!", 1).show();
                    } else {
                        // Copies field 9 byte by byte into the start of AppConfig.nsu; bytes
                        // beyond its length keep what was there before, and confirma is called
                        // only after the copy.
                        for (int i = 0; i < entries.get(9).length; i++) {
                            AppConfig.nsu[i] = entries.get(9).value[i];
                        }
                        ((CompraProdutoActivity) this.context).confirma();
                    }
                } else if (what == 12) {
                    // 12 and 13: the sign-on a purchase after a restart needs; with the session, the purchase is sent.
                    ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) msg.obj);
                    // signedOn becomes false on a nonzero status or on a key that is not 32 bytes;
                    // in that case neither field is replaced and envia is not called.
                    AppConfig.signedOn = entries.get(3).value[0] == 0 && entries.get(4).length == 32;
                    if (AppConfig.signedOn) {
                        AppConfig.signonData = entries.get(0).value;
                        AppConfig.sessionKey = entries.get(4).value;
                        ((CompraProdutoActivity) this.context).envia();
                    }
                } else if (what == 13) {
                    Toast.makeText(((CompraProdutoActivity) this.context).getApplication(), "Sem comunicação com servidor!!", 1).show();
                } else {
                    return;
                }
                return;
            }
            case 4: {
                int what = msg.what;
                // Types 4 and 5 share this dispatch: 12 stores the session and sends the next
                // request, 13 and 27 report failures, and 26 fills the list of values.
                if (what != 12) {
                    if (what != 13) {
                        if (what != 26) {
                            if (what == 27) {
                                Toast.makeText(((ObterCelularActivity) this.context).getApplication(), "Erro obtendo valores", 1).show();
                            }
                        } else {
                            ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) msg.obj);
                            if (CardCrypto.byteToInt(entries.get(2).value[0]) != 0) {
                                Toast.makeText(((ObterCelularActivity) this.context).getApplication(), "Erro obtendo valores!", 1).show();
                            } else {
                                ObterCelularActivity obterCelularActivity = (ObterCelularActivity) this.context;
                                // The first byte of field 3 is both the stored selectedIndex and
                                // the number of values. Fields 4 onward hold that many values as
                                // decimal text in cents.
                                obterCelularActivity.selectedIndex = CardCrypto.byteToInt(entries.get(3).value[0]);
                                if (obterCelularActivity.selectedIndex == 0) {
                                    Toast.makeText(obterCelularActivity.getApplication(), "Produto Indisponível", 1).show();
                                } else {
                                    obterCelularActivity.radioGroup = new RadioGroup(obterCelularActivity);
                                    obterCelularActivity.radioGroup.setOrientation(RadioGroup.VERTICAL);
                                    int count = CardCrypto.byteToInt(entries.get(3).value[0]);
                                    for (int i = 0; i < count; i++) {
                                        RadioButton radioButton = new RadioButton(obterCelularActivity);
                                        radioButton.setId(View.generateViewId());
                                        int valor = Integer.parseInt(new String(entries.get(i + 4).value));
                                        // Values are in cents: 1550 is shown as R$ 15,50 and 5 as
                                        // R$ 0,05.
                                        radioButton.setText(String.format("R$ %d,%02d", valor / 100, valor % 100));
                                        obterCelularActivity.radioGroup.addView(radioButton);
                                    }
                                    ((ViewGroup) obterCelularActivity.findViewById(R.id.radiogroupValores)).addView(obterCelularActivity.radioGroup);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(((ObterCelularActivity) this.context).getApplication(), "Sem comunicação com servidor!!", 1).show();
                    }
                } else {
                    ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) msg.obj);
                    // On failure only signedOn is cleared and no message is shown; on success the
                    // session is stored and sendPhoneQuery runs.
                    if (entries.get(3).value[0] != 0) {
                        AppConfig.signedOn = false;
                    } else if (entries.get(4).length != 32) {
                        AppConfig.signedOn = false;
                    } else {
                        AppConfig.signonData = entries.get(0).value;
                        AppConfig.sessionKey = entries.get(4).value;
                        AppConfig.signedOn = true;
                        ((ObterCelularActivity) this.context).sendPhoneQuery();
                    }
                }
                return;
            }
            default: {
                int what = msg.what;
                if (what != 12) {
                    if (what != 13) {
                        if (what != 26) {
                            if (what == 27) {
                                Toast.makeText(((SelecionaValorProdutoActivity) this.context).getApplication(), "Erro obtendo valores", 1).show();
                            }
                        } else {
                            ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) msg.obj);
                            if (CardCrypto.byteToInt(entries.get(2).value[0]) != 0) {
                                Toast.makeText(((SelecionaValorProdutoActivity) this.context).getApplication(), "Erro obtendo valores!", 1).show();
                            } else {
                                SelecionaValorProdutoActivity selecionaValorProdutoActivity = (SelecionaValorProdutoActivity) this.context;
                                selecionaValorProdutoActivity.selectedIndex = CardCrypto.byteToInt(entries.get(3).value[0]);
                                if (selecionaValorProdutoActivity.selectedIndex == 0) {
                                    Toast.makeText(selecionaValorProdutoActivity.getApplication(), "Produto Indisponível", 1).show();
                                } else {
                                    selecionaValorProdutoActivity.radioGroup = new RadioGroup(selecionaValorProdutoActivity);
                                    selecionaValorProdutoActivity.radioGroup.setOrientation(RadioGroup.VERTICAL);
                                    int count = CardCrypto.byteToInt(entries.get(3).value[0]);
                                    // versaoMapaCartao is sized to the count, so index i matches
                                    // the i-th button added below; a count of 3 reads fields 4, 5
                                    // and 6.
                                    selecionaValorProdutoActivity.versaoMapaCartao = new int[count];
                                    for (int i = 0; i < count; i++) {
                                        RadioButton radioButton = new RadioButton(selecionaValorProdutoActivity);
                                        radioButton.setId(View.generateViewId());
                                        int valor = Integer.parseInt(new String(entries.get(i + 4).value));
                                        selecionaValorProdutoActivity.versaoMapaCartao[i] = valor;
                                        radioButton.setText(String.format("R$ %d,%02d", valor / 100, valor % 100));
                                        selecionaValorProdutoActivity.radioGroup.addView(radioButton);
                                    }
                                    ((ViewGroup) selecionaValorProdutoActivity.findViewById(R.id.radiogroupValores)).addView(selecionaValorProdutoActivity.radioGroup);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(((SelecionaValorProdutoActivity) this.context).getApplication(), "Sem comunicação com servidor!!", 1).show();
                    }
                } else {
                    ArrayList<TlvEntry> entries = CommandBuffer.parseFields((byte[]) msg.obj);
                    // Same checks as type 4: on failure signedOn is cleared silently, and on
                    // success sendRechargeRequest follows.
                    if (entries.get(3).value[0] != 0) {
                        AppConfig.signedOn = false;
                    } else if (entries.get(4).length != 32) {
                        AppConfig.signedOn = false;
                    } else {
                        AppConfig.signonData = entries.get(0).value;
                        AppConfig.sessionKey = entries.get(4).value;
                        AppConfig.signedOn = true;
                        ((SelecionaValorProdutoActivity) this.context).sendRechargeRequest();
                    }
                }
                return;
            }
        }
    }

    /** Every send and post on a Handler passes through here. */
    @Override
    public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Only the default branch exists, so every type sends exactly as the base Handler does,
        // with the time left unchanged.
        switch (this.type) {
            default:
                return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }
}
