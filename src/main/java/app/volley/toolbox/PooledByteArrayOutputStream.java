/*
 * A ByteArrayOutputStream whose backing arrays come from a ByteArrayPool and go back to it. The
 * constructor takes an array of at least 256 bytes. Each write first makes room through
 * ensureCapacity, and close or finalize returns the current array.
 */
package app.volley.toolbox;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool mPool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.mPool = pool;
        this.buf = this.mPool.getBuf(Math.max(size, 256));
    }

    /**
     * When count + length exceeds the array, it takes a pool array twice that size, copies the
     * written bytes, and returns the old array. For example, with 300 bytes written to a 512-byte
     * array, writing 300 more requests 1200.
     */
    public final void ensureCapacity(int length) {
        int count = this.count;
        if (count + length > this.buf.length) {
            byte[] newBuf = this.mPool.getBuf((count + length) * 2);
            int written = this.count;
            System.arraycopy(this.buf, 0, newBuf, 0, written);
            this.mPool.returnBuf(this.buf);
            this.buf = newBuf;
        }

    }

    @Override
    public void close() throws IOException {
        this.mPool.returnBuf(this.buf);
        // With buf null, a later write fails in ensureCapacity on buf.length.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.mPool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int length) {
        this.ensureCapacity(length);
        super.write(buffer, offset, length);
    }

    @Override
    public synchronized void write(int oneByte) {
        this.ensureCapacity(1);
        super.write(oneByte);
    }
}
