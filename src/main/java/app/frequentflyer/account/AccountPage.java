/*
 * Marker interface with no members. SignInFragment implements it.
 */
package app.frequentflyer.account;

public interface AccountPage {


}
