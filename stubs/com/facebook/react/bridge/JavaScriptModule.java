/* Stand-in for React Native: the type of a module that JavaScript implements. */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
