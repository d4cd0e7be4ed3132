/*
 * Defines a two-call Binder interface that asks the other end of a binder to build a wrapped
 * object from a wrapped context, two ints and a URL. The nested stub is the receiving side: it
 * checks the interface token, reads the arguments and writes back the wrapped result. Its proxy is
 * the calling side and writes the same arguments in the same order. Any change to either side's
 * argument order or transaction code must be mirrored in the other.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlusOneButtonCreator extends IInterface {

    /**
     * Sent as transaction 1, with the trailing int written last.
     */
    public abstract WrappedObject createPlusOneButton(WrappedObject context, int annotation, int size, String url, int requestCode) throws RemoteException;

    /**
     * Sent as transaction 2; it differs from transaction 1 only by ending with a second string
     * instead of an int.
     */
    public abstract WrappedObject createPlusOneButtonForUrl(WrappedObject context, int annotation, int size, String url, String extra) throws RemoteException;

    abstract class PlusOneButtonCreatorStub extends Binder implements PlusOneButtonCreator {
        /**
         * Returns null for a null binder, the object itself when one was attached in this process
         * under the descriptor, and a marshalling proxy otherwise.
         */
        public static PlusOneButtonCreator asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            }

            IInterface local = obj.queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
            if(local instanceof PlusOneButtonCreator) {
                return (PlusOneButtonCreator) local;
            }

            return new PlusOneButtonCreatorProxy(obj);
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1: {
                    data.enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    // Java evaluates the arguments left to right, so the reads consume annotation,
                    // size, url and requestCode in the proxy's write order.
                    WrappedObject button = this.createPlusOneButton(WrappedObject.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt(), data.readString(), data.readInt());
                    // The no-exception marker must precede the result, because the proxy calls
                    // readException before reading the binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(button == null ? null : button.asBinder());
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    WrappedObject button = this.createPlusOneButtonForUrl(WrappedObject.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(button == null ? null : button.asBinder());
                    return true;
                }
                // Answers the framework's descriptor query with the same token the proxy writes.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    return true;
                }
                default: {
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final class PlusOneButtonCreatorProxy implements PlusOneButtonCreator {
            private IBinder remote;

            PlusOneButtonCreatorProxy(IBinder remoteBinder) {
                super();
                this.remote = remoteBinder;
            }

            @Override  // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public WrappedObject createPlusOneButton(WrappedObject context, int annotation, int size, String url, int requestCode) throws RemoteException {
                // A null context is sent as a null binder rather than failing.
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    if(context != null) {
                        binder = context.asBinder();
                    }

                    data.writeStrongBinder(binder);
                    data.writeInt(annotation);
                    data.writeInt(size);
                    data.writeString(url);
                    data.writeInt(requestCode);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side recorded before the result is read.
                    reply.readException();
                    return WrappedObject.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public WrappedObject createPlusOneButtonForUrl(WrappedObject context, int annotation, int size, String url, String extra) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    if(context != null) {
                        binder = context.asBinder();
                    }

                    data.writeStrongBinder(binder);
                    data.writeInt(annotation);
                    data.writeInt(size);
                    data.writeString(url);
                    data.writeString(extra);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return WrappedObject.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
