/*
 * Backs three list screens with one adapter, where kind picks the activity, the item type and the
 * row layout. Kind 0 shows transport cards in CartoesActivity, kind 1 shows phones in
 * CelularesActivity, and kind 2 shows purchases in ConsultaPedidosActivity. getView inflates a new
 * row on every call instead of reusing convertView. Card and phone rows get a delete button wired
 * to DeleteItemClickListener with the row's position. That listener removes entries from the same
 * items list and calls notifyDataSetChanged.
 */
package com.braderix.recargacerta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.PhoneEntry;
import unnamed.ViewIds;

public final class ItemListAdapter extends BaseAdapter {

    /* Backing data set */
    public final List items;
    /* Activity link */
    public final AppCompatActivity activity;

    public final int kind;

    /**
     * The activity is cast by kind: 1 to CelularesActivity, 2 to ConsultaPedidosActivity, and any
     * other value to CartoesActivity. A mismatched activity throws ClassCastException here.
     */
    public ItemListAdapter(List items,  Activity activity, int kind) {
        this.kind = kind;
        this.items = items;

        if(kind == 1) {
            this.activity = (CelularesActivity) activity;
        } else if(kind == 2) {
            this.activity = (ConsultaPedidosActivity) activity;
        }else{
            this.activity = (CartoesActivity) activity;
        }

    }

    @Override
    public final int getCount() {

        // Every branch returns items.size(), so the count is the list size for any kind.
        switch(kind){
            case 0:

                return items.size();

            case 1:

                return items.size();

            case 2:

                return items.size();

            default:

                return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {

        switch(kind){
            case 0:

                return (Object) items.get(position);

            case 1:

                return (Object) items.get(position);

            case 2:

                return (Object) items.get(position);

        }
        return (Object) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /* Inflate view, or update it with content */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        switch(kind){

            case 0:
                View view = ((CartoesActivity) activity).getLayoutInflater().inflate(LayoutIds.lista_cartoes, parent, false);

                CartaoTransporte ct = (CartaoTransporte) items.get(position);

                ImageView iv = view.findViewById(ViewIds.lista_cartoes_imagem);
                TextView t1 = view.findViewById(ViewIds.lista_cartoes_nrocartao);
                TextView t2 = view.findViewById(ViewIds.lista_cartoes_descricao);

                // Student cards get a suffix; for example, operadora "X" and numeroLogico "123"
                // give "X - 123 - Estudante".
                t1.setText(ct.getFlgEstudante() ? String.format("%s - %s - Estudante", ct.operadora, ct.numeroLogico) : String.format("%s - %s", ct.operadora, ct.numeroLogico));

                t2.setText(ct.apelido);

                iv.setImageResource(DrawableIds.logo_bu);

                /* Attach a click listener to the "delete" button */
                ((ImageButton) view.findViewById(ViewIds.deleteCardButton)).setOnClickListener(new DeleteItemClickListener(this, position, 0));

                return view;

            case 1:

                View view2 = ((CelularesActivity) activity).getLayoutInflater().inflate(LayoutIds.lista_celulares, parent, false);

                PhoneEntry e = (PhoneEntry) items.get(position);

                ImageView iv2 = (ImageView) view2.findViewById(ViewIds.lista_celulares_imagem);
                TextView t21 = (TextView) view2.findViewById(ViewIds.lista_celulares_nrocelular);
                TextView t22 = (TextView) view2.findViewById(ViewIds.lista_celulares_descricao);

                t21.setText(String.format("%s - %s", e.operadora, e.numero));

                t22.setText(e.descricao);



                int img = e.imagemResId;
                // An imagemResId of 0 means no image, and the layout's default stays.
                if(img != 0) iv2.setImageResource(img);

                ((ImageButton) view2.findViewById(ViewIds.deleteCelButton)).setOnClickListener(new DeleteItemClickListener(this, position, 1));

                return view2;


            // Reached for kind 2 and any kind other than 0 and 1; items must hold Compra objects.
            default:

                View view3 = ((ConsultaPedidosActivity) activity).getLayoutInflater().inflate(LayoutIds.lista_compras, parent, false);

                Compra compra = (Compra) items.get(position);

                ImageView iv3 = (ImageView) view3.findViewById(ViewIds.lista_compras_imagem);
                TextView t31 = (TextView) view3.findViewById(ViewIds.lista_compras_descricao);
                TextView t32 = (TextView) view3.findViewById(ViewIds.lista_compras_status);

                t31.setText(String.format("%s - Cartão %s", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(compra.dataHora), compra.getNumeroLogico()));
                // A phone or product purchase has no card: it is named by its operator or product and its phone.
                if (compra.tipoCompra != Compra.TIPO_SPTRANS) t31.setText(String.format("%s - %s %s", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(compra.dataHora), compra.getProduto(), compra.getNumeroCelular()));

                // valor is in cents: 1250 shows as "R$ 12,50". The status must be a valid index
                // into Compra.strStatus.
                t32.setText(String.format("R$ %d,%02d - %s", compra.getValor()/100, compra.getValor() % 100, Compra.strStatus[compra.getStatus()]));

                // Only tipoCompra 0 gets the logo; other rows keep the layout's image.
                if(compra.tipoCompra == 0) iv3.setImageResource(DrawableIds.logo_bu);

                return view3;


        } // switch
    }

} // ItemListAdapter class
