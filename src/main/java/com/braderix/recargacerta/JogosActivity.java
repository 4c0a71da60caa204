/*
 * Lists game top-up products and chains three screens for the chosen one: a phone-number result
 * (request 6), then SelecionaValorProdutoActivity to pick the value (request 7), then
 * ConfirmaCompraActivity (request 8) with the purchase typed as TIPO_OUTROS. Item clicks go to
 * CartaoItemClickListener with code 3. productName and imageResId are read from this activity's
 * fields as each result comes back, so they must be set before the request 6 result arrives.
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
import unnamed.ProductItem;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.DrawableIds;

public class JogosActivity extends AppCompatActivity {
    public String productName, phoneNumber;
    public int imageResId, selectedValue;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancellation stops the chain here, so the error toast in case 6 shows only for
        // result codes other than OK and CANCELED.
        if (resultCode == RESULT_CANCELED) return;
        switch(requestCode) {
            case 6:
                if(resultCode == RESULT_OK) {
                    phoneNumber = data.getStringExtra("NUMERO_CELULAR");

                    Intent i;
                    i = new Intent(this, SelecionaValorProdutoActivity.class);
                    i.putExtra("produto", productName);
                    i.putExtra("nroCelular", phoneNumber);
                    i.putExtra("imagemResID", (int) imageResId);
                    startActivityForResult(i, 7);
                } else {
                    Toast.makeText(getApplication(), "Erro obtendo celular", Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                // Unlike request 6, this case does not check for RESULT_OK, so any result that is
                // not a cancellation goes on; a missing value extra gives 0.
                phoneNumber = data.getStringExtra("NUMERO_CELULAR");
                selectedValue = data.getIntExtra("VALOR_SELECIONADO", 0);
                Intent i = new Intent(this, ConfirmaCompraActivity.class);
                // The product name goes into the description too, and no convenience fee is
                // charged.
                i.putExtra("produto", productName);
                i.putExtra("nroCelular", phoneNumber);
                i.putExtra("tipoCompra", Compra.TIPO_OUTROS);
                i.putExtra("imagemResID", (int) imageResId);
                i.putExtra("descricaoCompra", "Celular: " + phoneNumber + "\nRecarga jogos: " + productName);
                i.putExtra("valorCompra", selectedValue);
                i.putExtra("taxaConveniencia", 0);
                // No case handles request 8, so its result is ignored here.
                startActivityForResult(i, 8);
                break;
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_jogos);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = findViewById(ViewIds.listaJogos);
        ArrayList<ProductItem> jogosList = new ArrayList<>(Arrays.asList(
                new ProductItem("IMVU", DrawableIds.imvu_logo),
                new ProductItem("League of legends", DrawableIds.league),
                new ProductItem("Level UP", DrawableIds.levelup),
                new ProductItem("Steam", DrawableIds.steam_logo),
                new ProductItem("XBox Cash", DrawableIds.xboxcash),
                new ProductItem("XBox Live", DrawableIds.xboxlive)));
        listView.setAdapter(new ChoiceAdapter(jogosList, this, 0));
        listView.setOnItemClickListener(new CartaoItemClickListener(this, 3));
    }
    @Override
    public final boolean onSupportNavigateUp() {
        // Up only closes the screen, without setting a result.
        finish();
        return true;
    }
}
