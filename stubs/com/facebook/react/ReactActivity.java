/* Stand-in for React Native: an activity that shows the JavaScript component named by getMainComponentName. */
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }
}
