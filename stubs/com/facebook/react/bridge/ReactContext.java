/* Stand-in for React Native, whose bridge loads native libraries that the JVM can't load: only what this project uses. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {

    private CatalystInstance mCatalystInstance;

    public ReactContext(Context base) {
        super(base);
    }

    /** Gives the JavaScript side that receives the calls of getJSModule. */
    public void initializeWithInstance(CatalystInstance catalystInstance) {
        mCatalystInstance = catalystInstance;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (mCatalystInstance == null) {
            throw new IllegalStateException("No JavaScript instance yet");
        }
        return mCatalystInstance.getJSModule(jsInterface);
    }
}
