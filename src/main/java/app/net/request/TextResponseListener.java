/*
 * Adds a plain-text response callback to the JSON and error callbacks.
 */
package app.net.request;

public interface TextResponseListener extends ResponseListener{
    void onTextResponse(String value);
}
