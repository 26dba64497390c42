/*
 * Marker interface that extends Screen and declares no members of its own.
 */
package app.flightstatus2;

public interface SearchScreen extends Screen{
}
