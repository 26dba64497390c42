/*
 * Base marker interface with no members. AccountScreen and SearchScreen extend it.
 */
package app.flightstatus2;

public interface Screen {
}
