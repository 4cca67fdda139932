/* Stand-in for React Native: a Java module that JavaScript calls by its name. */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();

    /** Called once the JavaScript instance is torn down, as on a reload. */
    void onCatalystInstanceDestroy();
}
