/*
 * Sends an HttpRequest2 over an HttpURLConnection obtained from an injected URL-to-connection
 * function. It turns the reply into a RequestSpec with status, a success flag, headers, optional
 * TLS details and the body text. apply sets timeouts, method, headers and body, in that order,
 * before reading the response. Finally blocks close the response stream once one is obtained and
 * disconnect the connection. DEFAULT_CONNECTOR opens connections with URL.openConnection wrapped
 * by Firebase Performance instrumentation.
 */
package app.net.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.builder.Maybe;
import app.builder.RequestSpec;
import app.builder.ThrowingFunction;
import app.cache.key.ResourceRequestKey;
import app.codec.KeyEncoding;
import app.model.CertificateKey;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequestExecutor implements ThrowingFunction<HttpRequest2, RequestSpec, IOException> {
    /**
     * Called once per apply with the request URL; an IOException it throws propagates before the
     * outer try, so there is then nothing to disconnect.
     */
    public final ThrowingFunction<URL, HttpURLConnection, IOException> connector;

    public final static ThrowingFunction<HttpRequest2, RequestSpec, IOException> DEFAULT_CONNECTOR = new HttpRequestExecutor(u -> {
        return (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
    });

    public HttpRequestExecutor(ThrowingFunction<URL, HttpURLConnection, IOException> connector) {
        this.connector = connector;
    }

    /**
     * 75 seconds converted to 75000 ms; the int cast matches the int parameters of the
     * connection's timeout setters.
     */
    public static final int readTimeoutMs = (int) TimeUnit.SECONDS.toMillis(75);
    public static final int connectTimeoutMs = (int) TimeUnit.SECONDS.toMillis(75);

    @Override
    public final RequestSpec apply(HttpRequest2 request) throws IOException {
        HttpURLConnection connection = connector.apply(request.url);

        connection.setReadTimeout(readTimeoutMs);
        connection.setConnectTimeout(connectTimeoutMs);

        try {
            connection.setRequestMethod(request.method.name());

            // Each params entry is sent as a request header through setRequestProperty, not as a
            // query parameter, so any query parameters must already be part of request.url.
            for (Iterator<Map.Entry<String, String>> itr = request.params.entrySet().iterator(); itr.hasNext();) {
                Map.Entry<String, String> entry = itr.next();
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // then write the request body, if any, to this same connection
            if (request.body.isPresent()) {
                // setDoOutput and the fixed length have to be set before getOutputStream opens the
                // connection. The length is the UTF-8 byte count, not the character count, so "é"
                // counts as 2.
                connection.setDoOutput(true);
                byte[] bytes = request.body.get().getBytes(KeyEncoding.utf8);
                connection.setFixedLengthStreamingMode(bytes.length);

                try (OutputStream connectionOutputStream = connection.getOutputStream()) {
                    connectionOutputStream.write(bytes);
                }
            }

            InputStream inputStream;
            try {
                //getInputStream throws an IOException if the response code is an error response (4xx or 5xx).
                //So if we catch the exception, it is an error given by the server so we need to return the error details.
                //They will be read from the connection error stream.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                //the error stream is null when there is no connection or no error response
                inputStream = connection.getErrorStream();
                if (inputStream == null) {
                    throw new IOException("No connection or server did not give an error response");
                }
            } catch (SecurityException e) {
                // SecurityException is unchecked; wrapping it keeps IOException as the only
                // checked failure callers handle.
                throw new IOException("Failed to connect to server due to a security exception", e);
            }
            try {
                int responseCode = connection.getResponseCode();
                Maybe<CertificateKey> certificateKey;
                //certificates are only available on secure HTTPS connections
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                    // The cipher suite may be null, hence ofNullable; the server certificates are
                    // passed on as the connection returns them.
                    certificateKey = Maybe.of(new CertificateKey(Maybe.ofNullable(httpsConnection.getCipherSuite()), httpsConnection.getServerCertificates()));
                } else {
                    certificateKey = Maybe.empty();
                }
                // Only 2xx counts as success: 204 gives true, while 304 and 404 give false.
                boolean successfulResponseCode = responseCode >= 200 && responseCode < 300;
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                // The body is read from whichever stream was chosen, so error responses also
                // deliver their text here.
                String contentAsString = ResourceRequestKey.readString(inputStream);
                return new RequestSpec(responseCode, successfulResponseCode, headerFields, certificateKey, contentAsString);
            } finally {
                // Closes the response stream; the outer finally then disconnects even if reading
                // or the certificate lookup failed.
                inputStream.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
