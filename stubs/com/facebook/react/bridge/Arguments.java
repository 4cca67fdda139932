/* Stand-in for React Native, whose maps are native: this one holds its values in Java. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap() {
            private final Map<String, String> mValues = new HashMap<>();

            @Override
            public String getString(String name) {
                return mValues.get(name);
            }

            @Override
            public void putString(String key, String value) {
                mValues.put(key, value);
            }
        };
    }
}
