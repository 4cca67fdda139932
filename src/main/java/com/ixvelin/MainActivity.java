package com.ixvelin;

import com.facebook.react.ReactActivity;

/**
 * The launcher activity; every push notification opens it.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "ixvelin";
    }
}
