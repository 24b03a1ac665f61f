/*
 * Runs setupLayout once, before the first draw. layoutDone makes later calls return at once, and
 * returning true always lets drawing go on.
 */
package com.peldavex.mobile.cibn.videoview;

import android.view.ViewTreeObserver;

class D3VideoPlayer$8 implements ViewTreeObserver.OnPreDrawListener {
    final D3VideoPlayer player;

    D3VideoPlayer$8(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        if (player.layoutDone) {
            return true;
        }
        player.setupLayout();
        player.layoutDone = true;
        return true;
    }
}
