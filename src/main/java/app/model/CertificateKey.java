/*
 * Holds an optional name together with a certificate chain as a value object whose equality and
 * hash depend on their contents, plus static helpers that convert between text and bytes with
 * Base64.
 */
package app.model;

import com.welrorel.protection.wrapper.u131;

import app.builder.Maybe;
import app.codec.KeyEncoding;

import org.apache.commons.codec.binary.Base64;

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
        // Both keys need a non-null nameHolder here, and the no-arg constructor leaves it null.
        if (!this.nameHolder.equals(other.nameHolder)) {
            return false;
        }
        // The arrays are compared element by element, so two different arrays holding equal
        // certificates in the same order count as equal.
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

    public static byte[] decodeBase64(String str) throws u131 {
        byte[] bArr;
        try {
            bArr = Base64.decodeBase64(str.getBytes(KeyEncoding.utf8));
        } catch (RuntimeException e) {
            // Any runtime failure while decoding is rethrown wrapped in u131.
            throw new u131(e);
        }
        return bArr;
    }

    // Base64-encodes the bytes and returns them as text; empty input gives an empty string.
    public static String decodeToString(byte[] bArr) {
        byte[] result = bArr;
        if (bArr != null && bArr.length != 0) {
            // This uses the URL-safe alphabet with no padding, so the single byte 0xFB gives "-w".
            result = Base64.encodeBase64URLSafe(bArr);
        }
        return new String(result);
    }
}
