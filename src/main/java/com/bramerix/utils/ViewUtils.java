package com.bramerix.utils;

public class ViewUtils {
}
