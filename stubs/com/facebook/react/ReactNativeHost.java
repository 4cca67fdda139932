/* Stand-in for React Native: the application's host, which hands its packages to the instance manager. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    protected ReactNativeHost(Application application) {
    }

    public ReactInstanceManager getReactInstanceManager() {
        return new ReactInstanceManager(getPackages());
    }

    protected abstract List<ReactPackage> getPackages();
}
