/*
 * Ties one SharedPreferences key to a string sink and source: accept stores the value, and get
 * reads it back as a Maybe that is empty when the key is absent.
 */
package storage.prefs;

import android.content.SharedPreferences;

import app.builder.Consumer;
import app.builder.Maybe;
import app.builder.Supplier;

public final class PrefsStringStore implements Consumer<String>, Supplier<Maybe<String>> {
    public final SharedPreferences prefs;

    public final String key;

    public PrefsStringStore(final SharedPreferences prefs, final String key) {
        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public void accept(final String v) {
        // apply() writes to disk asynchronously.
        this.prefs.edit().putString(this.key, v).apply();
    }

    @Override
    public Maybe<String> get() {
        return Maybe.ofNullable(this.prefs.getString(this.key, null));
    }
}
