/* Stand-in for the Getui SDK: registers this device and starts the app's GTIntentService with its client ID. */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String mClientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Makes a fresh client ID for this device. */
    public void initialize(Context context) {
        mClientId = UUID.randomUUID().toString().replace("-", "");
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        context.startService(new Intent(context, userIntentService).putExtra("clientid", mClientId));
    }
}
