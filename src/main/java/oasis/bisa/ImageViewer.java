package oasis.bisa;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.util.ArrayList;
import java.util.List;

import oasis.bisa.utils.PicassoImageLoader;

public class ImageViewer extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer);
        ArrayList<String> images=getIntent().getStringArrayListExtra("images");
        // The list is sized to the number of URLs, and it requires the "images" extra to be
        // present.
        List<MediaInfo> infos = new ArrayList<>(images.size());

        // Gallery order follows the order of the extra's entries.
        for (String imageUrl : images) {
            infos.add(MediaInfo.mediaLoader(new PicassoImageLoader("http://"+imageUrl)));
        }

        ((ScrollGalleryView) this.findViewById(R.id.scroll_gallery_view))
                .setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())

                .addMedia(infos);
    }
}
