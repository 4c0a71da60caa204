/*
 * Shows the recharge-type choice for a card and passes it on through ActivityClickListener mode 10
 * when the proceed button is pressed. Only tipoCartao "S" changes the image, to bilhete_unico; the
 * radio group is kept in a public field.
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

public class SelecionaRecargaActivity extends AppCompatActivity {

    public TextView label;

    public RadioGroup tipoRecargaRadioGroup;
    public RadioButton selectedOption;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_seleciona_recarga);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String tipoCartao = this.getIntent().getStringExtra("tipoCartao");

        ImageView imageView = this.findViewById(ViewIds.imageViewSelecionaRecarga);

        // Other card types keep the layout's image.
        switch(tipoCartao)
        {
            case "S":
                imageView.setImageResource(DrawableIds.bilhete_unico);
                break;
        }

        this.label = this.findViewById(ViewIds.textViewSelecionaRecarga);

        String descricao = String.format("Selecionar tipo da recarga");
        this.label.setText(descricao);

        tipoRecargaRadioGroup = this.findViewById(ViewIds.radioGroupTipoRecarga);

        Button btnProsseguir = (Button) this.findViewById(ViewIds.btnProsseguir);
        btnProsseguir.setOnClickListener(new ActivityClickListener(this, 10));

    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

}
