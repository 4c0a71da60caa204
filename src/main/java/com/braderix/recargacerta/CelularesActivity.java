/*
 * Shows the user's recharge phones as a list and chains the screens of a phone top-up through
 * activity results. onCreate builds one PhoneEntry per phone in app.listaTelRecUsuario, with an
 * operator icon looked up by name. onActivityResult then advances on the request code. Code 10
 * stores the chosen operator and icon and opens ObterCelularActivity under 6. Code 6 registers the
 * returned number on a background thread and appends it to the list. Code 7 takes the chosen value
 * and opens ConfirmaCompraActivity under 8. The operator, icon, number and value live in fields so
 * each later step can reuse what an earlier result set.
 */
package com.braderix.recargacerta;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.RecargaCertaApp;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityClickListener;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.PhoneEntry;
import unnamed.RegistrationTask;
import unnamed.ViewIds;

public class CelularesActivity extends AppCompatActivity
{
    /**
     * Read from the default shared preferences under "userId"; ConsultaPedidosActivity's exit
     * option writes that same key.
     */
    public String userId;

    public ItemListAdapter adapter;
    public ArrayList celulares;
    public RecargaCertaApp app;

    /**
     * Filled by onActivityResult across separate results: operadora and imagemResId from code 10
     * are reused when the number arrives under 6 and again when the value arrives under 7.
     */
    public int valorRecarga;
    public String numeroCelular, apelidoCelular, operadora;

    /**
     * Maps lower-case operator names to drawable ids; a name missing from it leaves an entry with
     * icon id 0.
     */
    public HashMap operadoraCodes;
    public int imagemResId;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_celulares);

        setTitle("Recarga celular");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userId = prefs.getString("userId", "");

        app = (RecargaCertaApp) getApplicationContext();

        // Ícones das operadoras
        operadoraCodes = new HashMap();
        operadoraCodes.put("claro", new Integer(DrawableIds.claro));
        operadoraCodes.put("oi", new Integer(DrawableIds.oi));
        operadoraCodes.put("tim", new Integer(DrawableIds.tim));
        operadoraCodes.put("vivo", new Integer(DrawableIds.vivo));

        ListView listaCel = (ListView) findViewById(ViewIds.listaCelulares);
        ArrayList base = new ArrayList();

        if (app.listaTelRecUsuario != null)
        {
            for(int i = 0; i < app.listaTelRecUsuario.size(); i++)
            {
                int opImageResID = 0;
                String celular = app.listaTelRecUsuario.get(i).getTelefone().toString();
                String operadora = app.listaTelRecUsuario.get(i).getOperadora();
                String apelido = app.listaTelRecUsuario.get(i).getApelido();

                // The lookup lower-cases the name first, so "Vivo" matches the "vivo" key and gets
                // DrawableIds.vivo; any other name falls to the else branch with opImageResID
                // still 0.
                if (operadoraCodes.get(app.listaTelRecUsuario.get(i).getOperadora().toLowerCase()) != null)
                {
                    opImageResID = (Integer) operadoraCodes.get(app.listaTelRecUsuario.get(i).getOperadora().toLowerCase());
                    long idTelRec = app.listaTelRecUsuario.get(i).getIdTelefoneRecarga();
                    base.add(new PhoneEntry(celular, operadora, apelido, opImageResID));
                }
                else
                {
                    long idTelRec = app.listaTelRecUsuario.get(i).getIdTelefoneRecarga();
                    base.add(new PhoneEntry(celular, operadora, apelido, opImageResID));
                }
            }
        }

        // celulares and the adapter share this same list object, so entries appended later in
        // onActivityResult show up after notifyDataSetChanged.
        celulares = base;

        listaCel.setFocusable(false);
        // The header is added before setAdapter, the order ListView needs on older Android
        // versions.
        listaCel.addHeaderView((ViewGroup) getLayoutInflater().inflate(LayoutIds.list_celulares_header, listaCel, false));
        adapter = new ItemListAdapter(celulares, this, 1);
        listaCel.setAdapter(adapter);

        CartaoItemClickListener listener = new CartaoItemClickListener(this, 2);
        listaCel.setOnItemClickListener(listener);

        Button addNewButton = (Button)findViewById(ViewIds.addCelular);
        ActivityClickListener newButtonListener = new ActivityClickListener(this, 4);
        addNewButton.setOnClickListener(newButtonListener);
    }

    // Ação do botao voltar
    @Override
    public final boolean onSupportNavigateUp()
    {
        // The "ativacao" extra picks how back works: "app_externa" closes every activity in the
        // task, and any other value closes only this screen.
        String ativacao = getIntent().getStringExtra("ativacao");

        if (ativacao.equalsIgnoreCase("app_externa"))
            finishAffinity();
        else
            finish();

        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning early on cancel means a canceled result never reaches the data reads below.
        if (resultCode == RESULT_CANCELED)
        {
            return;
        }
        else if (requestCode == 6)
        {
            numeroCelular = data.getStringExtra("NUMERO_CELULAR");
            apelidoCelular = data.getStringExtra("CELULAR_APELIDO");
            // The registration runs on its own thread and is not awaited, so the row is added and
            // shown straight away.
            Thread requestThread = new Thread(new RegistrationTask(this, 1));
            requestThread.start();
            // Operator and icon come from the earlier code-10 result, not from this intent.
            celulares.add(new PhoneEntry(numeroCelular, operadora, apelidoCelular, imagemResId));
            adapter.notifyDataSetChanged();
        }
        else if (requestCode == 10)
        {
            operadora = data.getStringExtra("OPERADORA_SELECIONADA");
            // The icon id defaults to 0 when the result does not carry "imagemResID".
            imagemResId = data.getIntExtra("imagemResID", 0);

            Intent obterCelularIntent = new Intent(this, ObterCelularActivity.class);
            obterCelularIntent.putExtra("operadoraCelular", operadora);
            obterCelularIntent.putExtra("imagemResID", imagemResId);
            obterCelularIntent.putExtra("callerActivity", "CelularesActivity");
            obterCelularIntent.putExtra("selecionarValorRecarga", false);
            startActivityForResult(obterCelularIntent, 6);
        }

        else if (requestCode == 7)
        {
            // The value defaults to 0 when missing; ConfirmaCompraActivity treats it as cents, so
            // 1500 shows as "R$ 15,00".
            valorRecarga = data.getIntExtra("VALOR_SELECIONADO", 0);
            String desc = "Celular: " + numeroCelular + "\n" + "Recarga celular pré-pago";

            Intent compraIntent = new Intent(this, ConfirmaCompraActivity.class);
            compraIntent.putExtra("produto", operadora);
            compraIntent.putExtra("nroCelular", numeroCelular);
            // TIPO_CELULAR becomes the tipoCompra of the record that ConfirmaCompraActivity
            // builds; fee 0 makes that screen hide its fee and total lines.
            compraIntent.putExtra("tipoCompra", Compra.TIPO_CELULAR);
            compraIntent.putExtra("imagemResID", imagemResId);
            compraIntent.putExtra("descricaoCompra", desc);
            compraIntent.putExtra("taxaConveniencia", 0);
            compraIntent.putExtra("valorCompra", valorRecarga);
            startActivityForResult(compraIntent, 8);
        }
    }
}
