/*
 * Gson type token for HashMap<String,String>, used by readIndex. The constructor ignores its
 * argument.
 */
package app.image;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ReadIndexTypeToken extends TypeToken<HashMap<String,String>>{
    public ReadIndexTypeToken(DiskImageCache app) {
    }
}
