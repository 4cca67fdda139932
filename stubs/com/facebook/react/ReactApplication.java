/* Stand-in for React Native: an application that hosts React Native. */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
