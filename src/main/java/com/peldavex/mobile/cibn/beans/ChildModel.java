/*
 * Holds a title and a list of string-to-string maps, with no accessors.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;
import java.util.Map;

public class ChildModel {
    private String cTitle;
    private List<Map<String, String>> maps;
}
