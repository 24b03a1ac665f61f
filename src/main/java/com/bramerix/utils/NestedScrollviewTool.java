package com.bramerix.utils;

public class NestedScrollviewTool {
}
