package com.jalredor.appstore.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The new-games column (75): the same paged list as the rank column, with no top-three banner.
 */
public class GameNewGamePager extends GameRankPager {

    public GameNewGamePager(Context context, int requestId, UpdateUIListener listener) {
        super(context, requestId, listener);
        // only the rank column (73) fills the banner; here it stays hidden
        rl_top_banner.setVisibility(View.GONE);
        rl_top_banner = new RelativeLayout(context);
    }
}
