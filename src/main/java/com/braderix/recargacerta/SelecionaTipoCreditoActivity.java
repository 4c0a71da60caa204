/*
 * Shows the credit-type choice for a card recharge and passes it on through ActivityClickListener
 * mode 11 when the proceed button is pressed. Two intent extras in cents feed a notice about a
 * convenience fee for smaller purchases, shown only when both are set. Only tipoCartao "S" changes
 * the image, to bilhete_unico.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.ActivityClickListener;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.ViewIds;

public class SelecionaTipoCreditoActivity extends AppCompatActivity {

    public TextView label;
    public TextView taxaPixLabel;

    public RadioGroup tipoCreditoRadioGroup;
    public RadioButton selectedOption;

    public Button btnProsseguir;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_seleciona_tipo_credito);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String tipoCartao = this.getIntent().getStringExtra("tipoCartao");
        // Both in cents; a missing extra reads as 0.
        int valorCorteTaxaPix = this.getIntent().getIntExtra("valorCorteTaxaPix", 0);
        int valorTaxaPix = this.getIntent().getIntExtra("valorTaxaPix", 0);

        ImageView imageView = this.findViewById(ViewIds.imageViewSelecionaTipoCredito);

        switch(tipoCartao)
        {
            case "S":
                imageView.setImageResource(DrawableIds.bilhete_unico);
                break;
        }

        this.label = this.findViewById(ViewIds.textViewSelecionaTipoCredito);

        String descricao = String.format("Selecionar tipo de crédito da recarga");
        this.label.setText(descricao);

        tipoCreditoRadioGroup = this.findViewById(ViewIds.radioGroupTipoCreditoRecarga);

        btnProsseguir = (Button) this.findViewById(ViewIds.btnProsseguir2);
        taxaPixLabel = this.findViewById(ViewIds.textViewTaxaPix);

        // Shown only when both values are non-zero; otherwise the label keeps its layout text.
        // Example: cut 2000 and fee 150 print "R$ 20,00" and "R$ 1,50".
        if(valorTaxaPix != 0 && valorCorteTaxaPix != 0) {

            String taxaPixText = String.format("Para compras com valor inferior a R$ %d,%02d será cobrada uma taxa de conveniência no valor de R$ %d,%02d",
                    valorCorteTaxaPix / 100, valorCorteTaxaPix % 100,
                    valorTaxaPix / 100, valorTaxaPix % 100);
            taxaPixLabel.setText(taxaPixText);
        }

        btnProsseguir.setOnClickListener(new ActivityClickListener(this, 11));

    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

}
