package com.prirovio.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Int values stored by key, such as the Constants keys that the capture and publisher wrappers
 * read and write.
 */
public class Parameter {
    private final Map<String, Integer> mValues = new HashMap<>();

    public void setInt(String key, int value) {
        mValues.put(key, value);
    }

    /**
     * Returns defaultValue when the key was never set.
     */
    public int getInt(String key, int defaultValue) {
        Integer value = mValues.get(key);
        return value == null ? defaultValue : value;
    }
}
