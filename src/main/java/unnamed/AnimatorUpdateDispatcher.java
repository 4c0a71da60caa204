package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;

/**
 * Forwards animator updates to one of two Material helpers. The target must be the ViewGroup type
 * expected by the chosen kind.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final ViewGroup target;

   public AnimatorUpdateDispatcher(ViewGroup target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch (this.kind) {
         // Kind 0 expects a ClippableRoundedCornerLayout. Any other kind is treated as a
         // DrawerLayout.
         case 0:
            MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout)this.target, animator);
            break;
         default:
            DrawerLayoutUtils.a((DrawerLayout)this.target, animator);
      }

   }
}
