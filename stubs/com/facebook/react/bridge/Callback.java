/* Stand-in for React Native: a JavaScript function that Java calls back once. */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
