/*
 * Holds a single public static counter, in a class extending NativeLoader.
 */
package app.integrity;

public final class GobblerConstants extends NativeLoader {
    public static int counter;
}
