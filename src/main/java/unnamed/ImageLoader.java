/*
 * Mirrors a retriever, request and load chain but does no loading of its own. Only load keeps any
 * state, and into applies it synchronously with setImageResource.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** Puts a drawable into an image view: getRetriever(context).get(screen).load(drawable).into(view). */
public final class ImageLoader {
    public int drawable;

    public static ImageLoader getRetriever(Context context) {
        // Every call returns a fresh loader; the context is not used.
        return new ImageLoader();
    }

    public ImageLoader get(Context screen) {
        // The screen argument is ignored, so load and into act on this same loader.
        return this;
    }

    public ImageLoader load(int drawable) {
        this.drawable = drawable;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(drawable);
    }
}
