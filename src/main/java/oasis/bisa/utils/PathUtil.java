package oasis.bisa.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * Resolves a picked or captured media Uri to a file-system path.
 */
public class PathUtil {

    /**
     * A file Uri gives its own path; a content Uri is looked up in the media store's DATA column.
     * Throws URISyntaxException for a Uri that resolves to no path.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
        }
        throw new URISyntaxException(uri.toString(), "No file path for this Uri");
    }
}
