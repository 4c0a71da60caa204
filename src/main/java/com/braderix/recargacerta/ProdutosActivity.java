/*
 * Lets the user pick a non-phone product and carries the purchase through a chain of screens
 * started for result. Rows are handled by CartaoItemClickListener mode 6, and startPhoneActivity
 * opens ObterCelularActivity. onActivityResult moves the data forward: request 6 leads to
 * SelecionaValorProdutoActivity under request 7, and request 7 leads to ConfirmaCompraActivity
 * under request 8. produto and imagemResId are forwarded by every launch here, so they must be set
 * before any of them.
 */
package com.braderix.recargacerta;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ChoiceAdapter;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.ProdutoItem;
import unnamed.ViewIds;

@SuppressWarnings("WeakerAccess")
public class ProdutosActivity extends AppCompatActivity {

    public String produto;
    public int imagemResId;
    public int valorSelecionado;
    public String numeroCelular;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child, including ObterCelularActivity closed with Up without a result, ends
        // the chain here.
        if(resultCode == RESULT_CANCELED)
            return;

        switch(requestCode) {
            // Request 6 needs RESULT_OK; any other code that is not a cancel shows the error
            // toast.
            case 6:
                if(resultCode == RESULT_OK) {

                    this.numeroCelular = data.getStringExtra("NUMERO_CELULAR");

                    // The number goes on to value selection, whose result returns as request 7.
                    Intent intent = new Intent(this, SelecionaValorProdutoActivity.class);
                    intent.putExtra("produto", this.produto);
                    intent.putExtra("nroCelular", this.numeroCelular);
                    intent.putExtra("imagemResID", this.imagemResId);
                    this.startActivityForResult(intent, 7);
                }
                else
                    Toast.makeText(this.getApplication(), "Erro obtendo celular", Toast.LENGTH_LONG).show();
                break;

            // Request 7 accepts any code other than RESULT_CANCELED; it comes back from
            // SelecionaValorProdutoActivity or from the ObterCelularActivity started by
            // startPhoneActivity, and both must supply NUMERO_CELULAR and VALOR_SELECIONADO.
            case 7:
                {
                    this.numeroCelular = data.getStringExtra("NUMERO_CELULAR");
                    // A missing value reads as 0 and is passed on as the purchase value.
                    this.valorSelecionado = data.getIntExtra("VALOR_SELECIONADO", 0);

                    Intent intent = new Intent(this, ConfirmaCompraActivity.class);
                    intent.putExtra("produto", this.produto);
                    intent.putExtra("nroCelular", this.numeroCelular);
                    intent.putExtra("tipoCompra", Compra.TIPO_OUTROS);
                    intent.putExtra("imagemResID", this.imagemResId);
                    // With produto "Netflix" this reads "Celular: " plus the number, a line break,
                    // then "Produto: Netflix".
                    intent.putExtra("descricaoCompra", "Celular: " + this.numeroCelular + "\nProduto: " + this.produto);
                    // Products carry no convenience fee; the product name also travels in
                    // descricaoCompra.
                    intent.putExtra("taxaConveniencia", 0);
                    intent.putExtra("valorCompra", this.valorSelecionado);

                    // No case handles request 8, so that result is ignored here.
                    this.startActivityForResult(intent, 8);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_produtos);
        this.setTitle("Recarga outros produtos");

        final ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ListView list = this.findViewById(ViewIds.listaProdutos);
        ArrayList<ProdutoItem> data = new ArrayList<ProdutoItem>(Arrays.asList(
                new ProdutoItem("Facebook", DrawableIds.facebook),
                new ProdutoItem("Google Play", DrawableIds.googleplay),
                new ProdutoItem("Jogos", DrawableIds.videogame),
                new ProdutoItem("Microsoft Office", DrawableIds.msoffice),
                new ProdutoItem("Netflix", DrawableIds.netflix),
                new ProdutoItem("Uber", DrawableIds.uber)
        ));

        ChoiceAdapter adapter = new ChoiceAdapter(data, this, 3);
        list.setAdapter(adapter);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(LayoutIds.list_produtos_header, list, false);
        list.addHeaderView(header);

        list.setOnItemClickListener(new CartaoItemClickListener(this, 6));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // "app_externa" closes every activity of the task with finishAffinity; any other value
        // closes only this screen.
        String ativacao = this.getIntent().getStringExtra("ativacao");
        if(ativacao.equalsIgnoreCase("app_externa"))
            this.finishAffinity();
        else
            this.finish();

        return true;
    }

    /**
     * Skips the separate value screen: ObterCelularActivity gets selecionarValorRecarga true so it
     * picks the value itself, and its result returns under request 7 like
     * SelecionaValorProdutoActivity; the product name becomes its title and the operator string of
     * request 106.
     */
    public final void startPhoneActivity()
    {
        Intent intent = new Intent(this, ObterCelularActivity.class);
        intent.putExtra("operadoraCelular", this.produto);
        intent.putExtra("imagemResID", this.imagemResId);
        intent.putExtra("callerActivity", "ProdutosActivity");
        intent.putExtra("selecionarValorRecarga", true);

        this.startActivityForResult(intent, 7);
    }

}
