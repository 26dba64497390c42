/*
 * Server-side binder stub for the post-message channel; nested ifs test the code against 2, then
 * 3, then INTERFACE_TRANSACTION. Both handled calls return nothing, so their reply holds only the
 * no-exception marker.
 */
package support.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

/**
 * Binder-side dispatcher for the post-message service. Code 2 carries a callback and extras; code
 * 3 carries a callback, a message string and extras. Each is handed to the matching method of
 * androidx.browser's service interface.
 */
public interface IPostMessageService extends android.support.customtabs.IPostMessageService {
   abstract class Stub extends Binder implements IPostMessageService {
      public Stub() {
         // Registers this object under the descriptor so callers in the same process get it
         // directly from queryLocalInterface.
         this.attachInterface(this, "android.support.customtabs.IPostMessageService");
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Shared null used as the extras value whenever the caller's presence flag is zero.
         Bundle bundle = null;
         if(code != 2) {
            if(code != 3) {
               if(code != IBinder.INTERFACE_TRANSACTION) {
                  // Unknown codes go to Binder, which returns false for them.
                  return super.onTransact(code, data, reply, flags);
               } else {
                  // descriptor request
                  reply.writeString("android.support.customtabs.IPostMessageService");
                  return true;
               }
            } else {
               // Rejects the parcel with SecurityException unless its interface token equals this
               // descriptor.
               data.enforceInterface("android.support.customtabs.IPostMessageService");
               ICustomTabsCallback messageCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
               String message = data.readString();
               Bundle messageExtras;
               // A non-zero int means a Bundle follows; zero means the caller passed null and
               // nothing more was written for it.
               if(data.readInt() != 0) {
                  messageExtras = Bundle.CREATOR.createFromParcel(data);
               } else {
                  messageExtras = bundle;
               }

               this.onPostMessage(messageCallback, message, messageExtras);
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("android.support.customtabs.IPostMessageService");
            ICustomTabsCallback readyCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
            Bundle readyExtras;
            if(data.readInt() != 0) {
               readyExtras = Bundle.CREATOR.createFromParcel(data);
            } else {
               readyExtras = bundle;
            }

            this.onMessageChannelReady(readyCallback, readyExtras);
            reply.writeNoException();
            return true;
         }
      }
   }
}
