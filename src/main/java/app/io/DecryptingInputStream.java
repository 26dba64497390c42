/*
 * Decrypts a wrapped stream in fixed-size blocks and serves the plaintext through the standard
 * read methods. Each read path calls fillBlock. When the current block is used up, fillBlock reads
 * a whole block, advances two four-entry key arrays, and XORs the block with bytes of one key
 * entry. One byte of lookahead in mNextByte tells it when the block just filled is the last. The
 * last block's final byte then gives the number of padding bytes to hide.
 */
package app.io;

import common.util.Utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
    public short mBlockIndex;
    public int mNextByte;
    public final int mBlockSize;
    public byte[] mBlock;
    public long[] mKeyA;
    public long[] mKeyB;
    public int mBlockPos;
    public int mBlockLimit;

    public DecryptingInputStream(InputStream stream, int seedA, int seedB, short blockSize, int seedC, int mask) throws IOException {
        super(stream);
        // Integer.MAX_VALUE marks that no lookahead byte has been read yet, since in.read() yields
        // only -1 to 255.
        this.mNextByte = Integer.MAX_VALUE;
        // Clamped to 4..8, so 2 becomes 4 and 16 becomes 8; a long key entry supplies at most 8
        // bytes.
        this.mBlockSize = Math.min(Math.max(blockSize, 4), 8);
        this.mBlock = new byte[this.mBlockSize];
        this.mKeyA = new long[4];
        this.mKeyB = new long[4];
        // Starting the position at the block size makes the first fillBlock read a block.
        this.mBlockPos = this.mBlockSize;
        this.mBlockLimit = this.mBlockSize;
        this.mKeyA = Utils.expandKey(seedA ^ mask, this.mBlockSize ^ mask);
        this.mKeyB = Utils.expandKey(seedB ^ mask, seedC ^ mask);
    }

    @Override
    public final int available() throws IOException {
        this.fillBlock();
        return this.mBlockLimit - this.mBlockPos;
    }

    /**
     * Reads and decrypts the next block once the current one is used up.
     * The last block's final byte holds the padding length.
     */
    public final int fillBlock() throws IOException {
        if (this.mNextByte == Integer.MAX_VALUE) {
            this.mNextByte = this.in.read();
        }

        if (this.mBlockPos == this.mBlockSize) {
            this.mBlock[0] = (byte)this.mNextByte;
            // A negative lookahead here means the stream ended where a block should begin; a
            // stream with no bytes therefore fails on the first read.
            if (this.mNextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }

            int filled = 1;

            // in.read may return fewer bytes than asked for, so this loop keeps reading until the
            // block is full or the stream ends.
            do {
                int read = this.in.read(this.mBlock, filled, this.mBlockSize - filled);
                if (read <= 0) {
                    break;
                }

                filled += read;
            } while(filled < this.mBlockSize);

            if (filled < this.mBlockSize) {
                throw new IllegalStateException("unexpected block size");
            }

            // Adds an mKeyB entry to an mKeyA entry times 2147483085, then splits the result by
            // 2147483647. The remainder (from the mKeyA entry at mBlockIndex % 4) goes to mKeyA,
            // and the quotient (from the entry at (mBlockIndex + 3) % 4) goes to mKeyB. Both are
            // stored at slot (mBlockIndex + 3) % 4.
            long nextKey = (this.mKeyA[this.mBlockIndex % 4] * 2147483085L + this.mKeyB[(this.mBlockIndex + 2) % 4]) % 2147483647L;
            this.mKeyB[(this.mBlockIndex + 3) % 4] = (this.mKeyA[(this.mBlockIndex + 3) % 4] * 2147483085L + this.mKeyB[(this.mBlockIndex + 2) % 4]) / 2147483647L;
            this.mKeyA[(this.mBlockIndex + 3) % 4] = nextKey;

            for(int i = 0; i < this.mBlockSize; ++i) {
                // Byte i is XORed with bits 8i to 8i+7 of mKeyA[mBlockIndex], lowest byte first.
                // mBlockIndex stays within 0..3 because it is reduced modulo 4 after each block.
                this.mBlock[i] = (byte)((int)((long)this.mBlock[i] ^ this.mKeyA[this.mBlockIndex] >> (i << 3) & 255L));
            }

            this.mBlockIndex = (short)((this.mBlockIndex + 1) % 4);
            this.mNextByte = this.in.read();
            this.mBlockPos = 0;
            // With the stream exhausted, the last byte is the padding count: an 8-byte block
            // ending in 3 exposes only its first 5 bytes.
            this.mBlockLimit = this.mNextByte < 0 ? this.mBlockSize - (this.mBlock[this.mBlockSize - 1] & 255) : this.mBlockSize;
        }

        return this.mBlockLimit;
    }

    @Override
    public final int read() throws IOException {
        this.fillBlock();
        if (this.mBlockPos >= this.mBlockLimit) {
            return -1;
        } else {
            byte[] block = this.mBlock;
            int pos = this.mBlockPos++;
            return block[pos] & 255;
        }
    }

    @Override
    public final long skip(long count) throws IOException {
        long skipped;
        for(skipped = 0L; skipped < count && this.read() != -1; ++skipped) {
            ;
        }

        return skipped;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Returns -1 only when no byte was copied, otherwise the count copied; for example, 3 when
        // the data ends after 3 of 10 requested bytes.
        int end = offset + length;
        for (int pos = offset; pos < end; pos++) {
            this.fillBlock();
            if (this.mBlockPos >= this.mBlockLimit) {
                if (pos == offset) {
                    return -1;
                }
                return length - (end - pos);
            }
            byte[] block = this.mBlock;
            int blockPos = this.mBlockPos++;
            buffer[pos] = block[blockPos];
        }
        return length;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }
}
