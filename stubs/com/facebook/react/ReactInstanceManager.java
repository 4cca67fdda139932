/* Stand-in for React Native: holds the packages whose native modules React Native creates. */
package com.facebook.react;

import java.util.List;

public class ReactInstanceManager {

    private final List<ReactPackage> mPackages;

    ReactInstanceManager(List<ReactPackage> packages) {
        mPackages = packages;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }
}
