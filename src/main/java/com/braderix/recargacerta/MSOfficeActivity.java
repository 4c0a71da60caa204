/*
 * Runs the same three-step flow as the game list, here for two Office editions, Home and
 * Professional, using adapter mode 1 and click listener code 4. The phone-number result (request
 * 6) opens SelecionaValorProdutoActivity (request 7), and its result opens ConfirmaCompraActivity
 * (request 8). The purchase goes out as TIPO_OUTROS with the description "Celular:
 * <phone>\nMSOffice: <product>".
 */
package com.braderix.recargacerta;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ChoiceAdapter;
import unnamed.OfficeProductItem;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.DrawableIds;

public class MSOfficeActivity extends AppCompatActivity {
    public String productName, phoneNumber;
    public int imageResId;
    public int selectedValue;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning on cancellation means the toast in case 6 fires only for result codes other
        // than OK and CANCELED.
        if (resultCode == RESULT_CANCELED) return;
        switch(requestCode) {
            case 6:
                if(resultCode == RESULT_OK) {
                    phoneNumber = data.getStringExtra("NUMERO_CELULAR");

                    Intent i = new Intent(this, SelecionaValorProdutoActivity.class);
                    i.putExtra("produto", productName);
                    i.putExtra("nroCelular", phoneNumber);
                    i.putExtra("imagemResID", (int) imageResId);
                    startActivityForResult(i, 7);
                } else {
                    Toast.makeText(getApplication(), "Erro obtendo celular", Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                // Reached for any result code except CANCELED; VALOR_SELECIONADO defaults to 0
                // when it is absent.
                phoneNumber = data.getStringExtra("NUMERO_CELULAR");
                selectedValue = data.getIntExtra("VALOR_SELECIONADO", 0);

                Intent i = new Intent(this, ConfirmaCompraActivity.class);
                // The product appears in the description too, and no convenience fee is charged.
                i.putExtra("produto", productName);
                i.putExtra("nroCelular", phoneNumber);
                i.putExtra("tipoCompra", Compra.TIPO_OUTROS);
                i.putExtra("imagemResID", (int) imageResId);
                i.putExtra("descricaoCompra", "Celular: " + phoneNumber + "\nMSOffice: " + productName);
                i.putExtra("taxaConveniencia",0);
                i.putExtra("valorCompra", selectedValue);
                // The result of request 8 matches no case and is dropped.
                startActivityForResult(i, 8);
                break;
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_msoffice);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = findViewById(ViewIds.listaMSOffice);
        // Both editions use the same msoffice image.
        ArrayList<OfficeProductItem> jogosList = new ArrayList<>(Arrays.asList(
                new OfficeProductItem("Home", DrawableIds.msoffice),
                new OfficeProductItem("Professional", DrawableIds.msoffice)));
        listView.setAdapter(new ChoiceAdapter(jogosList, this, 1));
        listView.setOnItemClickListener(new CartaoItemClickListener(this, 4));
    }
    @Override
    public final boolean onSupportNavigateUp() {
        // Up only closes the screen, without setting a result.
        finish();
        return true;
    }
}
