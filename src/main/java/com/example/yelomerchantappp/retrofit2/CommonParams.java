/*
 * Builder collects the keys into a HashMap, and build() hands that same map to CommonParams. Key
 * order is therefore not kept, and a repeated key keeps its last value.
 */
package com.example.yelomerchantappp.retrofit2;

import java.util.HashMap;
import java.util.Map;

/**
 * A request's parameters, each sent as its text form (a JSONObject as its JSON).
 */
public class CommonParams {
    private final Map<String, String> map;

    private CommonParams(Builder builder) {
        map = builder.map;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public static class Builder {
        private final Map<String, String> map = new HashMap<>();

        public Builder add(String key, Object value) {
            // String.valueOf gives decimal text for numbers, e.g. 42 becomes "42", and gives the
            // text "null" for null.
            map.put(key, String.valueOf(value));
            return this;
        }

        public CommonParams build() {
            return new CommonParams(this);
        }
    }
}
