/*
 * Declares no methods, and SpecialServiceFragment implements it only as a marker.
 */
package app.passenger.form.validation;

public interface SpecialServiceHost {
}
