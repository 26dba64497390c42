/*
 * An empty interface that declares no methods and adds only a type.
 */
package app.boarding;

public interface TripCallback
{
}
