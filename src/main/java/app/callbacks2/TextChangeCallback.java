/*
 * Declares a callback interface with no methods, so implementing it requires nothing.
 */
package app.callbacks2;

public interface TextChangeCallback {
}
