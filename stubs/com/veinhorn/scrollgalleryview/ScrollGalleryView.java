// Stand-in for the ScrollGalleryView library (com.veinhorn.scrollgalleryview): an image gallery
// with a large view above a strip of thumbnails, written from the app's callers. Views are built
// in code.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one entry large (with a spinner until its loader reports success) and every entry as a
 * thumbnail below; tapping a thumbnail shows that entry large. With zoom on, pinching scales the
 * large image between 1x and {@link #MAX_ZOOM}.
 */
public class ScrollGalleryView extends LinearLayout {

    static final float MAX_ZOOM = 4f;

    private final List<MediaInfo> media = new ArrayList<>();
    private final ImageView image;
    private final ProgressBar progress;
    private final LinearLayout thumbnails;
    private final ScaleGestureDetector scaleDetector;
    private int thumbnailSize = 100;
    private boolean zoom;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        FrameLayout frame = new FrameLayout(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        frame.addView(progress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        HorizontalScrollView strip = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        strip.addView(thumbnails);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_ZOOM, image.getScaleX() * detector.getScaleFactor()));
                image.setScaleX(scale);
                image.setScaleY(scale);
                return true;
            }
        });
        image.setOnTouchListener((v, event) -> zoom && scaleDetector.onTouchEvent(event));
    }

    /** Side of each thumbnail, in pixels; applies to thumbnails added afterwards. */
    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    /** Turns pinch zoom of the large image on or off. */
    public ScrollGalleryView setZoom(boolean zoom) {
        this.zoom = zoom;
        if (!zoom) {
            image.setScaleX(1f);
            image.setScaleY(1f);
        }
        return this;
    }

    /**
     * Accepted for the library's API; the large image here is a plain view, so no fragments are
     * added.
     */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    /** Adds a thumbnail per entry; the first entry ever added is shown large. */
    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            final int index = media.size();
            media.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(v -> showMedia(index));
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            info.getLoader().loadThumbnail(getContext(), thumbnail, () -> { });
            if (index == 0) {
                showMedia(0);
            }
        }
        return this;
    }

    /** Loads entry {@code index} into the large view, unzoomed. */
    private void showMedia(int index) {
        image.setScaleX(1f);
        image.setScaleY(1f);
        image.setImageDrawable(null);
        progress.setVisibility(VISIBLE);
        media.get(index).getLoader().loadMedia(getContext(), image, () -> progress.setVisibility(GONE));
    }
}
