/*
 * Stand-in for the Android part of QRGen (net.glxn.qrgen:android), which no registry serves; the
 * core part is a real dependency. The colours a QR matrix is drawn with: black on white.
 */
package net.glxn.qrgen.android;

public class MatrixToImageConfig {

    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;

    private final int onColor;
    private final int offColor;

    public MatrixToImageConfig() {
        this(BLACK, WHITE);
    }

    public MatrixToImageConfig(int onColor, int offColor) {
        this.onColor = onColor;
        this.offColor = offColor;
    }

    public int getPixelOnColor() {
        return onColor;
    }

    public int getPixelOffColor() {
        return offColor;
    }
}
