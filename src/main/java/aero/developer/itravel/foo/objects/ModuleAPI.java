/*
 * Declares three fixed constants: ITRAVEL, NOTIFICATIONS and WEATHER.
 */
package aero.developer.itravel.foo.objects;

public enum ModuleAPI {
    ITRAVEL,
    NOTIFICATIONS,
    WEATHER
}
