/*
 * Holds a list of Ext_3rdacc entries, with a getter, a setter and a toString that prints the list
 * or "null" when it is unset.
 */
package com.peldavex.mobile.cibn.ztelogin.bean;

import java.util.ArrayList;

public class ExtenInfo {

    private ArrayList<Ext_3rdacc> ext_3rdacc;

    public ArrayList<Ext_3rdacc> getExt_3rdacc() {
        return ext_3rdacc;
    }

    public void setExt_3rdacc(ArrayList<Ext_3rdacc> ext_3rdacc) {
        this.ext_3rdacc = ext_3rdacc;
    }

    @Override
    public String toString() {
        return "ExtenInfo{" +
                "ext_3rdacc=" + ext_3rdacc +
                '}';
    }
}
