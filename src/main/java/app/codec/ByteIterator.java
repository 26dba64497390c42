/*
 * Walks a byte array from the start, returning each element once as a boxed Byte and advancing the
 * position.
 */
package app.codec;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ByteIterator implements Iterator {
    public byte[] bytes;
    public int position;

    public ByteIterator(byte[] bytes) {
        this.bytes = bytes;
        this.position = 0;
    }

    @Override
    public final boolean hasNext() {
        // Reports no more elements once position reaches the array length, for example position 3
        // on a 3-byte array.
        if ((this.position < this.bytes.length ? '_' : '4') == '4') {
            return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        if (this.position == this.bytes.length) {
            throw new NoSuchElementException();
        }
        Byte value = this.bytes[this.position];
        this.position = this.position + 1;
        return value;
    }
}
