/*
 * Stand-in for androidx's ExifInterface (androidx.exifinterface, which no registry here serves); not part of the app.
 * Only what Glide's image header parser calls, read through the platform's android.media.ExifInterface.
 */
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream in) throws IOException {
        // Needs API 24 for the platform's stream constructor; androidx's class also works on
        // earlier levels.
        exif = new android.media.ExifInterface(in);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
