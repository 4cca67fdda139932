/*
 * Supplies React Native with its native modules: each call to createNativeModules builds a fresh
 * list holding one new SDKBridge bound to the given context.
 */
package com.ixvelin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers SDKBridge with React Native.
 */
public class SDKBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SDKBridge(reactContext));
        return modules;
    }
}
