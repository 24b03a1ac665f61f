/*
 * Holds an image id, a title and a list of ChildModel, with no accessors.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class MyModel {

    private int imgId;
    private String title;
    private List<ChildModel> childModels;

}
