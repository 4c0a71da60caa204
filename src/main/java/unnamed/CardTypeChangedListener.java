/*
 * Each time the card form reports a brand change, the new brand's name replaces the previous one
 * on the purchase activity.
 */
package unnamed;

import com.braderix.recargacerta.FinalizarCompraActivity;
import com.braintreepayments.cardform.utils.CardType;
import com.braintreepayments.cardform.view.CardEditText;

/** Keeps FinalizarCompraActivity's cardBrand in step with the brand the card form recognises. */
public final class CardTypeChangedListener implements CardEditText.OnCardTypeChangedListener {
    public final FinalizarCompraActivity activity;

    public CardTypeChangedListener(FinalizarCompraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardTypeChanged(CardType cardType) {
        // Stores the enum constant's name, such as VISA; name() never returns null, so cardBrand
        // holds a constant's name after the first callback.
        activity.cardBrand = cardType.name();
    }
}
