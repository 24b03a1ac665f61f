/*
 * Hands out the one shared StarImpl15 as the StarManager for favorite actions.
 */
package com.bramerix.utils;

/**
 * 收藏工厂类
 */
public class StarFactory {

    /**
     * 实例一个收藏实现类
     */
    public static StarManager getStarManager(){
        return StarImpl15.getInstance();
    }
}
