/*
 * Holds the outcome of a modify-booking call. It carries a success flag, an authorisation flag,
 * the airline and a processing time, plus optional error and warning lists. It also holds up to
 * two follow-up payloads, one for a redirect page and one for a Wirecard authorisation step. The
 * class is Serializable, so its state can travel through Java serialization, and every field has a
 * matching accessor.
 */
package aero.developer.itravel.foo.objects.booking.modify;

import aero.developer.itravel.foo.objects.RedirectPostResponse;
import aero.developer.itravel.foo.objects.Warning;
import aero.developer.itravel.foo.objects.WirecardPrepareAuthRS;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the modify booking API.
 */
public class ModifyBookingResponse implements Serializable {

    /**
     * Java serialization compares this value on read, and a mismatch between writer and reader
     * throws InvalidClassException.
     */
    public static final long serialVersionUID = 5799302681588566228L;

    public RedirectPostResponse redirectPageSupportRS;
    public WirecardPrepareAuthRS wirecardPrepareAuthRS;
    /**
     * Both lists start as null rather than empty, so callers must check for null before iterating.
     * The getters return the stored list itself, not a copy.
     */
    public List<aero.developer.itravel.foo.objects.Error> errors = null;
    public List<Warning> warnings = null;
    /**
     * Being an int, this field holds durations up to Integer.MAX_VALUE milliseconds, which is
     * about 24.8 days.
     */
    public int processingDurationMillis;
    public boolean authorisedAPI;
    public boolean success;
    public String airline;

    public String getAirline() {
        return airline;
    }

    public List<aero.developer.itravel.foo.objects.Error> getErrors() {
        return errors;
    }

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public RedirectPostResponse getRedirectPageSupportRS() {
        return redirectPageSupportRS;
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    public WirecardPrepareAuthRS getWirecardPrepareAuthRS() {
        return wirecardPrepareAuthRS;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setErrors(List<aero.developer.itravel.foo.objects.Error> errors) {
        this.errors = errors;
    }

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setRedirectPageSupportRS(RedirectPostResponse redirectPageSupportRS) {
        this.redirectPageSupportRS = redirectPageSupportRS;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWarnings(List<Warning> warnings) {
        this.warnings = warnings;
    }

    public void setWirecardPrepareAuthRS(WirecardPrepareAuthRS wirecardPrepareAuthRS) {
        this.wirecardPrepareAuthRS = wirecardPrepareAuthRS;
    }

    @Override
    public String toString() {
        // The scalar values print before the lists. A null list prints as null, and any other list
        // uses the List toString form, such as [a, b].
        return new StringBuilder("ModifyBookingResponse{")
            .append("redirectPageSupportRS=").append(redirectPageSupportRS)
            .append(", wirecardPrepareAuthRS=").append(wirecardPrepareAuthRS)
            .append(", processingDurationMillis=").append(processingDurationMillis)
            .append(", authorisedAPI=").append(authorisedAPI)
            .append(", success=").append(success)
            .append(", airline='").append(airline).append('\'')
            .append(", errors=").append(errors)
            .append(", warnings=").append(warnings)
            .append('}')
            .toString();
    }
}
