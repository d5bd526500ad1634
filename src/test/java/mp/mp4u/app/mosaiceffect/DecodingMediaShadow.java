/*
 * Robolectric shadow for MediaStore.Images.Media.getBitmap. It opens the Uri through the given
 * resolver and decodes the stream, so a test can hand the screen a file Uri and get a real bitmap
 * back.
 */
package mp.mp4u.app.mosaiceffect;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part of MediaStore.Images.Media.getBitmap: it decodes the Uri's stream. */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }
}
