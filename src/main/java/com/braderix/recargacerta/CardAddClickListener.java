/*
 * Saves a card from the add sheet: trims the number and alias into the activity, builds a
 * CartaoTransporte with the activity's operadora, stores it in cartaoBox, adds it to the shown
 * list, refreshes the adapter and closes the sheet.
 */
package com.braderix.recargacerta;

import android.view.View;
import android.widget.CheckBox;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import unnamed.DrawableIds;

public final class CardAddClickListener implements View.OnClickListener {
  public CardAddClickListener(CartoesActivity activity, TextInputEditText numero, TextInputEditText apelido,
                              CheckBox enviar, BottomSheetDialog dialog) {
    cardsActivity = activity;
    numberInput = numero;
    aliasInput = apelido;
    checkBox = enviar;
    this.dialog = dialog;
  }

  public final BottomSheetDialog dialog;
  public final CartoesActivity cardsActivity;
  public final TextInputEditText numberInput;
  public final TextInputEditText aliasInput;
  public final CheckBox checkBox;

  @Override
  public final void onClick(View view) {
    cardsActivity.numeroCartao = numberInput.getText().toString().trim();
    cardsActivity.apelidoCartao = aliasInput.getText().toString().trim();
    // A blank number returns with the sheet still open, though the trimmed values were already
    // written to the activity.
    if (cardsActivity.numeroCartao.length() == 0) return;
    var cartao = new CartaoTransporte();
    cartao.numeroLogico = cardsActivity.numeroCartao;
    cartao.operadora = cardsActivity.operadora;
    cartao.apelido = cardsActivity.apelidoCartao;
    cartao.setImageResID(DrawableIds.logo_bu);
    cartao.setFlgEstudante(checkBox.isChecked());
    // The card is stored before it is added to the list, so the adapter shows only a card that has
    // been put in the box.
    RecargaCertaApp.cartaoBox.put(cartao);
    cardsActivity.cartoes.add(cartao);
    cardsActivity.cartaoAdapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
