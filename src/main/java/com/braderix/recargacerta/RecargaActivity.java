/*
 * Asks for a recharge amount within limits passed in the intent, showing them as reais and cents.
 * RecargaClickListener gets the minimum, maximum and student flag when the proceed button is
 * pressed. ValorTextWatcher is attached before the initial "0,00" is set, so that first value also
 * passes through it.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.RecargaClickListener;
import unnamed.ValorTextWatcher;
import unnamed.ViewIds;

public class RecargaActivity extends AppCompatActivity {

    public TextView valorRecargaLabel;
    public EditText inputRechargeValue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_recarga);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String tipoCartao = this.getIntent().getStringExtra("tipoCartao");
        // Limits are in cents; missing extras read as 0 and show as "R$ 0,00".
        int valorMinimo = this.getIntent().getIntExtra("valorMinimo", 0);
        int valorMaximo = this.getIntent().getIntExtra("valorMaximo", 0);
        boolean flgCompraEstudante = this.getIntent().getBooleanExtra("flgCompraEstudante", false);

        ImageView imageView = this.findViewById(ViewIds.imageViewRecarga);

        // Only "S" sets an image, bilhete_unico; other types keep the layout's image.
        switch(tipoCartao)
        {
            case "S":
                imageView.setImageResource(DrawableIds.bilhete_unico);
                break;
        }

        valorRecargaLabel = this.findViewById(ViewIds.textViewValorRecarga);
        inputRechargeValue = this.findViewById(ViewIds.inputRechargeValue);

        String.format("Crédito disponível para compra de recarga: R$ 123,00");

        // Example: valorMinimo 1005 splits into 10 and 5, printed "R$ 10,05" because %02d pads the
        // cents.
        String valores = String.format("(Mínimo R$ %d,%02d - Máximo R$ %d,%02d)",
                valorMinimo / 100, valorMinimo % 100,
                valorMaximo / 100, valorMaximo % 100);

        valorRecargaLabel.setText(valores);

        inputRechargeValue.addTextChangedListener(new ValorTextWatcher(this));
        // Set after the watcher is attached, so the watcher sees this first value.
        inputRechargeValue.setText("0,00");
        inputRechargeValue.requestFocus();

        Button btnProsseguir = (Button) this.findViewById(ViewIds.buttonCompraRecargaProsseguir);
        btnProsseguir.setOnClickListener(new RecargaClickListener(this , valorMinimo, valorMaximo, flgCompraEstudante));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

}
