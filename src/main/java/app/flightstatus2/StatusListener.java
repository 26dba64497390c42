/*
 * Declares StatusListener as a Screen subtype that adds no members of its own.
 */
package app.flightstatus2;

public interface StatusListener extends Screen {
}
