/*
 * Declares a Binder interface for sign-in, sign-out and access-revocation requests, each carrying
 * a callback and optional GoogleSignInOptions. The stub side decodes incoming transactions 101,
 * 102 and 103 into the matching abstract method. The proxy side encodes calls in the same layout:
 * interface token, the callback binder (possibly null), then either an int flag of 1 followed by
 * the options parcel, or a 0 alone. asInterface chooses between a local implementation and a proxy
 * that wraps a remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public interface SignInService extends IInterface {
  void signIn(SignInCallback callback, GoogleSignInOptions options) throws RemoteException;

  void signOut(SignInCallback callback, GoogleSignInOptions options);

  void revokeAccess(SignInCallback callback, GoogleSignInOptions options);

  public abstract static class SignInServiceStub extends Binder implements SignInService {

    /**
     * Returns null for a null binder; a local object that already implements the interface is
     * returned directly, and anything else is wrapped in a proxy.
     */
    public static SignInService asInterface(IBinder binder) {
      if (binder == null) return null;

      IInterface iin =
          binder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
      return iin instanceof SignInService ? (SignInService) iin
              : new SignInServiceStub.SignInServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case 101:
          // enforceInterface rejects data whose token does not match this descriptor, before any
          // argument is read.
          data.enforceInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
          // Arguments are read in the order the proxy writes them; a flag of 0 yields null
          // options.
          this
              .signIn(SignInCallback.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? GoogleSignInOptions.CREATOR
                  .createFromParcel(data) : null);
          // Writing no exception lets the caller's readException return normally.
          reply.writeNoException();
          return true;
        case 102:
          data.enforceInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
          this
              .signOut(SignInCallback.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? GoogleSignInOptions.CREATOR
                  .createFromParcel(data) : null);
          reply.writeNoException();
          return true;
        case 103:
          data.enforceInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
          this
              .revokeAccess(SignInCallback.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? GoogleSignInOptions.CREATOR
                  .createFromParcel(data) : null);
          reply.writeNoException();
          return true;
        // Answers the standard descriptor query with this interface's name.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.gms.auth.api.signin.internal.ISignInService");
          return true;
        default:
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    static final class SignInServiceProxy implements SignInService {

      /**
       * The target of every transaction, and also the value asBinder returns.
       */
      private IBinder remoteBinder;

      SignInServiceProxy(IBinder binder) {
        this.remoteBinder = binder;
      }

      @Override
      public void signIn(SignInCallback callback, GoogleSignInOptions options) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.google.android.gms.auth.api.signin.internal.ISignInService");
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // The flag tells onTransact whether an options parcel follows.
          if (options != null) {
            data.writeInt(1);
            options.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }

          // A flags value of 0 makes this a synchronous call that blocks until the reply arrives.
          this.remoteBinder.transact(101, data, reply, 0);
          // readException rethrows any exception the remote side wrote into the reply.
          reply.readException();
        } finally {
          // Both parcels are recycled in finally, so they return to the pool even when transact
          // throws.
          reply.recycle();
          data.recycle();
        }

      }

      @Override
      public final IBinder asBinder() {
        return this.remoteBinder;
      }

      @Override
      public void signOut(SignInCallback callback, GoogleSignInOptions options) {
        // signOut and revokeAccess do not declare RemoteException, so any throwable from the call
        // is rethrown unchecked through sneakyThrow.
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();

          try {
            data.writeInterfaceToken("com.google.android.gms.auth.api.signin.internal.ISignInService");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (options != null) {
              data.writeInt(1);
              options.writeToParcel(data, 0);
            } else {
              data.writeInt(0);
            }

            this.remoteBinder.transact(102, data, reply, 0);
            reply.readException();
          } finally {
            reply.recycle();
            data.recycle();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }

      @Override
      public void revokeAccess(SignInCallback callback, GoogleSignInOptions options) {
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();

          try {
            data.writeInterfaceToken("com.google.android.gms.auth.api.signin.internal.ISignInService");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (options != null) {
              data.writeInt(1);
              options.writeToParcel(data, 0);
            } else {
              data.writeInt(0);
            }

            this.remoteBinder.transact(103, data, reply, 0);
            reply.readException();
          } finally {
            reply.recycle();
            data.recycle();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }

      // Rethrows any throwable, including checked ones, without declaring it
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
  }
}
