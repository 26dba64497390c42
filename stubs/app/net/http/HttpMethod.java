/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * The HTTP methods of the SDK's requests (HttpRequest2).
 */
package app.net.http;

public enum HttpMethod {
    GET, POST
}
