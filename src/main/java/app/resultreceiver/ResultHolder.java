/*
 * Lets a result callback travel inside a parcel as a binder. The first writeToParcel on a holder
 * creates a local stub bound to it, and every later write sends that same binder. A holder read
 * from a parcel wraps the binder through ResultReceiver.ResultReceiverStub.asInterface, which
 * gives the local stub in-process and a proxy otherwise. Transactions on the local stub end in
 * onReceiveResult.
 */
package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of a {@link ResultReceiver} binder; results arriving on it are passed to
 * {@link #onReceiveResult(int, Bundle) onReceiveResult}.
 */
@SuppressLint("BanParcelableUsage")
public class ResultHolder implements Parcelable {

    /**
     * Never set, so results are delivered directly on the binder thread.
     */
    public final Handler handler = null;
    /**
     * Null on a fresh holder until its first writeToParcel; for a holder read from a parcel it is
     * whatever asInterface returned, null if the parcel held a null binder.
     */
    public ResultReceiver receiver;

    public ResultHolder(Parcel in) {
        this.receiver = ResultReceiver.ResultReceiverStub.asInterface(in.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock makes the lazy creation happen once, so concurrent writes cannot create two
        // stubs and every parcel from this holder carries the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new LocalResultReceiver();
            }
            dest.writeStrongBinder(this.receiver.asBinder());
        }
    }

    /**
     * Empty here, so results are dropped unless a subclass overrides it; resultData is null when
     * the sender wrote no bundle.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }


    public class LocalResultReceiver extends ResultReceiver.ResultReceiverStub {

        // Gives the stub access to the enclosing holder.
        ResultHolder getHolder() {
            return ResultHolder.this;
        }
    }

    /**
     * Carries one result so it can be posted to a Handler and delivered later through
     * onReceiveResult; the stub builds one only when the holder's handler is non-null.
     */
    public class ResultDelivery implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public ResultDelivery(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    public static final Parcelable.Creator<ResultHolder> CREATOR =
            new Parcelable.Creator<ResultHolder>() {
                @Override
                public ResultHolder createFromParcel(Parcel parcel) {
                    return new ResultHolder(parcel);
                }

                @Override
                public ResultHolder[] newArray(int size) {
                    return new ResultHolder[size];
                }
            };


}
