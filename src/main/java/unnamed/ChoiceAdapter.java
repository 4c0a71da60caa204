/*
 * Builds the rows of a choice list: for each position the adapter takes the item, reads its name
 * and icon according to kind, and draws both in a single text view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The choice lists' adapter, one row per item with its icon and name. Kind tells the item type:
 * 0 ProductItem (games), 1 OfficeProductItem (MS Office), 2 OperadoraItem, 3 ProdutoItem.
 */
public final class ChoiceAdapter extends BaseAdapter {
    public final List items;
    public final Activity activity;
    public final int kind;

    public ChoiceAdapter(List items, Activity activity, int kind) {
        this.items = items;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        String nome;
        int imagem;
        // A kind that does not match the list's items makes the cast throw ClassCastException;
        // kind 3 and any other value take the ProdutoItem branch.
        switch (kind) {
            case 0: nome = ((ProductItem) item).nome; imagem = ((ProductItem) item).imagemResId; break;
            case 1: nome = ((OfficeProductItem) item).nome; imagem = ((OfficeProductItem) item).imagemResId; break;
            case 2: nome = ((OperadoraItem) item).nome; imagem = ((OperadoraItem) item).imagemResId; break;
            default: nome = ((ProdutoItem) item).nome; imagem = ((ProdutoItem) item).imagemResId; break;
        }
        // Only a TextView is reused, as it is the only row type this adapter creates.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        // Twelve density-independent pixels in device pixels: at density 2.0 pad is 24, so the
        // icon below is 96 by 96 pixels.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(pad);
        row.setTextSize(18);
        row.setText(nome);
        Drawable icone = activity.getResources().getDrawable(imagem);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // first.
        icone.setBounds(0, 0, pad * 4, pad * 4);
        row.setCompoundDrawables(icone, null, null, null);
        return row;
    }
}
