/*
 * Server-side binder stub for the Custom Tabs service. A subclass supplies warmup, session
 * creation, URL prefetch, extra commands, visuals updates, message channels, post messages and
 * relationship checks, and onTransact turns each incoming parcel into one of those calls.
 * Arguments are read in the exact order the calling side wrote them, each nullable object preceded
 * by an int presence flag. Results are written back after writeNoException, with booleans as 1 or
 * 0.
 */
package support.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

import java.util.ArrayList;

public interface ICustomTabsService extends android.support.customtabs.ICustomTabsService {
   /**
    * Each case hands its arguments to the matching method of androidx.browser's service interface.
    */
   abstract class Stub extends Binder implements ICustomTabsService {
      /**
       * Registers this object under the descriptor, so a caller in the same process gets it back
       * from queryLocalInterface without going through a parcel.
       */
      public Stub() {
         this.attachInterface(this, "android.support.customtabs.ICustomTabsService");
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Codes 2 to 9 map to service methods; INTERFACE_TRANSACTION answers with the descriptor,
         // and any other code falls through to Binder.
         if(code != IBinder.INTERFACE_TRANSACTION) {
            boolean result;
            switch(code) {
            case 2:
               // enforceInterface compares the token the caller wrote with this descriptor and
               // throws SecurityException on a mismatch, before any argument is read.
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               long warmupFlags = data.readLong();
               result = this.warmup(warmupFlags);
               // writeNoException goes before the result so the caller's readException finds the
               // success marker first.
               reply.writeNoException();
               reply.writeInt(result?1:0);
               return true;
            case 3:
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               // The callback arrives as a raw binder and is wrapped into a proxy, or into the
               // local object when it lives in this process.
               ICustomTabsCallback sessionCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
               boolean sessionResult = this.newSession(sessionCallback);
               reply.writeNoException();
               reply.writeInt(sessionResult?1:0);
               return true;
            case 4:
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               ICustomTabsCallback launchCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
               Uri launchUri;
               // A zero flag means the caller sent null and no Uri bytes follow; reading a Uri
               // anyway would shift every later read.
               if(data.readInt() != 0) {
                  launchUri = Uri.CREATOR.createFromParcel(data);
               } else {
                  launchUri = null;
               }

               Bundle launchExtras;
               if(data.readInt() != 0) {
                  launchExtras = Bundle.CREATOR.createFromParcel(data);
               } else {
                  launchExtras = null;
               }

               // The extra bundles come last as a typed list; a negative length written by the
               // caller yields null here.
               ArrayList otherBundles = data.createTypedArrayList(Bundle.CREATOR);
               result = this.mayLaunchUrl(launchCallback, launchUri, launchExtras, otherBundles);
               reply.writeNoException();
               reply.writeInt(result?1:0);
               return true;
            case 5:
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               String commandName = data.readString();
               Bundle commandArgs;
               if(data.readInt() != 0) {
                  commandArgs = Bundle.CREATOR.createFromParcel(data);
               } else {
                  commandArgs = null;
               }

               Bundle commandResult = this.extraCommand(commandName, commandArgs);
               reply.writeNoException();
               // The result bundle gets the same presence flag the arguments use and is written
               // with flag 1, PARCELABLE_WRITE_RETURN_VALUE.
               if(commandResult != null) {
                  reply.writeInt(1);
                  commandResult.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 6:
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               ICustomTabsCallback visualsCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
               Bundle visualsBundle;
               if(data.readInt() != 0) {
                  visualsBundle = Bundle.CREATOR.createFromParcel(data);
               } else {
                  visualsBundle = null;
               }

               result = this.updateVisuals(visualsCallback, visualsBundle);
               reply.writeNoException();
               reply.writeInt(result?1:0);
               return true;
            case 7:
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               ICustomTabsCallback channelCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
               Uri sourceUri;
               if(data.readInt() != 0) {
                  sourceUri = Uri.CREATOR.createFromParcel(data);
               } else {
                  sourceUri = null;
               }

               result = this.requestPostMessageChannel(channelCallback, sourceUri);
               reply.writeNoException();
               reply.writeInt(result?1:0);
               return true;
            case 8:
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               ICustomTabsCallback messageCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
               String message = data.readString();
               Bundle messageExtras;
               if(data.readInt() != 0) {
                  messageExtras = Bundle.CREATOR.createFromParcel(data);
               } else {
                  messageExtras = null;
               }

               // postMessage returns an int code, which is written as is rather than collapsed to
               // 1 or 0.
               int result2 = this.postMessage(messageCallback, message, messageExtras);
               reply.writeNoException();
               reply.writeInt(result2);
               return true;
            case 9:
               data.enforceInterface("android.support.customtabs.ICustomTabsService");
               ICustomTabsCallback relationCallback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
               // The relation int is read before the origin Uri's flag, matching the caller's
               // write order.
               int relation = data.readInt();
               Uri originUri;
               if(data.readInt() != 0) {
                  originUri = Uri.CREATOR.createFromParcel(data);
               } else {
                  originUri = null;
               }

               Bundle relationExtras;
               if(data.readInt() != 0) {
                  relationExtras = Bundle.CREATOR.createFromParcel(data);
               } else {
                  relationExtras = null;
               }

               result = this.validateRelationship(relationCallback, relation, originUri, relationExtras);
               reply.writeNoException();
               reply.writeInt(result?1:0);
               return true;
            default:
               // Binder handles the remaining system codes and returns false for codes it does not
               // know, so the caller's transact also returns false.
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            // descriptor request
            reply.writeString("android.support.customtabs.ICustomTabsService");
            return true;
         }
      }
   }
}
