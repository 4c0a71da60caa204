/*
 * Contract for consuming an activity result by its request code and returned Intent.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean handleActivityResult(int requestCode, Intent data);
}
