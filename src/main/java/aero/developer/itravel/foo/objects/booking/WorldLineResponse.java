/*
 * Holds the fields of a payment response: a post URL with a parameter map, a transaction
 * reference, redirect content, form method, name and action, a processing time, flags, an airline,
 * and errors and warnings. It is carried by Java serialization. getQueryParams turns paramList
 * into one "key=value&key=value" string, for example to send to postUrl.
 */
package aero.developer.itravel.foo.objects.booking;

import aero.developer.itravel.foo.objects.Warning;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WorldLineResponse implements Serializable {

    @Override
    public String toString() {
        return "WorldLineResponse{" +
                "postUrl='" + postUrl + '\'' +
                ", paramList=" + paramList +
                ", txnrefno='" + txnrefno + '\'' +
                ", redirectHtml=" + redirectHtml +
                ", method='" + method + '\'' +
                ", name='" + name + '\'' +
                ", action='" + action + '\'' +
                ", processingDurationMillis=" + processingDurationMillis +
                ", authorisedAPI=" + authorisedAPI +
                ", success=" + success +
                ", airline='" + airline + '\'' +
                ", errors=" + errors +
                ", warnings=" + warnings +
                '}';
    }

    public String getAction() {
        return action;
    }

    public String getAirline() {
        return airline;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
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

    public Object getRedirectHtml() {
        return redirectHtml;
    }

    public String getTxnrefno() {
        return txnrefno;
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAction(String action) {
        this.action = action;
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

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setRedirectHtml(Object redirectHtml) {
        this.redirectHtml = redirectHtml;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTxnrefno(String txnrefno) {
        this.txnrefno = txnrefno;
    }

    public void setWarnings(List<Warning> warnings) {
        this.warnings = warnings;
    }

    /**
     * Appends "key=value&" for each entry in the map's iteration order, then removes the last "&".
     * Example: {amt=100, ref=x7} gives "amt=100&ref=x7". Keys and values are not URL-encoded, and
     * a null value appears as the text "null".
     */
    public String getQueryParams() {
        StringBuilder sb = new StringBuilder();
        // A null or empty map leaves the builder empty, so the result is "".
        if (paramList != null && !paramList.isEmpty()) {
            for (Map.Entry<String, Object> entry : paramList.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
        }
        String str = sb.toString();
        // Strip the trailing "&"; nothing to strip when there are no params
        return str.isEmpty() ? str : str.substring(0, str.length() - 1);
    }

    public String postUrl;
    /**
     * Values are typed Object, so getQueryParams writes each one through its own toString().
     */
    public Map<String, Object> paramList;
    public String txnrefno;
    /**
     * Typed Object, so any JSON shape may land here. toString prints it through its own
     * toString().
     */
    public Object redirectHtml;
    public String method;
    public String name;
    public String action;
    public int processingDurationMillis;
    public boolean authorisedAPI;
    public boolean success;
    public String airline;
    /**
     * Both stay null until set, so callers must check for null before iterating.
     */
    public List<Error> errors = null;
    public List<Warning> warnings = null;

    /**
     * Java serialization accepts an earlier stream only while this value stays the same.
     */
    public static final long serialVersionUID = -4862303490968814675L;
}
