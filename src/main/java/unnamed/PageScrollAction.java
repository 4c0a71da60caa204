package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PageScrollAction implements ViewCommand {

    public final int direction;
    public final PageAccessibilityProvider owner;

    public PageScrollAction(PageAccessibilityProvider owner, int direction) {
        this.direction = direction;
        this.owner = owner;
    }

    /**
     * Direction 0 targets one past the view's e, and any other value one before it. The scroll is
     * animated and only happens when provider.pager.s is true.
     */
    public final boolean perform(View view, CommandArguments arguments) {
        PageAccessibilityProvider provider = owner;
        switch (direction) {
            case 0:
                int i = ((ViewPager2) view).e + 1;
                ViewPager2 pager = provider.pager;
                if (pager.s) {
                    pager.c(i, true);
                }
                // Success is reported even when s is false and no page change happens.
                return true;
            default:
                int i2 = ((ViewPager2) view).e - 1;
                ViewPager2 previousPager = provider.pager;
                if (previousPager.s) {
                    previousPager.c(i2, true);
                }
                return true;
        }
    }
}
