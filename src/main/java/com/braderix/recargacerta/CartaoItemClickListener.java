/*
 * Routes a tap on a list row to the next step of the flow, with the list identified by the int
 * passed alongside the host activity. onItemClick switches on that int and casts the stored
 * activity to the one screen that uses that value. It copies the tapped row's fields into that
 * activity's public fields. It then either opens the next screen, mostly for a result, or, for the
 * operator picker, returns the pick to the caller and finishes. Each branch casts both the
 * activity and the row item, so the type value, the hosting activity and the adapter's item class
 * have to match.
 */
package com.braderix.recargacerta;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ProductItem;
import unnamed.OfficeProductItem;
import unnamed.OperadoraItem;
import unnamed.ProdutoItem;
import unnamed.PhoneEntry;

/**
 * Holds no state beyond its two final fields, so one instance per list serves every tap on it.
 */
public final class CartaoItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Picks the branch: 0 casts to ConsultaPedidosActivity, 1 to CartoesActivity, 2 to
     * CelularesActivity, 3 to JogosActivity, 4 to MSOfficeActivity and 5 to OperadorasActivity.
     * Any other value takes the ProdutosActivity branch.
     */
    public final int type;
    public final AppCompatActivity activity;

    public CartaoItemClickListener(final AppCompatActivity appCompatActivity, final int type) {
        this.type = type;
        this.activity = appCompatActivity;
    }

    /**
     * Positions are list rows and n2 is the adapter's row id. A negative id (the id a header or
     * footer row reports) is skipped in every case. The request codes passed to
     * startActivityForResult are what each activity uses to route the result back, so they must
     * stay in step with its onActivityResult.
     */
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        switch (this.type) {
            // This branch handles every type not listed below, not just one value. For a row it
            // stores the tapped product before branching on position.
            default: {
                if (n2 < 0L) return;
                final ProdutosActivity produtosActivity = (ProdutosActivity) this.activity;
                // Stored before the position switch, so a row at a position with no case (0, or
                // above 6) still leaves its product recorded on the activity while starting
                // nothing.
                produtosActivity.produto = ((ProdutoItem) adapterView.getItemAtPosition(n)).nome;
                produtosActivity.imagemResId = ((ProdutoItem) adapterView.getItemAtPosition(n)).imagemResId;
                // Positions 1, 2, 5 and 6 share startPhoneActivity, 3 opens JogosActivity and 4
                // opens MSOfficeActivity. The choice goes by row position, so reordering the
                // product list changes which screen a row opens.
                switch (n) {
                    case 6: {
                        produtosActivity.startPhoneActivity();
                        break;
                    }
                    case 5: {
                        produtosActivity.startPhoneActivity();
                        break;
                    }
                    case 4: {
                        produtosActivity.startActivity(new Intent(produtosActivity, MSOfficeActivity.class));
                        break;
                    }
                    case 3: {
                        produtosActivity.startActivity(new Intent(produtosActivity, JogosActivity.class));
                        break;
                    }
                    case 2: {
                        produtosActivity.startPhoneActivity();
                        break;
                    }
                    case 1: {
                        produtosActivity.startPhoneActivity();
                        break;
                    }
                }
                return;
            }
            // This picker returns its choice to the caller instead of starting a screen.
            case 5: {
                if (n2 < 0L) return;
                final OperadorasActivity operadorasActivity = (OperadorasActivity) this.activity;
                operadorasActivity.selectedName = ((OperadoraItem) adapterView.getItemAtPosition(n)).nome;
                operadorasActivity.selectedIndex = ((OperadoraItem) adapterView.getItemAtPosition(n)).imagemResId;
                final Intent intent = new Intent();
                // setResult comes before finish so this intent is delivered with RESULT_OK.
                // selectedIndex carries the row's imagemResId, not a list position.
                intent.putExtra("OPERADORA_SELECIONADA", operadorasActivity.selectedName);
                intent.putExtra("imagemResID", operadorasActivity.selectedIndex);
                operadorasActivity.setResult(Activity.RESULT_OK, intent);
                operadorasActivity.finish();
                return;
            }
            case 4: {
                final MSOfficeActivity msOfficeActivity = (MSOfficeActivity) this.activity;
                msOfficeActivity.productName = ((OfficeProductItem) adapterView.getItemAtPosition(n)).nome;
                msOfficeActivity.imageResId = ((OfficeProductItem) adapterView.getItemAtPosition(n)).imagemResId;
                // Cases 3 and 4 build the same request, with request code 7 and
                // selecionarValorRecarga true. They differ only in the item class they cast and
                // the callerActivity string.
                final Intent intent2 = new Intent(msOfficeActivity, ObterCelularActivity.class);
                intent2.putExtra("operadoraCelular", msOfficeActivity.productName);
                intent2.putExtra("imagemResID", msOfficeActivity.imageResId);
                intent2.putExtra("callerActivity", "MSOfficeActivity");
                intent2.putExtra("selecionarValorRecarga", true);
                msOfficeActivity.startActivityForResult(intent2, 7);
                return;
            }
            case 3: {
                final JogosActivity jogosActivity = (JogosActivity) this.activity;
                jogosActivity.productName = ((ProductItem) adapterView.getItemAtPosition(n)).nome;
                jogosActivity.imageResId = ((ProductItem) adapterView.getItemAtPosition(n)).imagemResId;
                final Intent intent3 = new Intent(jogosActivity, ObterCelularActivity.class);
                intent3.putExtra("operadoraCelular", jogosActivity.productName);
                intent3.putExtra("imagemResID", jogosActivity.imageResId);
                intent3.putExtra("callerActivity", "JogosActivity");
                intent3.putExtra("selecionarValorRecarga", true);
                jogosActivity.startActivityForResult(intent3, 7);
                return;
            }
            case 2: {
                if (n2 >= 0L) {
                    final CelularesActivity celularesActivity = (CelularesActivity) this.activity;
                    // Row n pairs with listaTelRecUsuario index n - 1, so the list has one row
                    // ahead of the first phone. Tapping row 1 reads index 0, and a DDD of 11 with
                    // phone 987654321 gives "11987654321".
                    celularesActivity.operadora = ((PhoneEntry) adapterView.getItemAtPosition(n)).operadora;
                    // The row shows the number without its area code; the app's list, in the same
                    // order, has both.
                    celularesActivity.numeroCelular = celularesActivity.app.listaTelRecUsuario.get(n - 1).getDdd()
                            + "" + celularesActivity.app.listaTelRecUsuario.get(n - 1).getTelefone();
                    celularesActivity.imagemResId = ((PhoneEntry) adapterView.getItemAtPosition(n)).imagemResId;
                    final Intent intent4 = new Intent(celularesActivity, SelecionaValorProdutoActivity.class);
                    intent4.putExtra("produto", celularesActivity.operadora);
                    intent4.putExtra("nroCelular", celularesActivity.numeroCelular);
                    intent4.putExtra("imagemResID", celularesActivity.imagemResId);
                    celularesActivity.startActivityForResult(intent4, 7);
                }
                return;
            }
            case 1: {
                if (n2 >= 0L) {
                    final CartoesActivity cartoesActivity = (CartoesActivity) this.activity;
                    final CartaoTransporte cartaoTransporte = (CartaoTransporte) adapterView.getItemAtPosition(n);
                    cartoesActivity.operadora = cartaoTransporte.operadora;
                    cartoesActivity.numeroCartao = cartaoTransporte.numeroLogico;
                    cartoesActivity.imagemResId = cartaoTransporte.getImageResID();
                    // tipoCartao is fixed to "S" for every card before the branch, so both target
                    // screens receive the same value.
                    cartoesActivity.tipoCartao = "S";
                    // Student cards go to SelecionaRecargaActivity with request code 2. Other
                    // cards go to SelecionaTipoCreditoActivity with code 3, which also gets the
                    // Pix fee cut-off and fee amount held on CartoesActivity.
                    if (cartaoTransporte.getFlgEstudante()) {
                        final Intent intent5 = new Intent(cartoesActivity, SelecionaRecargaActivity.class);
                        intent5.putExtra("tipoCartao", cartoesActivity.tipoCartao);
                        cartoesActivity.startActivityForResult(intent5, 2);
                    }
                    else {
                        final Intent intent6 = new Intent(cartoesActivity, SelecionaTipoCreditoActivity.class);
                        intent6.putExtra("tipoCartao", cartoesActivity.tipoCartao);
                        intent6.putExtra("valorCorteTaxaPix", cartoesActivity.valorCorteTaxaPix);
                        intent6.putExtra("valorTaxaPix", cartoesActivity.valorTaxaPix);
                        cartoesActivity.startActivityForResult(intent6, 3);
                    }
                }
                return;
            }
            case 0: {
                if (n2 >= 0L) {
                    final ConsultaPedidosActivity consultaPedidosActivity = (ConsultaPedidosActivity) this.activity;
                    final Compra compra = (Compra) adapterView.getItemAtPosition(n);
                    final Intent intent7 = new Intent(consultaPedidosActivity, DetalhesCompraActivity.class);
                    intent7.putExtra("idCompra", compra.id);
                    // Sends the row index minus the leading row next to the purchase id, so
                    // tapping row 3 sends position 2.
                    intent7.putExtra("position", n - 1);
                    consultaPedidosActivity.startActivityForResult(intent7, 1);
                }
                return;
            }
        }
    }
}
