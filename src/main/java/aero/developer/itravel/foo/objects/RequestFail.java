/*
 * Describes a failed request: the numeric status, its status text, the response body, and whether
 * any response arrived at all. It is a serializable mutable bean whose no-argument form starts out
 * failed, with noResponse false.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

@SuppressWarnings("unused")
public class RequestFail implements Serializable {
    public int status;
    public String statusText;
    public String responseText;
    /**
     * Defaults to true, so an object built with the no-argument constructor reports a failure
     * until setFail(false) is called; isFail and setFail read and write this field.
     */
    public boolean failed = true;
    public boolean noResponse = false;

    public RequestFail() {

    }

    public RequestFail(int status, String statusText, String responseText, boolean failed, boolean noResponse) {
        this.status = status;
        this.statusText = statusText;
        this.responseText = responseText;
        this.failed = failed;
        this.noResponse = noResponse;
    }


    public String getResponseText() {
        return responseText;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isFail() {
        return failed;
    }

    public boolean isNoResponse() {
        return noResponse;
    }

    public void setFail(boolean failed) {
        this.failed = failed;
    }

    public void setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
