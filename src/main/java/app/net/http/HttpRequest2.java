/*
 * Describes an HTTP request as a URL, a string parameter map, a method and an optional body, with
 * value equality and factories for GET and POST. buildUrl takes a URI's existing query and decodes
 * its pairs. It joins them with the given map and re-encodes every entry through encodeParam
 * before putting the address back together.
 */
package app.net.http;

import app.builder.MappedIterable;
import app.builder.Maybe;
import app.builder.FlatIterable;
import app.codec.KeyEncoding;
import app.codec.Pair3;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * The fields are public and mutable, and equals and hashCode read all four, so each must be
 * non-null before either is called or a NullPointerException follows.
 */
public final class HttpRequest2 {
    public URL url;

    public Map<String, String> params;

    public HttpMethod method;

    public Maybe<String> body;


    public HttpRequest2() {}

    @Override
    public final int hashCode() {
        // Folds url, params, method and body with the usual 31 multiplier, in the same order that
        // equals compares them.
        int result = url.hashCode();
        result = result * 31 + params.hashCode();
        result = result * 31 + method.hashCode();
        result = result * 31 + body.hashCode();
        return result;
    }

    public HttpRequest2(URL url, Map<String, String> map, HttpMethod httpMethod, Maybe<String> maybe) {
        this.url = url;
        this.params = map;
        this.method = httpMethod;
        this.body = maybe;
    }

    /**
     * Form-encodes key and value separately in UTF-8 and joins them with "=", so key "a b" with
     * value "x&y" gives "a+b=x%26y"; the checked encoding exception is rethrown unchecked.
     */
    public static CharSequence encodeParam(Map.Entry<String, String> entry) {
        String s;
        try {
            s = URLEncoder.encode(entry.getKey(), KeyEncoding.utf8.name()) + "=" + URLEncoder.encode(entry.getValue(), KeyEncoding.utf8.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return s;
    }

    public static HttpRequest2 get(URL u, Map<String, String> m) {
        return new HttpRequest2(u, m, HttpMethod.GET, Maybe.empty());
    }

    public static HttpRequest2 post(URL u, Map<String, String> m, String body) {
        return new HttpRequest2(u, m, HttpMethod.POST, Maybe.of(body));
    }

    public static URL buildUrl(URI u, Map<String, String> m) throws MalformedURLException {
        // merge the parameters already in the query with the given ones
        Map<String, String> p = Pair3.toMap(FlatIterable.flatten(FlatIterable.concat(
                Maybe.ofNullable(u.getRawQuery()).map(raw ->
                        FlatIterable.flatten(MappedIterable.mappingOf(s -> {
                            // Only exactly two parts are kept: "a=1" survives, while "flag",
                            // "a=1=2" and "a=" are dropped, since split discards the trailing
                            // empty part and "a=" leaves a single part.
                            String[] p2 = s.split("=");
                                    if (p2.length == 2) {
                                        String key, value;
                                        try {
                                            key = URLDecoder.decode(p2[0], KeyEncoding.utf8.name());
                                            value = URLDecoder.decode(p2[1], KeyEncoding.utf8.name());
                                        } catch (UnsupportedEncodingException e) {
                                            // A pair that cannot be decoded is skipped instead of
                                            // failing the whole URL.
                                            return Maybe.empty();
                                        }

                                        return Maybe.of(new AbstractMap.SimpleEntry<>(key, value));
                                    }

                                    return Maybe.empty();
                                },
                                raw.split("&")))
                ),
                Collections.singleton(m.entrySet()))));

        //then build it all back into the string
        Iterable<Map.Entry<String, String>> params = p.entrySet();
        StringBuilder sb = new StringBuilder();

        for (Iterator<Map.Entry<String, String>> itr = params.iterator(); itr.hasNext();) {
            sb.append(encodeParam(itr.next()));
            // The separator is written only when another entry follows, so the query never ends in
            // "&".
            if (itr.hasNext()) sb.append("&");
        }

        String qs = sb.toString();
        // The "?" is added only when at least one parameter remains. Path and fragment come from
        // the raw URI accessors, while the query is re-encoded from the merged map.
        return new URL(u.getScheme() + "://" + u.getRawAuthority() + u.getRawPath() + (p.isEmpty() ? "" : "?" + qs) + (u.getRawFragment() != null ? "#" + u.getRawFragment() : ""));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes instead of using instanceof; because the class is final the two
        // tests agree.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        HttpRequest2 other = (HttpRequest2) o;
        if (!url.equals(other.url)) {
            return false;
        }
        if (!params.equals(other.params)) {
            return false;
        }
        // HttpMethod values are compared by identity, which is sound for enum constants.
        if (method != other.method) {
            return false;
        }
        return body.equals(other.body);
    }

}
