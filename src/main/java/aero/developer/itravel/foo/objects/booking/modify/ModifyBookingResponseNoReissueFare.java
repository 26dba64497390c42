/*
 * A minimal modify-booking response holding only a success flag and an error list. The list stays
 * null until setErrors is called.
 */
package aero.developer.itravel.foo.objects.booking.modify;

import java.util.List;

public class ModifyBookingResponseNoReissueFare {

    public boolean success;
    /**
     * The field name is capitalised. setErrors assigns it without this, because the parameter
     * errors differs in case and does not shadow it.
     */
    public List<aero.developer.itravel.foo.objects.Error> Errors;

    public List<aero.developer.itravel.foo.objects.Error> getErrors() {
        return Errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(List<aero.developer.itravel.foo.objects.Error> errors) {
        Errors = errors;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return new StringBuilder("ModifyBookingResponseNoReissueFare{")
            .append("success=").append(success)
            .append(", Errors=").append(Errors)
            .append('}')
            .toString();
    }
}
