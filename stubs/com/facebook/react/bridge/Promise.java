/* Stand-in for React Native: a JavaScript promise that Java settles. */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);
}
