/*
 * Builds a CheckinOption from a booking object, passing the new instance plus the eligible,
 * openNow, notEligibleCode, notEligibleReason and timeToOpenMins keys to
 * ItineraryUtils.readCheckinOption.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.CheckinOption;

import app.itinerary.util.ItineraryUtils;

import org.json.JSONObject;

public class CheckinOptionParser {

    public static CheckinOption parseCheckinOption(JSONObject jsonBookingObject) {
        // Stays null for null input, so callers must null-check the result.
        CheckinOption checkinOption = null;

        if (jsonBookingObject != null) {

            checkinOption = new CheckinOption();
            ItineraryUtils.readCheckinOption(jsonBookingObject,
                    "eligible", checkinOption,
                    jsonBookingObject, "openNow",
                    jsonBookingObject, "notEligibleCode",
                    jsonBookingObject, "notEligibleReason",
                    jsonBookingObject, "timeToOpenMins");

        }

        return checkinOption;
    }

}
