/*
 * Holds the outcome of a request that ends in an HTML form post: the target URL, the parameters to
 * post, prepared redirect HTML, a transaction reference, status flags and any errors. It is a
 * plain mutable bean whose fields are public and also reachable through getters and setters. It
 * can go through Java serialization but has no Android Parcel support.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class RedirectPostResponse implements Serializable {
    public static final long serialVersionUID = -5756090925678261007L;

    /**
     * A whole number of milliseconds, unlike the String form of the same name kept by
     * RepriceObject.
     */
    public int processingDurationMillis;
    public boolean authorisedAPI;
    public boolean success;
    public String airline;
    public String postUrl;
    /**
     * Values are typed Object, so each entry keeps whatever type was stored, and toString prints
     * the map through the map's own toString.
     */
    public Map<String, Object> paramList;
    public String redirectHtml;
    public String txnrefno;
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

    public String getRedirectHtml() {
        return redirectHtml;
    }

    public String getTxnrefno() {
        return txnrefno;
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

    public void setRedirectHtml(String redirectHtml) {
        this.redirectHtml = redirectHtml;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTxnrefno(String txnrefno) {
        this.txnrefno = txnrefno;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field. String fields are wrapped in single quotes even
        // when null, so an unset airline prints as airline='null', while the map and list print
        // bare.
        final StringBuilder sb = new StringBuilder("RedirectPostResponse{");
        sb.append("processingDurationMillis=").append(processingDurationMillis);
        sb.append(", authorisedAPI=").append(authorisedAPI);
        sb.append(", success=").append(success);
        sb.append(", airline='").append(airline).append('\'');
        sb.append(", postUrl='").append(postUrl).append('\'');
        sb.append(", paramList=").append(paramList);
        sb.append(", redirectHtml='").append(redirectHtml).append('\'');
        sb.append(", txnrefno='").append(txnrefno).append('\'');
        sb.append(", errors=").append(errors);
        sb.append('}');
        return sb.toString();
    }
}
