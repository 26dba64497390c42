/*
 * An empty class with no fields or methods in the profile package.
 */
package app.profile;

public class ProfileStub {
}
