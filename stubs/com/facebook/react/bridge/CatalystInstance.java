/* Stand-in for React Native: the JavaScript side, given by whoever plays it (the start example, a test). */
package com.facebook.react.bridge;

public interface CatalystInstance {

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);
}
