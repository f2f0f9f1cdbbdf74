package com.example.nhat64.bigbuy2009017.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picture into the ESC/POS raster command (GS v 0) of a thermal printer.
 */
public class PrintPicture {
    /**
     * nWidth is the paper's width in dots (384 for 58 mm, 570 for 80 mm); the picture is scaled
     * to it, and a dot is printed where the pixel is dark. nMode is the command's density mode.
     */
    public static byte[] POS_PrintBMP(Bitmap bitmap, int nWidth, int nMode) {
        int width = (nWidth + 7) / 8 * 8;
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerRow = width / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(nMode);
        out.write(bytesPerRow & 0xFF);
        out.write(bytesPerRow >> 8);
        out.write(height & 0xFF);
        out.write(height >> 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            for (int b = 0; b < bytesPerRow; b++) {
                int bits = 0;
                for (int i = 0; i < 8; i++) {
                    int p = row[b * 8 + i];
                    int gray = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                    // transparent counts as white paper
                    if (Color.alpha(p) > 127 && gray < 128) bits |= 0x80 >> i;
                }
                out.write(bits);
            }
        }
        return out.toByteArray();
    }
}
