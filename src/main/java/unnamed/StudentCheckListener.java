/*
 * The handler body is empty: neither the button nor the new state is read, and nothing is stored.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The add-card sheet's student checkbox. The box keeps its own state, which CardAddClickListener
 * reads when the card is saved, so a change needs nothing more here.
 */
public final class StudentCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
