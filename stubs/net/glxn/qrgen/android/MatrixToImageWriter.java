/*
 * Stand-in for the Android part of QRGen (net.glxn.qrgen:android), which no registry serves; the
 * core part is a real dependency. Draws a zxing BitMatrix into a Bitmap, one pixel per module.
 */
package net.glxn.qrgen.android;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;

public final class MatrixToImageWriter {

    private MatrixToImageWriter() {
    }

    public static Bitmap toBitmap(BitMatrix matrix, MatrixToImageConfig config) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? config.getPixelOnColor() : config.getPixelOffColor();
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
