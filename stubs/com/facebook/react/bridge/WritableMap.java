/* Stand-in for React Native: a map that Java fills for JavaScript. */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);
}
