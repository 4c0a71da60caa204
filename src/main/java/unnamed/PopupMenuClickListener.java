/*
 * Routes popup menu selections to screens of the owner's activity: one id starts barcode capture
 * expecting a result, another opens the NFC info screen. ViewIds.one and any unmatched id do
 * nothing, yet every click returns true, so the menu treats each as handled.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.braderix.recargacerta.NFC_InfoActivity;
import com.braderix.recargacerta.barcode.BarcodeCaptureActivity;

public final class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final PopupMenuHost owner;

    public PopupMenuClickListener(PopupMenuHost owner) {
        this.owner = owner;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.one) return true;

        PopupMenuHost owner = this.owner;
        if (id == ViewIds.two) {
            Intent intent = new Intent(owner.activity, BarcodeCaptureActivity.class);
            intent.putExtra("ativacao", "");
            // Request code 1 is what the activity sees when the capture result comes back.
            owner.activity.startActivityForResult(intent, 1);
        } else if (id == ViewIds.three) {
            Intent intent2 = new Intent(owner.activity, NFC_InfoActivity.class);
            owner.activity.startActivity(intent2);
        }
        return true;
    }
}
