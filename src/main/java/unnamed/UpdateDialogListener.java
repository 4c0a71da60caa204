/*
 * Click handler for the update dialog. Every button finishes the activity held as the
 * MessageHandler's context, whichever button was pressed. For kind 0 it then also opens the app's
 * store page through an ACTION_VIEW intent.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Buttons of the "update required" dialog: 0 closes the screen and opens the store page, 1 closes it. */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final MessageHandler handler;
    public final int kind;

    public UpdateDialogListener(MessageHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The handler's context must be an Activity, or this throws ClassCastException.
        Activity activity = (Activity) handler.context;
        activity.finish();
        if (kind == 0) {
            // Starting another activity after finish still works, because finish only schedules
            // the close.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.braderix.recargacerta")));
        }
    }
}
