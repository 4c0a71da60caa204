/*
 * Handles a tap on a list row's delete button. It removes the row from the adapter's items and
 * refreshes the list, then deletes the matching record. For kind 0 the record is a transport card,
 * deleted from the card box by its id. For any other kind the record is a phone: a RemovePhoneTask
 * is started on a new thread with the phone's recharge id, and the phone is dropped from the
 * app-wide list.
 */
package com.braderix.recargacerta;

import android.view.View;
import android.widget.BaseAdapter;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.TelefoneRecargaUsuarioDTO;

import io.objectbox.Cursor;
import io.objectbox.query.Query;

import unnamed.CartaoTransporteEntityInfo;
import unnamed.RemovePhoneTask;

public final class DeleteItemClickListener implements View.OnClickListener {

    public final BaseAdapter adapter;

    /* Position on listview data set */
    public final int position;

    /**
     * Selects the branch in onClick: 0 deletes a card, and any other value deletes a phone.
     */
    public final int kind;

    public DeleteItemClickListener(BaseAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        switch(kind){

            case 0:

                    // The id must be read before items.remove, because after removal the same
                    // position holds the next item.
                    long id = ((CartaoTransporte) ((ItemListAdapter) adapter).items.get(position)).id;

                    ((ItemListAdapter) adapter).items.remove(position);
                    ((ItemListAdapter) adapter).notifyDataSetChanged();

                    // remove the card from the box through a query on its id
                    Query query = RecargaCertaApp.cartaoBox.query(CartaoTransporteEntityInfo.id.equal(id)).build();
                    // Deletes every stored object whose id matches, then closes the query to
                    // release it.
                    query.remove();
                    query.close();

                break;


            // Position must index the same phone in items and in rcApp.listaTelRecUsuario, so both
            // lists must keep the same order.
            default:



                ((ItemListAdapter) adapter).items.remove(position);
                ((ItemListAdapter) adapter).notifyDataSetChanged();

                // Any exception here is discarded, but the row has already left items, so the list
                // view and rcApp.listaTelRecUsuario can differ in length afterwards.
                try {
                    RecargaCertaApp rcApp= ((RecargaCertaApp) ((CelularesActivity) ((ItemListAdapter) adapter).activity).getApplicationContext());
                    TelefoneRecargaUsuarioDTO tel = (TelefoneRecargaUsuarioDTO) rcApp.listaTelRecUsuario.get(position);
                    // tel is read before it is removed from the list, so the task still gets the
                    // right id.
                    new Thread(new RemovePhoneTask((CelularesActivity) ((ItemListAdapter) adapter).activity, tel.getIdTelefoneRecarga())).start();
                    rcApp.listaTelRecUsuario.remove(position);
                } catch (Exception e) {}



                break;

        } // switch

    } // onClick (View v)

} // DeleteItemClickListener class
