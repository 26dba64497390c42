/*
 * Declares an empty interface with no methods for types to implement.
 */
package app.booking2;

public interface Marker {}
