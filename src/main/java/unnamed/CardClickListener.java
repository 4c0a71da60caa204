/*
 * Opens the screen for a tapped menu card: the position fixed at construction picks the activity
 * and its extras, and the menu activity starts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.braderix.recargacerta.AjudaActivity;
import com.braderix.recargacerta.CarteiraActivity;
import com.braderix.recargacerta.CartoesActivity;
import com.braderix.recargacerta.CelularesActivity;
import com.braderix.recargacerta.ConsultaPedidosActivity;
import com.braderix.recargacerta.MainMenuActivity;
import com.braderix.recargacerta.ProdutosActivity;

/**
 * A card of the menu grid, by its position: 0 transport recharge, 1 phone recharge, 2 products,
 * 3 my purchases, 4 wallet, 5 help.
 */
public final class CardClickListener implements View.OnClickListener {
    public final MainMenuActivity activity;
    public final int position;
    public final CardView card;

    public CardClickListener(MainMenuActivity activity, int position, CardView card) {
        this.activity = activity;
        this.position = position;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        // Every branch assigns intent, and default takes position 5 and any other value, so an
        // unexpected position opens the help screen rather than failing.
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(activity, CartoesActivity.class);
                // The card number and operator extras are present but empty, so getStringExtra on
                // these keys gives an empty string rather than null; the student flag is false.
                intent.putExtra("numeroCartaoLeitora", "");
                intent.putExtra("operadoraCartaoLeitora", "");
                intent.putExtra("flgEstudanteCartaoLeitora", false);
                break;
            case 1:
                intent = new Intent(activity, CelularesActivity.class);
                // The phone and product screens both get the same blank ativacao extra.
                intent.putExtra("ativacao", "");
                break;
            case 2:
                intent = new Intent(activity, ProdutosActivity.class);
                intent.putExtra("ativacao", "");
                break;
            case 3:
                intent = new Intent(activity, ConsultaPedidosActivity.class);
                break;
            case 4:
                intent = new Intent(activity, CarteiraActivity.class);
                break;
            default:
                intent = new Intent(activity, AjudaActivity.class);
                break;
        }
        // Started from the menu activity's context; this listener does not finish the menu.
        activity.startActivity(intent);
    }
}
