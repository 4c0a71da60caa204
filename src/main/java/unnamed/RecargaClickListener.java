/*
 * Parses the amount field into cents and checks it against the bounds passed in. On success it
 * hands the amount and the student flag back as the activity's result and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.braderix.recargacerta.RecargaActivity;

/**
 * RecargaActivity's Prosseguir: the typed value (reais with two decimals, read as cents) must lie
 * within the minimum and maximum given; then it returns the value and the student flag.
 */
public final class RecargaClickListener implements View.OnClickListener {
    public final RecargaActivity activity;
    public final int valorMinimo;
    public final int valorMaximo;
    public final boolean flgCompraEstudante;

    public RecargaClickListener(RecargaActivity activity, int valorMinimo, int valorMaximo, boolean flgCompraEstudante) {
        this.activity = activity;
        this.valorMinimo = valorMinimo;
        this.valorMaximo = valorMaximo;
        this.flgCompraEstudante = flgCompraEstudante;
    }

    @Override
    public void onClick(View view) {
        // Every non-digit is dropped, so "R$ 12,50" becomes 1250 cents, and an empty field reads
        // as 0.
        String digitos = activity.inputRechargeValue.getText().toString().replaceAll("[^0-9]", "");
        long valor = digitos.length() == 0 ? 0 : Long.parseLong(digitos);
        if (valor < valorMinimo || valor > valorMaximo) {
            // The bounds are shown in reais: a minimum of 500 prints as R$ 5,00.
            Toast.makeText(activity.getApplication(), String.format("O valor deve estar entre R$ %d,%02d e R$ %d,%02d",
                    valorMinimo / 100, valorMinimo % 100, valorMaximo / 100, valorMaximo % 100), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        // The cast cannot lose digits, because the check above keeps valor no larger than the int
        // valorMaximo.
        intent.putExtra("VALOR_CREDITO_RECARGA", (int) valor);
        intent.putExtra("flgCompraEstudante", flgCompraEstudante);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
