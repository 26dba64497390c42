/*
 * Holds the ten fields that describe a request, with value equality across all of them and a
 * matching hash code. It also offers a static helper that copies any Iterable into a new
 * ArrayList. equals and hashCode call methods on items, url, headers, body and method without null
 * checks, so those fields must be set before a Request is compared or hashed.
 */
package app.codec;

import app.builder.Maybe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class Request {
    public Map<String, String> headers;
    public boolean compressed;
    public String method;
    public boolean secure;
    public int attempts;
    public String url;
    public Maybe<Collection<PaymentSummaryView>> items;
    public boolean cached;
    public int status;
    public Maybe<String> body;

    public Request() {
    }

    public Request(int status, int attempts, boolean secure, boolean cached, boolean compressed, Maybe<Collection<PaymentSummaryView>> items, String url, Map<String, String> headers, Maybe<String> body, String method) {
        this.status = status;
        this.attempts = attempts;
        this.secure = secure;
        this.cached = cached;
        this.compressed = compressed;
        this.items = items;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.method = method;
    }

    public static <T> ArrayList<T> toList(Iterable<T> list) {
        ArrayList<T> arrayList = new ArrayList<>();
        Iterator<T> iterator = list.iterator();
        // Appends every element in iteration order, so an empty Iterable yields an empty list.
        while ((iterator.hasNext() ? 13 : 49) != 49) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Fails on null, on a different runtime class, or on any differing field. Primitive fields
        // are compared by value, and reference fields by calling equals on this instance's value.
        if ((object != null ? 'C' : 0) != 'C' || (this.getClass() != object.getClass() ? 27 : 28) != 28 || (this.status != ((Request) object).status ? 'A' : 8) != 8 || (this.attempts != ((Request) object).attempts ? 25 : 30) != 30 || (this.secure != ((Request) object).secure ? '8' : '?') != '?' || (this.cached != ((Request) object).cached ? 29 : 2) != 2 || (this.compressed != ((Request) object).compressed ? 15 : 1) != 1 || (this.items.equals(((Request) object).items) ? 16 : 23) != 16 || (this.url.equals(((Request) object).url) ? 31 : ')') != 31 || (this.headers.equals(((Request) object).headers) ? 21 : '\t') != 21 || (this.body.equals(((Request) object).body) ? 2 : 5) != 2 || (this.method.equals(((Request) object).method) ? 20 : 18) != 20) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals checks them, multiplying by 31 at each step.
        // For example, status 2 and attempts 3 give 65, and each boolean then adds 1 if true or 0
        // if false.
        int result = 31 * this.status + this.attempts;
        result = 31 * result + (this.secure ? 1 : 0);
        result = 31 * result + (this.cached ? 1 : 0);
        result = 31 * result + (this.compressed ? 1 : 0);
        result = 31 * result + this.items.hashCode();
        result = 31 * result + this.url.hashCode();
        result = 31 * result + this.headers.hashCode();
        result = 31 * result + this.body.hashCode();
        return 31 * result + this.method.hashCode();
    }
}
