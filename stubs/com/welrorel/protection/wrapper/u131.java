/*
 * Stand-in for the app-protection token SDK's checked wrapper of a runtime failure (obfuscated
 * name kept; not served by any registry).
 */
package com.welrorel.protection.wrapper;

public final class u131 extends Exception {
    public u131(RuntimeException cause) {
        super(cause);
    }
}
