/*
 * Lets the user choose transport mode, period and number of quotas for a time-based recharge, then
 * hands the choice to ActivityClickListener mode 9. onCreate sets the quota count to "1", reads
 * the first TarifasSPTrans from the store and copies six values from CartoesActivity into
 * cotasIds. The modais and periodos labels and the cotasIds and tarifaCodes tables share the same
 * shape, three by two.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.RecargaCertaApp;

import io.objectbox.query.Query;

import unnamed.ActivityClickListener;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.ValorTextWatcher;
import unnamed.ViewIds;

public class SelecionaParametrosTemporalActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public TextView label;
    public EditText qtdeCotasInput;

    public RadioGroup modalRadioGroup;
    public RadioGroup periodoRadioGroup;

    public Button btnProsseguir;

    /**
     * Three rows and two columns, the same counts as modais and periodos.
     */
    public final int[][] cotasIds = new int[3][2];

    public final String modais[] = { "Ônibus", "Trilho", "Integrado" };
    public final String periodos[] = { "Mensal", "Diário" };
    /**
     * Indexed like cotasIds, for example tarifaCodes[2][0] is 855.
     */
    public final int tarifaCodes[][] = { { 849, 847 }, { 852, 850 }, { 855, 853 } };

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_seleciona_parametros_temporal);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String tipoCartao = this.getIntent().getStringExtra("tipoCartao");

        ImageView imageView = this.findViewById(ViewIds.imageViewSelecionaParametrosTemporal);

        qtdeCotasInput = this.findViewById(ViewIds.inputQtdeCotas);
        // Set before the watcher is attached, so this first value does not pass through it.
        qtdeCotasInput.setText("1");
        qtdeCotasInput.addTextChangedListener(new ValorTextWatcher(this, qtdeCotasInput));

        // findFirst gives null on an empty box; the query is closed right after to release it.
        Query query = RecargaCertaApp.tarifasBox.query().build();
        TarifasSPTrans tarifas = (TarifasSPTrans) query.findFirst();
        query.close();

        // Copied once at creation, so later changes to these CartoesActivity statics are not seen
        // on this screen.
        cotasIds[0][0] = CartoesActivity.cotaLimit;
        cotasIds[0][1] = CartoesActivity.availableCotas;
        cotasIds[1][0] = CartoesActivity.baseFare;
        cotasIds[1][1] = CartoesActivity.ticketCode;
        cotasIds[2][0] = CartoesActivity.codePrefix;
        cotasIds[2][1] = CartoesActivity.maxAttempts;

        switch(tipoCartao)
        {
            case "S":
                imageView.setImageResource(DrawableIds.bilhete_unico);
                break;
        }

        this.label = this.findViewById(ViewIds.textViewSelecionaParametrosTemporal);

        String descricao = String.format("Modal de transporte");
        this.label.setText(descricao);

        modalRadioGroup = this.findViewById(ViewIds.radioGroupModal);
        periodoRadioGroup = this.findViewById(ViewIds.radioGroupPeriodo);

        btnProsseguir = (Button) this.findViewById(ViewIds.btnProsseguir3);
        btnProsseguir.setOnClickListener(new ActivityClickListener(this, 9));

    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

}
