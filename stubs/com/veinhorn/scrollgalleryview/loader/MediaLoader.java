// Stand-in for the ScrollGalleryView library (com.veinhorn.scrollgalleryview): how one gallery entry
// is loaded, written from the app's callers.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one gallery entry into the large view and into its thumbnail.
 */
public interface MediaLoader {

    /** Told when a load has finished, so the gallery can drop its loading indicator. */
    interface SuccessCallback {
        void onSuccess();
    }

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);
}
