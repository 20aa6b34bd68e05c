// Stand-in for the ScrollGalleryView library (com.veinhorn.scrollgalleryview): one gallery entry,
// written from the app's callers.
package com.veinhorn.scrollgalleryview;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * One entry of a {@link ScrollGalleryView}, loaded through its {@link MediaLoader}.
 */
public class MediaInfo {

    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    MediaLoader getLoader() {
        return loader;
    }
}
