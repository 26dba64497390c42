/*
 * Empty type used only as FlightViewHolder's ignored second constructor parameter.
 */
package app.managebooking.passengerpreferences;

public class PlaceholderParam {}
