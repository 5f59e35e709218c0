/*
 * Checks that a ResultHolder still reaches its callback after being parcelled: a holder whose
 * onReceiveResult records into the test's fields is written to a Parcel and read back through
 * CREATOR, and a transaction sent to the copy's receiver binder must update those fields. send()
 * lays out the transaction by hand as IResultReceiver expects: interface token, result code, then
 * a 0 or 1 flag followed by the Bundle only when the flag is 1.
 */
package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import app.resultreceiver.ResultHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultHolderTest {
    /**
     * Start values differ from what the tests send, so the assertions show that the callback
     * actually ran.
     */
    private int code = -1;
    private Bundle data = new Bundle();

    private ResultHolder parcelledCopy() {
        ResultHolder original = new ResultHolder(Parcel.obtain()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                code = resultCode;
                data = resultData;
            }
        };
        Parcel p = Parcel.obtain();
        original.writeToParcel(p, 0);
        p.setDataPosition(0);
        return ResultHolder.CREATOR.createFromParcel(p);
    }

    private boolean send(ResultHolder holder, int resultCode, Bundle bundle) throws Exception {
        Parcel in = Parcel.obtain();
        in.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        in.writeInt(resultCode);
        in.writeInt(bundle == null ? 0 : 1);
        if (bundle != null) bundle.writeToParcel(in, 0);
        in.setDataPosition(0);
        // FIRST_CALL_TRANSACTION selects the receiver's first method; transact returns true only
        // if the binder handled the call.
        return holder.receiver.asBinder().transact(IBinder.FIRST_CALL_TRANSACTION, in, Parcel.obtain(), 0);
    }

    @Test
    public void resultSentThroughParcelledBinderReachesOriginalHolder() throws Exception {
        Bundle sent = new Bundle();
        sent.putString("path", "/sdcard/Download/clip.mp4");
        assertTrue(send(parcelledCopy(), 7, sent));
        assertEquals(7, code);
        assertEquals("/sdcard/Download/clip.mp4", data.getString("path"));
    }

    @Test
    public void zeroFlagDeliversNullBundle() throws Exception {
        assertTrue(send(parcelledCopy(), 3, null));
        assertEquals(3, code);
        assertNull(data);
    }
}
