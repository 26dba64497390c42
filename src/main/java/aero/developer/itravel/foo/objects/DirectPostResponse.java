/*
 * Holds a direct-post response: processing time, authorisation and success flags, the airline, a
 * post URL, a map of named parameters and a list of errors. It is a plain Serializable holder with
 * getters and setters and no logic beyond toString.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused"})
public class DirectPostResponse implements Serializable {

    public static final long serialVersionUID = -5345275805009184035L;

    // No field here has an initializer, so a default-constructed instance holds 0, false and null
    // until the setters run.
    public int processingDurationMillis;
    public boolean authorisedAPI;
    public boolean success;
    public String airline;
    public String postUrl;
    // The values are typed Object, so Java serialization of this response succeeds only if the map
    // and every value in it are serializable at runtime.
    public Map<String, Object> paramList;
    public List<Error> errors;

    public String getAirline() {
        return airline;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public Map<String, Object> getParamList() {
        return paramList;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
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

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public void setParamList(Map<String, Object> paramList) {
        this.paramList = paramList;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // airline and postUrl are wrapped in single quotes, so a null value prints as 'null'. The
        // map and the error list print through their own toString.
        return "DirectPostResponse{" +
                "processingDurationMillis=" + processingDurationMillis +
                ", authorisedAPI=" + authorisedAPI +
                ", success=" + success +
                ", airline='" + airline + '\'' +
                ", postUrl='" + postUrl + '\'' +
                ", paramList=" + paramList +
                ", errors=" + errors +
                '}';
    }
}
