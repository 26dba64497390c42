/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Source of fresh message digests for ResourceRequestKey.
 */
package app.cache.key;

import java.security.MessageDigest;

public interface DigestProvider {
    MessageDigest newDigest();
}
