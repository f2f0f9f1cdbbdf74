/*
 * Converts pictures to and from bytes and rescales them: changBipmapToByte encodes as PNG, where
 * the quality 100 is ignored since PNG is lossless, and getImage decodes such bytes back;
 * ResizedBitmap scales with filtering on.
 */
package com.example.nhat64.bigbuy2009017.libs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class Utils {
    // A null or undecodable picture gives null.
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static byte[] changBipmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap ResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
