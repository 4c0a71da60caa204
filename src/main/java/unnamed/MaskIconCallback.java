/*
 * Handles the clear icon of ObterCelularActivity's phone input by setting its masked text to
 * empty.
 */
package unnamed;

import com.braderix.recargacerta.ObterCelularActivity;
import com.github.pinball83.maskededittext.MaskedEditText;

/** The clear icon of ObterCelularActivity's masked number: empties it. */
public final class MaskIconCallback implements MaskedEditText.MaskIconCallback {
    public final ObterCelularActivity activity;

    public MaskIconCallback(ObterCelularActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIconPushed() {
        // setMaskedText resets the text through the mask instead of setting it raw.
        activity.phoneInput.setMaskedText("");
    }
}
