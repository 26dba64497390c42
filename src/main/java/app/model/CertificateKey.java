package app.model;

import com.welrorel.protection.wrapper.u131;

import app.builder.Maybe;
import app.codec.KeyEncoding;

import f.a.a.a.a.a.b_2;
import f.a.a.a.a.a.c_2;

import java.security.cert.Certificate;
import java.util.Arrays;

public final class CertificateKey {
    public Maybe<String> nameHolder;
    public Certificate[] certificates;

    public CertificateKey() {}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CertificateKey other = (CertificateKey) obj;
        // equals and hashCode both dereference nameHolder, so the no-argument constructor's
        // instance must have it set first.
        if (!this.nameHolder.equals(other.nameHolder)) {
            return false;
        }
        // Element-wise and order-sensitive; two null arrays compare equal.
        return Arrays.equals(this.certificates, other.certificates);
    }

    @Override
    public int hashCode() {
        return this.nameHolder.hashCode() * 31 + Arrays.hashCode(this.certificates);
    }

    public CertificateKey(Maybe<String> nameHolder, Certificate[] certificateArr) {
        this.nameHolder = nameHolder;
        this.certificates = certificateArr;
    }

    public static byte[] encodeToBytes(String str) throws u131 {
        byte[] bArr;
        try {
            // Runtime failures are rethrown as u131 so callers handle one checked type.
            bArr = c_2.a(str.getBytes(KeyEncoding.utf8));
        } catch (RuntimeException e) {
            throw new u131(e);
        }
        return bArr;
    }

    // Base64-encodes the bytes and returns them as text; empty input gives an empty string.
    public static String decodeToString(byte[] bArr) {
        byte[] result = bArr;
        if (bArr != null && bArr.length != 0) {
            b_2 codec = new c_2(c_2.e_4, true);
            // Four output characters per started 3-byte group; 10 bytes give 16.
            long length = ((long) ((bArr.length + 2) / 3)) << 2;
            if (codec.c > 0) {
                length += (length + codec.c - 1L) / codec.c * codec.d;
            }
            // Computed in long so an oversized result is rejected instead of wrapping past int.
            if (length > 2147483647L) {
                String message = "Input array too big, the output array would be bigger (" + length
                        + ") than the specified maximum size of 2147483647";
                throw new IllegalArgumentException(message);
            }
            b_2.a_2 context = new b_2.a_2();
            codec.a(bArr, 0, bArr.length, context);
            codec.a(bArr, 0, -1, context);
            result = new byte[context.d - context.e];
            b_2.a(result, result.length, context);
        }
        return new String(result);
    }
}
