package app.codec;

import java.nio.charset.Charset;

/**
 * Holds the UTF-8 charset.
 */
public final class KeyEncoding {
    /**
     * Shared charset for key bytes. UTF-8 is always available on the Java platform.
     */
    public static final Charset utf8 = Charset.forName("UTF-8");
}
