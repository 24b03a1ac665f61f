/*
 * Pairs a left and a right SingleInfo, each set and read on its own. Either side stays null until
 * it is set, so callers must check both.
 */
package com.peldavex.mobile.cibn.beans.found;

public class DoubleInfo {
    private SingleInfo singleInfoLeft;

    private SingleInfo singleInfoRight;

    public SingleInfo getSingleInfoLeft() {
        return singleInfoLeft;
    }

    public void setSingleInfoLeft(SingleInfo singleInfoLeft) {
        this.singleInfoLeft = singleInfoLeft;
    }

    public SingleInfo getSingleInfoRight() {
        return singleInfoRight;
    }

    public void setSingleInfoRight(SingleInfo singleInfoRight) {
        this.singleInfoRight = singleInfoRight;
    }
}
