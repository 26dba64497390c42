/*
 * Holds a success flag, a deepLinkURL string, and lists of Error and Warning objects, with
 * getters, setters and toString.
 */
package aero.developer.itravel.foo.objects.managebooking;

import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.Warning;

import java.util.List;

public class SelectSeatResponse
{
    public boolean success;

    public String deepLinkURL;

    /**
     * Errors and Warnings stay null, and success stays false, until a setter or direct assignment
     * fills them. toString then prints the lists as null.
     */
    public List<Error> Errors;

    public List<Warning> Warnings;

    public String getDeepLinkURL()
    {
        return deepLinkURL;
    }

    public List<Error> getErrors()
    {
        return Errors;
    }

    public List<Warning> getWarnings()
    {
        return Warnings;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setDeepLinkURL(String aDeepLinkURL)
    {
        deepLinkURL = aDeepLinkURL;
    }

    public void setErrors(List<Error> aErrors)
    {
        Errors = aErrors;
    }

    public void setSuccess(boolean aSuccess)
    {
        success = aSuccess;
    }

    public void setWarnings(List<Warning> aWarnings)
    {
        Warnings = aWarnings;
    }

    @Override
    public String toString()
    {
        return "SelectSeatResponse{" +
            "success=" + success +
            ", deepLinkURL='" + deepLinkURL + '\'' +
            ", Errors=" + Errors +
            ", Warnings=" + Warnings +
            '}';
    }
}
