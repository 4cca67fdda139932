/*
 * Handles vivo push callbacks. A registration id is saved under "token" in the "pushtoken"
 * preferences, the same slot that TianLunIntentService writes and SDKBridge.GetToken reads. A
 * notification click posts "111" on the default EventBus when its skip content carries no Gate_Id,
 * which makes SDKBridge emit a "PushService" event to JavaScript.
 */
package com.ixvelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvelin.bean.MsgBean;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.greenrobot.eventbus.EventBus;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = VivoPushReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // The skip content is the notification's custom payload and is parsed as MsgBean JSON.
        String customContentString = msg.getSkipContent();
        Log.d(TAG, "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContentString);
        Gson gson = new Gson();
        // Only clicks without a Gate_Id send the "111" event to JavaScript. Skip content that is
        // missing, empty or not MsgBean JSON has no Gate_Id.
        MsgBean msgBean = null;
        try {
            msgBean = gson.fromJson(customContentString, MsgBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        String gateId = msgBean == null ? null : msgBean.getGate_Id();
        if (gateId == null) {
            EventBus.getDefault().post("111");
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.e("clientId", "onReceiveClientId -> clientid = " + regId);
        // commit writes synchronously, so a GetToken call made right after registration sees this
        // id.
        SharedPreferences use = context.getSharedPreferences("pushtoken", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = use.edit();
        editor.putString("token",regId);
        editor.commit();
    }
}
