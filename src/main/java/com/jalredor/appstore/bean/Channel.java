package com.jalredor.appstore.bean;

/**
 * One first-level column of the store (72 hot, 73 rank, 74 categories, 75 new games).
 */
public class Channel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
