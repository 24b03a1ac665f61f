package com.peldavex.common.i18n;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the 3D player in two languages: id 0 is Chinese, any other id English. An unknown
 * key gives an empty string.
 */
public final class LocalizedStrings {
    private final Map<String, String[]> texts = new HashMap<String, String[]>();

    public LocalizedStrings() {
        texts.put("error_validation", new String[]{"3D授权验证失败，已切换为2D播放", "3D license check failed, playing in 2D"});
        texts.put("error_validation_timer", new String[]{"3D授权已过期，已切换为2D播放", "3D license has expired, playing in 2D"});
    }

    public String getString(String key, int languageId) {
        String[] values = texts.get(key);
        if (values == null) {
            return "";
        }
        return languageId == 0 ? values[0] : values[1];
    }
}
