/*
 * Defines the binder contract behind ResultHolder. A stub registers the descriptor so callers in
 * the same process get the object itself, and a proxy wraps binders from elsewhere. Incoming calls
 * are unpacked into a result code and an optional Bundle, then handed to the holder that owns the
 * stub.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface behind {@link ResultHolder}, registered under the
 * "android.support.v4.os.IResultReceiver" descriptor.
 */
public interface ResultReceiver extends IInterface {

    abstract class ResultReceiverStub extends Binder implements ResultReceiver {
        public ResultReceiverStub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface return it instead of a proxy.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        /**
         * A null binder gives null, a binder owned by this process gives its local ResultReceiver,
         * and any other binder is wrapped in a new ResultReceiverProxy.
         */
        public static ResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface =
                    binder.queryLocalInterface("android.support.v4.os.IResultReceiver");

            if (iface != null && iface instanceof ResultReceiver) {
                return (ResultReceiver) iface;
            }

            return new ResultReceiverProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query so the remote side can check which
                    // interface it is talking to.
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                case FIRST_CALL_TRANSACTION: {
                    // Rejects a call whose parcel was not written with this descriptor as its
                    // interface token.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");

                    int resultCode = data.readInt();
                    Bundle receivedData;
                    // A flag int precedes the bundle: nonzero means a Bundle follows in the
                    // parcel, zero means null was sent.
                    if (0 != data.readInt()) {
                        receivedData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        receivedData = null;
                    }
                    // The only stub in use is the holder's local receiver.
                    ResultHolder holder = ((ResultHolder.LocalResultReceiver) this).getHolder();
                    Handler handler = holder.handler;
                    // A posted ResultDelivery would run onReceiveResult on the handler's thread;
                    // without a handler the call happens inside this transaction.
                    if (handler != null) {
                        handler.post(holder.new ResultDelivery(resultCode, receivedData));
                    } else {
                        holder.onReceiveResult(resultCode, receivedData);
                    }
                    return true;
                }
                default:
                    // Any other code, such as the framework's built-in ones, goes to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only holds the remote binder so it can be written back into a parcel; it declares no
         * call methods of its own.
         */
        public static class ResultReceiverProxy implements ResultReceiver {

            public IBinder binder;

            public ResultReceiverProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }

    }
}
