package com.jalredor.appstore.bean;

import java.util.List;

/**
 * One page of a game special: its name, total count and games.
 */
public class GameSpecialResponseBean {
    private String name;
    private int totalCount;
    private List<AppInfo> gameSpecialBeanList;

    public String getName() {
        return name;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<AppInfo> getGameSpecialBeanList() {
        return gameSpecialBeanList;
    }
}
