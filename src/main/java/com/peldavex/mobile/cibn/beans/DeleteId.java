/*
 * Holds a list of long ids in the public field vid, null until assigned.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.ArrayList;

public class DeleteId {

    public ArrayList<Long> vid;

}
