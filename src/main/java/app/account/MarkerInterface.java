/*
 * An empty interface: it declares no methods or constants.
 */
package app.account;

public interface MarkerInterface {
}
