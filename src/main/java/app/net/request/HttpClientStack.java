/*
 * Volley HttpStack that sends each request through Apache HttpClient, executed via Firebase
 * Performance's wrapper. performRequest maps the Volley method to an Apache request object and
 * attaches a body or multipart entity. It then copies headers and sets timeouts. Finally it builds
 * a fresh connection manager and client for that single call, with HTTPS served by
 * TlsSocketFactory. Cookies carry across calls only through the static BookingHelper.cookieStore,
 * which each client built here is given.
 */
package app.net.request;

import app.BookingHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack {

    /**
     * setHeader replaces any header already set under the same name, so for duplicate keys the
     * last map applied wins.
     */
    public static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    /**
     * A null body leaves the request without an entity; a non-null body replaces any entity set
     * earlier.
     */
    private static void addBodyIfExists(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body != null) {
            ByteArrayEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }

    /**
     * Any request other than MultipartJsonRequest is left untouched; for one, files and textParams
     * must both be non-null, since both are iterated.
     */
    public static void addMultipartBody(HttpEntityEnclosingRequestBase requestBase, Request<?> request) {
        if (!(request instanceof MultipartJsonRequest)) {
            return;
        }
        HttpEntity httpEntity;
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, null);
        MultipartJsonRequest multipartJsonRequest = (MultipartJsonRequest) request;
        // Each file becomes a named FileBody part; text parameters are appended after all file
        // parts.
        for (Entry<String, File> entry : multipartJsonRequest.files.entrySet()) {
            FileBody fileBody = new FileBody(entry.getValue());
            entity.addPart(entry.getKey(), fileBody);
        }

        for (Entry<String, String> param : multipartJsonRequest.textParams.entrySet()) {

            // A text parameter whose StringBody cannot be built is dropped from the entity without
            // any error reaching the caller.
            try {
                StringBody model = new StringBody(param.getValue());
                entity.addPart(param.getKey(), model);

            } catch (Exception e) {
            }
        }

        httpEntity = entity;

        requestBase.setEntity(httpEntity);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, java.util.Map<String, String> headers) throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = null;

        switch (request.getMethod()) {
            // This legacy mode picks POST when getPostBody returns bytes and plain GET otherwise.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    postRequest.addHeader("Content-Type",
                            request.getPostBodyContentType());
                    HttpEntity entity;
                    entity = new ByteArrayEntity(postBody);

                    postRequest.setEntity(entity);
                    httpRequest = postRequest;
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            case Request.Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Request.Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            case Request.Method.POST:
                httpRequest = new HttpPost(request.getUrl());
                httpRequest.addHeader("Content-Type",
                        request.getBodyContentType());
                // Order matters: the multipart entity is set first, then addBodyIfExists replaces
                // it whenever getBody returns non-null bytes.
                addMultipartBody(((HttpPost) httpRequest), request);
                addBodyIfExists(((HttpPost) httpRequest), request);
                break;
            case Request.Method.PUT:
                httpRequest = new HttpPut(request.getUrl());
                httpRequest.addHeader("Content-Type",
                        request.getBodyContentType());
                addMultipartBody(((HttpPut) httpRequest), request);
                addBodyIfExists(((HttpPut) httpRequest), request);
                break;
            // PATCH gets only the raw body; multipart data is never attached here.
            case Request.Method.PATCH:
                httpRequest = new HttpPatch(request.getUrl());
                httpRequest.addHeader("Content-Type",
                        request.getBodyContentType());
                addBodyIfExists(((HttpPatch) httpRequest), request);
                break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }

        // Stack-supplied headers go in first, so a request header with the same name overrides
        // them.
        addHeaders(httpRequest, headers);
        addHeaders(httpRequest, request.getHeaders());

        HttpParams httpParameters = httpRequest.getParams();
        int timeoutSocket = request.getTimeoutMs();

        // The connect timeout is a fixed 5000 ms, while the read timeout follows the request's own
        // getTimeoutMs value.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", new PlainSocketFactory(), 80));
        boolean releaseVersion = false;
        // With false, TlsSocketFactory takes its non-production branch and uses a
        // default-initialized TLS context.
        registry.register(new Scheme("https", new TlsSocketFactory(releaseVersion), 443));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParameters, registry);

        DefaultHttpClient httpClient = new DefaultHttpClient(manager, httpParameters);
        // Created lazily on first use and then shared by every client this stack builds, so
        // session cookies survive across requests.
        if (BookingHelper.cookieStore == null) {
            BookingHelper.cookieStore = new BasicCookieStore();
        }

        httpClient.setCookieStore(BookingHelper.cookieStore);

        return FirebasePerfHttpClient.execute(httpClient, httpRequest);
    }
}
