/*
 * Gson type token for HashMap<String,String>, used by putIndexEntry when it rewrites the index.
 * The constructor ignores its argument.
 */
package app.image;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class WriteIndexTypeToken extends  TypeToken<HashMap<String,String>> {

    public WriteIndexTypeToken(DiskImageCache app) {
    }
}
