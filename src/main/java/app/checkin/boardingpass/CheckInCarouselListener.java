/*
 * Declares an interface with no members for the carousel package.
 */
package app.checkin.boardingpass;

public interface CheckInCarouselListener {

}
