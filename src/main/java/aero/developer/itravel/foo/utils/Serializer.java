/*
 * Converts objects to byte arrays with Java serialization and back, returning null instead of
 * throwing on any failure. Reading goes through a stream subclass that remaps class names
 * containing ".iTravel." to the ".itravel." package, so bytes stored under the former name still
 * load.
 */
package aero.developer.itravel.foo.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class Serializer {
    static class TravelObjectInputStream extends ObjectInputStream {

        public TravelObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        public ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
            ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();

            // Every occurrence is replaced, so a descriptor named "a.iTravel.B" resolves to
            // "a.itravel.B". If no such class exists, Class.forName throws ClassNotFoundException,
            // which deserializeObject turns into null.
            if (resultClassDescriptor.getName().contains(".iTravel.")) {
                // resolve classes stored under ".iTravel." from the ".itravel." package
                resultClassDescriptor = ObjectStreamClass.lookup(Class.forName(resultClassDescriptor.getName().replace(".iTravel.",".itravel.")));
            }

            return resultClassDescriptor;
        }
    }

    public static byte[] serializeObject(Object object){
        if (object != null){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ObjectOutput out = new ObjectOutputStream(bos);
                out.writeObject(object);
                // Closing flushes the ObjectOutputStream's buffered data into bos; taking the
                // array before that could miss its tail.
                out.close();
                return bos.toByteArray();
            } catch (IOException e) {
            }
            return null;

        } else {
            Log.e("serializeObject","Object is null");
        }
        return null;
    }




    /**
     * Null or empty input gives null, and so does any read, class or cast failure, so callers
     * cannot tell a failure from absent data.
     */
    public static Object deserializeObject(byte[] rowBytes) {
        if (rowBytes != null && rowBytes.length > 0){
            ByteArrayInputStream bis = new ByteArrayInputStream(rowBytes);

            ObjectInputStream oin = null;
            Object obj = null;
            try {
                oin = new Serializer.TravelObjectInputStream(bis);
                obj = oin.readObject();
                oin.close();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                return null;
            }
            return obj;
        }

        return null;
    }

}
