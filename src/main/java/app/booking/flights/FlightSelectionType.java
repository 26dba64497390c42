/*
 * Three flight selection kinds, passed to flight rows and toolbars.
 */
package app.booking.flights;

public enum FlightSelectionType
{
    INBOUND_OPTION,
    OUTBOUND_OBJECT,
    MULTI_CITY_OBJECT
}
