/*
 * Holds a map from string keys to RefreshEntity values; the map is null until set.
 */
package com.bramerix.entity;

import java.util.Map;

public class RefreshMapEntity {
    private Map<String,RefreshEntity> map;
    public Map<String, RefreshEntity> getMap() {
        return map;
    }

    public void setMap(Map<String, RefreshEntity> map) {
        this.map = map;
    }


}
