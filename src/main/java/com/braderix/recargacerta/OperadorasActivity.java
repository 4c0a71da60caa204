/*
 * Lists the operators the user can pick: four mobile carriers when the tipoOperadora extra is
 * "Celular" in any letter case, otherwise only SPTrans. The list uses ChoiceAdapter mode 2 with a
 * header row on top, and taps go to CartaoItemClickListener mode 5.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ChoiceAdapter;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.OperadoraItem;
import unnamed.ViewIds;

public class OperadorasActivity extends AppCompatActivity {

    public String tipoOperadora;
    public String selectedName;
    public int selectedIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_operadoras);

        final ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        this.tipoOperadora = this.getIntent().getStringExtra("tipoOperadora");
        ListView list = this.findViewById(ViewIds.listaOperadoras);
        ArrayList<OperadoraItem> data;
        // Any other value, including a different spelling, falls to the single SPTrans entry.
        if(tipoOperadora.equalsIgnoreCase("Celular"))
            data = new ArrayList<OperadoraItem>(Arrays.asList(
                    new OperadoraItem("Claro", DrawableIds.claro),
                    new OperadoraItem("Oi", DrawableIds.oi),
                    new OperadoraItem("Tim", DrawableIds.tim),
                    new OperadoraItem("Vivo", DrawableIds.vivo)
            ));
        else
            data = new ArrayList<OperadoraItem>(Arrays.asList(
                    new OperadoraItem("SPTrans", DrawableIds.bilhete_unico)
            ));

        ChoiceAdapter adapter = new ChoiceAdapter(data, this, 2);
        list.setAdapter(adapter);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(LayoutIds.list_operadoras_header, list, false);
        // With the header added, ListView counts it as position 0, so the first operator arrives
        // at position 1 in click callbacks.
        list.addHeaderView(header);

        // Clicks are handled by CartaoItemClickListener in mode 5.
        list.setOnItemClickListener(new CartaoItemClickListener(this, 5));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

}
