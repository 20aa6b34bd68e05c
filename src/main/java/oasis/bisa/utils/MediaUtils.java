package oasis.bisa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns picked media into bytes or text for upload.
 */
public class MediaUtils {

    /**
     * The bitmap as base64 JPEG text, the form the comment endpoint takes in "image_file".
     */
    public static String convert(Bitmap bitmap) throws IOException {
        return Base64.encodeToString(getFileDataFromBitmap(null, bitmap), Base64.DEFAULT);
    }

    /**
     * The bitmap compressed to JPEG at 80% quality.
     */
    public static byte[] getFileDataFromBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reads the stream to its end. A null stream throws NullPointerException, which callers catch.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, read);
        }
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
