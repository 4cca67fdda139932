/* Stand-in for the vivo push SDK: turns push on and broadcasts the registration ID to this package's receiver. */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

public class PushClient {

    private final Context mContext;

    private PushClient(Context context) {
        mContext = context;
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context.getApplicationContext());
    }

    /** vivo push runs on vivo phones only. */
    public boolean isSupport() {
        return "vivo".equals(Build.MANUFACTURER);
    }

    /** Nothing to prepare in this stand-in. */
    public void initialize() {
    }

    /** Makes a fresh registration ID, broadcasts it to this package and reports success. */
    public void turnOnPush(IPushActionListener listener) {
        Intent intent = new Intent("com.vivo.pushclient.action.RECEIVE")
                .setPackage(mContext.getPackageName())
                .putExtra("regId", UUID.randomUUID().toString().replace("-", ""));
        mContext.sendBroadcast(intent);
        listener.onStateChanged(0);
    }
}
