/*
 * Application entry point: serves React Native a host whose only package is SDKBridgePackage and,
 * in onCreate, sets up push before any activity runs. Exactly one of the two branches runs, and
 * the flag it picks is written once, after the branch.
 */
package com.ixvelin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.igexin.sdk.PushManager;
import com.vivo.push.PushClient;

import java.util.Collections;
import java.util.List;

/**
 * Hosts React Native and registers one push service at start: vivo push where the phone supports
 * it, Getui elsewhere. "useGT" in the "nav" preferences says which ("1" for Getui).
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new SDKBridgePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One editor collects the flag from whichever branch runs; nothing reaches the preferences
        // until commit.
        SharedPreferences.Editor editor = getSharedPreferences("nav", Context.MODE_PRIVATE).edit();
        PushClient pushClient = PushClient.getInstance(this);
        if (pushClient.isSupport()) {
            pushClient.initialize();
            // The reported state is only logged, so "useGT" becomes "0" whatever it says.
            pushClient.turnOnPush(state -> Log.d("MainApplication", "vivo turnOnPush state " + state));
            editor.putString("useGT", "0");
        } else {
            PushManager.getInstance().initialize(this);
            PushManager.getInstance().registerPushIntentService(this, TianLunIntentService.class);
            editor.putString("useGT", "1");
        }
        // commit writes synchronously, so anything that reads the preferences after onCreate
        // returns sees the new flag.
        editor.commit();
    }
}
