/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * The SDK's run-time option enums that SwitchMaps indexes.
 */
package app.integrity;

public final class RuntimeOptions {
    public enum Mode {
        STANDARD
    }

    public enum Level {
        LOW, MEDIUM, HIGH
    }
}
