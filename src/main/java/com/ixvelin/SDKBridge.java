/*
 * Exposes native functions to React Native JavaScript under the module name "SDKBridge" and relays
 * push events back to it. JavaScript can share a URL through the system chooser, read the stored
 * push token from the "pushtoken" preferences, and read the "useGT" flag from the "nav"
 * preferences. Any String posted to the default EventBus, such as the "111" the push receivers
 * post, is forwarded to JavaScript as a "PushService" device event with the text under "data".
 */
package com.ixvelin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SDKBridge extends ReactContextBaseJavaModule {

    private final String TAG = SDKBridge.class.getSimpleName();

    public SDKBridge(ReactApplicationContext reactContext){
        super(reactContext);
        // Registering here lets onUpdateUIEvent receive every String posted to the default
        // EventBus until onCatalystInstanceDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    public String getName(){
        return "SDKBridge";
    }
    @Override
    public void onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @ReactMethod
    public void ShareExport(ReadableMap data){

        String url = data.getString("url");
        String title = data.getString("title");
        Intent share_intent = new Intent();
        // The activity is started from the application context rather than an Activity, so it
        // needs FLAG_ACTIVITY_NEW_TASK.
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent .setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent.putExtra(Intent.EXTRA_TEXT, url);//添加分享内容
        share_intent = Intent.createChooser(share_intent, title);
        // createChooser returns a new wrapper Intent, so the flag is set again on it; without this
        // the start from the application context would fail.
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(share_intent);
    }
    @ReactMethod
    public void GetToken(Callback callback)
    {
        // Reads the token that the push services save under "token"; the callback gets (null,
        // token) in error-first order, and token is null until a service has stored one.
        SharedPreferences use = getReactApplicationContext().getSharedPreferences("pushtoken", Context.MODE_PRIVATE);
        String token = use.getString("token",null);
        callback.invoke(null,token);
    }

    @ReactMethod
    public void UseGT(final Promise promise) {
        // Resolves the stored "useGT" string, or "0" when none has been saved, so the promise
        // never rejects.
        SharedPreferences use = getReactApplicationContext().getSharedPreferences("nav", Context.MODE_PRIVATE);
        String useGT = use.getString("useGT",null);
        if(useGT != null) {
            promise.resolve(useGT);
        } else {
            promise.resolve("0");
        }
    }

    @ReactMethod
    public void StartReady(){

    }

    @ReactMethod
    public void GetPushData(){

    }
    /**
     * Emits to the JavaScript RCTDeviceEventEmitter, where listeners subscribe by eventName;
     * params may be null.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * ThreadMode.MAIN delivers each posted String on the main thread, even when it was posted from
     * a push service thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUIEvent(String text) {
        WritableMap params = Arguments.createMap();
        params.putString("data",text);

        sendEvent(getReactApplicationContext(),"PushService", params);
    }

}
