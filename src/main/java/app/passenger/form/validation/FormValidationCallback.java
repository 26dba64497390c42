/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package app.passenger.form.validation;

public interface FormValidationCallback {
}
