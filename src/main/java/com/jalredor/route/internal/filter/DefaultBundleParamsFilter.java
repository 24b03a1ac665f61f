/*
 * Accepts a parameter only when its key exactly matches one fixed key, whatever the value.
 */
package com.jalredor.route.internal.filter;

public class DefaultBundleParamsFilter implements ParameterFilter {
    private static final String DEFAULT_SEARCH_TEXT_KEY = "default_search_text_string";

    @Override
    public boolean accept(String key, String value) {
        return key.equals(DEFAULT_SEARCH_TEXT_KEY);
    }
}
