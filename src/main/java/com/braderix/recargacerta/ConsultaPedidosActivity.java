/*
 * Lists every stored purchase from RecargaCertaApp.compraBox under a header row and refreshes rows
 * in place. When a result with code 1 comes back OK, the purchase at the returned position is
 * re-read by id and replaces its list entry. While the screen is between onResume and onStop it
 * observes RecargaCertaApp.observable and passes each message to ActivityTask 10 on the UI thread.
 * The menu's exit option clears the stored user, logs out of Facebook and ends the process.
 */
package com.braderix.recargacerta;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.ActivityTask;
import unnamed.CompraEntity;
import unnamed.LayoutIds;
import unnamed.MenuIds;
import unnamed.ViewIds;

public class ConsultaPedidosActivity extends AppCompatActivity implements Observer
{
	/**
	 * Built over the same list object as compras, so replacing an element and calling
	 * notifyDataSetChanged redraws that row.
	 */
	public ItemListAdapter adapter;

	public List compras, allCompras;
	public static final int NO_RESULT = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView (LayoutIds.activity_consulta_pedidos);
		setTitle("Minhas recargas");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// allCompras is a read of compraBox of its own, separate from the list that is shown.
		Query allPedidos = RecargaCertaApp.compraBox.query().build();
		// Both queries have no condition, so allCompras and compras each hold every purchase in
		// the box, as two separate lists.
		allCompras = allPedidos.find();
		allPedidos.close();

		ListView listaCompras = (ListView)findViewById(ViewIds.listaCompras);

		QueryBuilder<Compra> builder = RecargaCertaApp.compraBox.query();
		Query<Compra> pedidos = builder.build();
		compras = pedidos.find();
		// Each query is closed once its results are read; the returned lists stay usable after
		// close.
		pedidos.close();

		listaCompras.setFocusable(false);
		listaCompras.addHeaderView((ViewGroup) getLayoutInflater().inflate(LayoutIds.list_compras_header,
				listaCompras, false));
		adapter = new ItemListAdapter(compras, this, 2);
		listaCompras.setAdapter(adapter);

		CartaoItemClickListener listener = new CartaoItemClickListener(this, 0);
		listaCompras.setOnItemClickListener(listener);
	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(MenuIds.popup_menu_action, menu);

		if(menu instanceof MenuBuilder)
		{
			MenuBuilder menuBuilder = (MenuBuilder)menu;
			// Forces icons to show in the overflow menu when the menu is the AppCompat
			// MenuBuilder; any other Menu is left as is.
			menuBuilder.setOptionalIconsVisible(true);
		}

		return true;
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == ViewIds.exit)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

			// The user id and name are overwritten in prefs before the process ends, so the next
			// launch finds no saved user.
			prefs.edit().putString("userId", "").apply();
			prefs.edit().putString("userName", "").apply();


			// Encerra a sessão do Facebook
			LoginManager.getInstance().logOut();

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finishAffinity();
			// System.exit ends the process after finishing every activity in the task, so no
			// in-memory state survives the exit.
			System.exit(0);

			return true;
		}
		else return super.onOptionsItemSelected(item);
	}

	// Ação do botao voltar
	@Override
	public final boolean onSupportNavigateUp()
	{
		finish();
		return true;
	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED)
		{
			return;
		}
		else if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				// The position defaults to 0 when missing and is used as an index into compras.
				int position = data.getIntExtra("position", 0);
				long id = ((Compra) compras.get(position)).id;

				// The single record is read fresh by id so the row shows any status change made
				// while the other screen was open.
				Query<Compra> oneCompra = RecargaCertaApp.compraBox.query(CompraEntity.id.equal(id)).build();
				Compra compra = oneCompra.findFirst();
				oneCompra.close();

				compras.set(position, compra);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// -------------------------------------------------------------------------
	// Ouve eventos da aplicação
	// -------------------------------------------------------------------------
	@Override
	public final void onResume()
	{
	super.onResume();
	// Registration here and removal in onStop mean messages arrive only while the screen is
	// started; adding an already registered observer has no effect.
	RecargaCertaApp.observable.addObserver(this);
}

// -------------------------------------------------------------------------
// Para de observar os eventos da aplicação
// -------------------------------------------------------------------------
	@Override
	public final void onStop()
	{
		super.onStop();
		RecargaCertaApp.observable.deleteObserver(this);
	}

	@Override
	public final void update(Observable arg0, Object arg1)
	{
		// Messages may come from any thread, so ActivityTask 10 is posted to the UI thread.
		runOnUiThread(new ActivityTask(10, this, arg1));
	}
}
