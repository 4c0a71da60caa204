/*
 * Handles a click for one of many screens, chosen by the action code given at construction: each
 * case casts the stored activity to the screen it expects and reads that screen's fields. Most
 * cases either start another screen with extras or finish the current one with a result intent
 * built from checked radio buttons and text inputs. The payment case first validates the form and
 * sends a start message through the screen's sessionHelper. It then runs the sale on a new thread
 * and posts the reply or error text back through the same handler. Pairing an action with the
 * wrong activity type fails with a ClassCastException at the cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.AdicionarCreditoActivity;
import com.braderix.recargacerta.BluetoothLeActivity;
import com.braderix.recargacerta.CadastroActivity;
import com.braderix.recargacerta.CardAddClickListener;
import com.braderix.recargacerta.CarteiraActivity;
import com.braderix.recargacerta.CartoesActivity;
import com.braderix.recargacerta.CelularesActivity;
import com.braderix.recargacerta.DetalhesCompraActivity;
import com.braderix.recargacerta.FinalizarCompraActivity;
import com.braderix.recargacerta.MainActivity;
import com.braderix.recargacerta.NFC_activity;
import com.braderix.recargacerta.ObterCelularActivity;
import com.braderix.recargacerta.OperadorasActivity;
import com.braderix.recargacerta.SelecionaParametrosTemporalActivity;
import com.braderix.recargacerta.SelecionaRecargaActivity;
import com.braderix.recargacerta.SelecionaTipoCreditoActivity;
import com.braderix.recargacerta.SelecionaValorProdutoActivity;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.ExecutionException;

/**
 * One instance serves one button: the action decides both the activity type the listener expects
 * and what the click does, so a different screen needs its own instance.
 */
public final class ActivityClickListener implements View.OnClickListener {
   /**
    * Selects the switch case in onClick; values 0 to 11 have their own cases, and any other value
    * falls to the default value-selection case.
    */
   public final int action;
   public final AppCompatActivity activityContext;

   public ActivityClickListener(AppCompatActivity context, int action) {
      this.action = action;
      activityContext = context;

   }

   @Override
   public final void onClick(View view) {
      // Counts whether the card carries flag 1; only whether it is nonzero matters, and that
      // becomes the student boolean extra in cases 0 and 7.
      int index = 0;
      switch (action) {
         case 0: {
            BluetoothLeActivity bluetoothActivity = (BluetoothLeActivity) activityContext;
            Intent it = new Intent((AppCompatActivity) bluetoothActivity, CartoesActivity.class);
            // When no card has been read, empty strings and false are still sent, so the card
            // screen always receives all three extras.
            if (bluetoothActivity.transitCard != null) {
               TransitCard card = bluetoothActivity.transitCard;
               // The serial goes out as decimal text, e.g. 123456 becomes "123456".
               it.putExtra("numeroCartaoLeitora", String.format("%d", card.serialNumber));
               it.putExtra("operadoraCartaoLeitora", bluetoothActivity.cardOperator);
               if (bluetoothActivity.transitCard.cardFlag == 1) {
                  ++index;
               }

               it.putExtra("flgEstudanteCartaoLeitora", index != 0);
            } else {
               it.putExtra("numeroCartaoLeitora", "");
               it.putExtra("operadoraCartaoLeitora", "");
               it.putExtra("flgEstudanteCartaoLeitora", false);
            }

            bluetoothActivity.startActivity(it);
            return;
         }
         case 1: {
            CadastroActivity cadastroActivity = (CadastroActivity) activityContext;
            // The flag is stored before the registration thread starts, so it is set even if that
            // thread later fails; apply writes it asynchronously.
            cadastroActivity.preferences.edit().putBoolean("hasRegistroBC",true).apply();
            RegistrationTask registrationTask = new   RegistrationTask(cadastroActivity, 0);
            (new Thread((Runnable) registrationTask)).start();
            // The main screen starts without waiting for the registration thread, and finish
            // removes the sign-up screen from the back stack.
            cadastroActivity.startActivity(new Intent(((CadastroActivity) cadastroActivity), MainActivity.class));
            cadastroActivity.finish();
            return;
         }
         case 2: {
            Context context = (CarteiraActivity)activityContext;
            ((CarteiraActivity) context).startActivity(new Intent(context, AdicionarCreditoActivity.class));
            return;

         }
         case 3: {
            CartoesActivity activity = (CartoesActivity) activityContext;
            // The dialog is built fresh on each click, so input typed into an earlier, dismissed
            // sheet is not carried over.
            BottomSheetDialog dialog =   new BottomSheetDialog((AppCompatActivity) activity);
            dialog.setContentView(LayoutIds.bottom_sheet_add_cartao);
            ImageView arrowImage = dialog.findViewById(ViewIds.bottom_sheet_arrow);
            arrowImage.setOnClickListener(new BottomSheetClickListener(activity, dialog,2));
            TextInputEditText cardNumberInput =   dialog.findViewById(ViewIds.textInputEditTextNumeroCartao);
            TextInputEditText cardNicknameInput =   dialog.findViewById(ViewIds.textInputEditTextApelidoCartao);
            CheckBox studentCheckBox =   dialog.findViewById(ViewIds.checkBoxFlgEstudante);
            studentCheckBox.setOnCheckedChangeListener(new   StudentCheckListener());
            Button saveCardButton =   dialog.findViewById(ViewIds.buttonSalvarCartao);
            saveCardButton.setBackgroundColor((int) activity.getResources().getColor(   ColorIds.colorTranslucentAccent));
            // Saving is handed to CardAddClickListener together with the inputs and the dialog, so
            // it can read the fields and close the sheet.
            saveCardButton.setOnClickListener(new CardAddClickListener(activity, cardNumberInput, cardNicknameInput,
                     studentCheckBox, dialog));
            dialog.show();
            return;
         }
         case 4: {
            CelularesActivity celularesActivity = (CelularesActivity) activityContext;
            Intent operadorasIntent = new Intent(celularesActivity, OperadorasActivity.class);
            operadorasIntent.putExtra("tipoOperadora", "Celular");
            // Request code 10 lets CelularesActivity recognise the chosen operator in its result
            // handler.
            celularesActivity.startActivityForResult(operadorasIntent, 10);
            return;
         }
         case 5: {
            DetalhesCompraActivity detalhesCompraActivity = (DetalhesCompraActivity) activityContext;
            // Status 5 is set on the purchase and stored through the app's box before navigating
            // back, so the previous screen can read the new status.
            detalhesCompraActivity.compra.setStatus(5);
            RecargaCertaApp.compraBox.put(detalhesCompraActivity.compra);
            Toast.makeText(((DetalhesCompraActivity) detalhesCompraActivity).getApplicationContext(),
                     "Atualizando status...", Toast.LENGTH_LONG).show();
            detalhesCompraActivity.onSupportNavigateUp();
            return;
         }
         case 6: {
            FinalizarCompraActivity finalizarCompraActivity = (FinalizarCompraActivity) activityContext;
            // Either an invalid card form or an empty customer name stops the purchase with a
            // toast, before any message is sent or any network work starts.
            if (!finalizarCompraActivity.cardForm.isValid() ||
                     finalizarCompraActivity.customerNameInput.getText().length() == 0) {

               Toast.makeText((Context) finalizarCompraActivity, (CharSequence)   finalizarCompraActivity.getString(ResourceStringsRes.favor_completar_dados),
                        Toast.LENGTH_LONG).show();
               return;
            }

            RecargaCertaApp recargaCertaApp = ((RecargaCertaApp) finalizarCompraActivity.getApplicationContext());
            // Message 1 with arg1 5, the byte length of "Start", tells the screen that the sale is
            // beginning.
            finalizarCompraActivity.sessionHelper.obtainMessage(1, 5, -1,  "Start".getBytes()).sendToTarget();
            MerchantCredentials merchant = new MerchantCredentials();
            merchant.merchantId = "YOUR_MERCHANT_ID";
            merchant.merchantKey = "YOUR_MERCHANT_KEY";
            SaleOrder sale = new SaleOrder();
            sale.setUserName(finalizarCompraActivity.userName);
            // The purchase value text must be a whole number; text such as "10.50" makes parseInt
            // throw before the thread starts.
            PaymentCard creditCard = sale.withAmount(Integer.parseInt( finalizarCompraActivity.valorCompra))
                     .create(finalizarCompraActivity.cardForm.getCardNumber(),
                              finalizarCompraActivity.cardBrand);
            // Expiration is joined as month/year, so MM and YYYY give "MM/YYYY".
            creditCard.setExpiration(String.format("%s/%s",
                     finalizarCompraActivity.cardForm.getExpirationMonth(),
                     finalizarCompraActivity.cardForm.getExpirationYear()));
            creditCard.setCardHolder(finalizarCompraActivity.cardForm.getCardholderName());
            creditCard.setCustomerName(finalizarCompraActivity.customerNameInput.getText().toString());
            // The sale is sent and awaited off the main thread; the answer reaches the screen through sessionHelper.
            new Thread(() -> {
            // If the request task fails, the reply is a communication error, not the unsent sale
            SaleOrder resultado = sale;
            try {
               GatewayEnvironment environment = GatewayEnvironment.SANDBOX;
               SaleRequestTask task = new SaleRequestTask(merchant, environment);
               // get blocks this worker thread, not the main one, until the task finishes; a
               // failure recorded in task.exception is rethrown so that it takes the gateway-error
               // path.
               resultado = task.execute(new SaleOrder[] {sale}).get();
               GatewayException exception = task.exception;
               if (exception != null) throw exception;

               resultado.getResponse();
            } catch (ExecutionException | InterruptedException taskException) {
               // An interrupted or failed task sends message 2 carrying the communication error
               // text, with its byte length as arg1.
               taskException.printStackTrace();
               byte[] erro = "Erro de comunicação".getBytes();
               finalizarCompraActivity.sessionHelper.obtainMessage(2, erro.length, -1, erro).sendToTarget();
               return;
            } catch (GatewayException requestException) {
               GatewayError error = requestException.response;
               Log.v("Cielo", error.status.toString());
               Log.v("Cielo", "Not found");
               // A 404 is only logged verbosely, while other statuses also get an error log with
               // the exception; every gateway error still sends the same "Not found" text, 9
               // bytes, as message 2.
               if (error.status.intValue() != 404) {
                  Log.e("Cielo", (String) null, (Throwable) requestException);
               }
               finalizarCompraActivity.sessionHelper.obtainMessage(2, 9, -1, "Not found".getBytes()).sendToTarget();
               return;
            }
            // On success, message 2 carries the raw response body, and arg1 is the body's
            // character count.
            String body = resultado.getResponse().getBody();
            finalizarCompraActivity.sessionHelper.obtainMessage(2, body.length(), -1, body.getBytes()).sendToTarget();
            return;
            }).start();
            return;
         }
         case 7: {
            NFC_activity activity = (NFC_activity) activityContext;
            Intent cartoesIntent = new Intent(activity, CartoesActivity.class);
            if (activity.rechargeSession != null) {
               // Unlike case 0, the serial comes from the NFC session and the operator is a fixed
               // string rather than a value read from the card.
               cartoesIntent.putExtra("numeroCartaoLeitora", Integer.toString(activity.rechargeSession.serialNumber));
               cartoesIntent.putExtra("operadoraCartaoLeitora", "SPTrans");
               if (activity.rechargeSession.cardFlag == 1) {
                  ++index;
               }

               cartoesIntent.putExtra("flgEstudanteCartaoLeitora", index != 0);
            } else {
               cartoesIntent.putExtra("numeroCartaoLeitora", "");
               cartoesIntent.putExtra("operadoraCartaoLeitora", "");
               cartoesIntent.putExtra("flgEstudanteCartaoLeitora", false);
            }

            activity.startActivity(cartoesIntent);
            return;
         }
         case 8: {
            Intent returnIntent = new Intent();
            ObterCelularActivity obterCelularActivity = (ObterCelularActivity) activityContext;
            returnIntent.putExtra("NUMERO_CELULAR",
                     obterCelularActivity.phoneInput.getText().toString());
            // The key of the nickname extra depends on which screen opened this one, compared
            // ignoring case; any other caller gets no nickname extra.
            if (obterCelularActivity.callerActivity.equalsIgnoreCase("CelularesActivity")) {
               returnIntent.putExtra("CELULAR_APELIDO",obterCelularActivity.apelidoInput.getText().toString());
            }
            if (obterCelularActivity.callerActivity.equalsIgnoreCase("CartoesActivity")) {
               returnIntent.putExtra("CARTAO_APELIDO",obterCelularActivity.apelidoInput.getText().toString());
            }

            // When a value must be picked, a selectedIndex of 0 or no checked radio button returns
            // without setting a result, so the screen stays open.
            if (obterCelularActivity.selecionarValorRecarga)
               if (obterCelularActivity.selectedIndex != 0) {
                  int selectedValorId = obterCelularActivity.radioGroup.getCheckedRadioButtonId();
                  if (selectedValorId < 0) {
                     return;
                  }

                  View selectedRadioByView = obterCelularActivity.findViewById(selectedValorId);
                  RadioButton radioBtn = (RadioButton) selectedRadioByView;
                  // Only digits are kept from the button label, e.g. "R$ 10,00" becomes 1000; a
                  // label with no digits makes parseInt throw.
                  returnIntent.putExtra("VALOR_SELECIONADO", Integer.parseInt(radioBtn.getText().toString().replaceAll("[^0-9]", "")));
              } else {
                  return;
               }
            // Reached when no value selection is required, or once the chosen value has been
            // added.
            obterCelularActivity.setResult(Activity.RESULT_OK, returnIntent);
            obterCelularActivity.finish();
            return;
         }
         case 9: {
            SelecionaParametrosTemporalActivity activity = (SelecionaParametrosTemporalActivity) activityContext;
            int modalRadioBtnId = activity.modalRadioGroup.getCheckedRadioButtonId();
            if (modalRadioBtnId < 0) {
               return;
            }
            View modalRadioBtn = activity.findViewById(modalRadioBtnId);
            // The checked buttons' positions within their groups, not their view ids, index the
            // tariff tables, so the order of children in each group must match the tables.
            int modalId = activity.modalRadioGroup.indexOfChild((RadioButton) modalRadioBtn);
            int periodoRadioBtnId = activity.periodoRadioGroup.getCheckedRadioButtonId();
            if (periodoRadioBtnId < 0) {
               return;
            }
            View periodoRadioBtn = activity.findViewById(periodoRadioBtnId);
            int periodoId = activity.periodoRadioGroup.indexOfChild((RadioButton) periodoRadioBtn);
            // An empty quantity field makes parseInt throw.
            int cotasQtde = Integer.parseInt(activity.qtdeCotasInput.getText().toString());
            // Credit is the quantity times the table entry, e.g. 3 quotas at 440 give 1320.
            int valorCredito = cotasQtde *  activity.cotasIds[modalId][periodoId];
            int codigoBc =  activity.tarifaCodes[modalId][periodoId];
            Intent intent = new Intent();
            intent.putExtra("MODAL", activity.modais[modalId]);
            intent.putExtra("PERIODO", activity.periodos[periodoId]);
            intent.putExtra("IDX_MODAL", modalId);
            intent.putExtra("IDX_PERIODO", periodoId);
            intent.putExtra("QTDE_COTAS", activity.qtdeCotasInput.getText().toString());
            intent.putExtra("VALOR_CREDITO_RECARGA", valorCredito);
            intent.putExtra("CODIGO_BC", codigoBc);
            // The custom result code 5, not RESULT_OK, marks a completed selection for the caller.
            activity.setResult(5, intent);
            activity.finish();
            return;
         }

         case 10: {
            SelecionaRecargaActivity activity = (SelecionaRecargaActivity) activityContext;
            int selectedBtnId = activity.tipoRecargaRadioGroup.getCheckedRadioButtonId();
            if (selectedBtnId < 0) {
               return;
            }
            // The checked button is kept on the activity, and its label text is returned as the
            // recharge type.
            activity.selectedOption =  activity.findViewById(selectedBtnId);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("TIPO_RECARGA", activity.selectedOption.getText());
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
            return;
         }
         case 11: {
            SelecionaTipoCreditoActivity activity = (SelecionaTipoCreditoActivity) activityContext;
            int selectedBtnId = activity.tipoCreditoRadioGroup.getCheckedRadioButtonId();
            if (selectedBtnId < 0) {
               return;
            }
            activity.selectedOption =  activity.findViewById(selectedBtnId);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("TIPO_CREDITO_RECARGA", activity.selectedOption.getText());
            // Result code 3 identifies this credit-type answer to the caller.
            activity.setResult(3, resultIntent);
            activity.finish();
            return;
         }
         default: {
            // Reached by action 12 and by any code without its own case, including negative ones.
            SelecionaValorProdutoActivity activity = (SelecionaValorProdutoActivity) activityContext;
            // With selectedIndex 0 the click does nothing and the screen stays open.
            if (activity.selectedIndex != 0) {
               int selectedBtnId = activity.radioGroup.getCheckedRadioButtonId();
               if (selectedBtnId < 0) {
                  return;
               }
               TextView selectedView =  (TextView) activity.findViewById(selectedBtnId);
               Intent resultIntent = new Intent();
               // The button's position in its group picks the returned entry from
               // versaoMapaCartao, so the group's order must match that array.
               int selectedStart = activity.radioGroup.indexOfChild(selectedView);
               resultIntent.putExtra("VALOR_SELECIONADO",
                        activity.versaoMapaCartao[selectedStart]);
               activity.setResult(Activity.RESULT_OK, resultIntent);
               activity.finish();
            }
            break;
         }
      }
   }
}
