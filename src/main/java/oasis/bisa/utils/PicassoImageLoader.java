/*
 * Adapts one image URL to the scroll gallery's MediaLoader. The full view and the thumbnail both
 * go through the same Picasso request, which shows the error icon if the download fails.
 */
package oasis.bisa.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import oasis.bisa.R;

/**
 * Loads one image URL with Picasso into the gallery's large view and its thumbnail.
 */
public class PicassoImageLoader implements MediaLoader {
    /**
     * Set once by the constructor and reused by every load, so the large view and its thumbnail
     * show the same picture.
     */
    private String url;

    public PicassoImageLoader(String url) {
        this.url = url;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        load(context, imageView, callback);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
        load(context, thumbnailView, callback);
    }

    private void load(Context context, ImageView imageView, SuccessCallback callback) {
        Picasso.with(context).load(url).error(R.drawable.error_icon).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            // A failed load shows only the error drawable and does not call the gallery's
            // callback, so onSuccess is the only signal the gallery gets.
            @Override
            public void onError() {
            }
        });
    }
}
