/*
 * Turns one recommendation block into a single card. bindData takes the block's first list item
 * for the poster image and the description text. It installs a click handler that opens either an
 * app-details route or a game-special route, depending on the item's type, and reports the click.
 * Child views are looked up once in the constructor, and each bind replaces the click listener.
 */
package com.peldavex.mobile.cibn.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

public class GameRecommendViewOneViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView posterImage;
    public TextView titleView;
    public ImageView iconView;
    public LinearLayout container;

    public GameRecommendViewOneViewHolder(View itemView) {
        super(itemView);
        posterImage = (CircleImageView) itemView.findViewById(R.id.nF);
        titleView = (TextView) itemView.findViewById(R.id.IU);
        iconView = (ImageView) itemView.findViewById(R.id.mc);
        container = (LinearLayout) itemView.findViewById(R.id.qR);
    }

    public void bindData(final MainPageDataResponse.MainRecmdListBean recommend) {
        // Only the first item is shown and the rest are ignored; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        final MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean item = recommend.getResults().getList().get(0);
        ImageUtils.display(posterImage, item.getPosterfid());
        titleView.setText(item.getDescription());
        //点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 opens the details route and type 18 opens the special route, and each of
                // them reports an event; any other type does nothing at all.
                if (item.getType() == 3) {
                    // appId is turned into a string by concatenating it with an empty string,
                    // while special_id below passes getRid() unchanged.
                    Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/details")
                            .withParam("appId", "" + item.getRid())
                            .withParam("appname", item.getName())
                            .navigate(itemView.getContext());

                    // The event id is homepageHomeContent, an underscore and the block id, so
                    // block id 12 gives homepageHomeContent + "_12"; the item's rid goes along as
                    // the optional id.
                    StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(
                            StatisticsInfo.homepageHomeContent + "_" + recommend.getId(), "" + item.getRid());
                }
                if (item.getType() == 18) {
                    Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/game/special")
                            .withParam("special_id", item.getRid())
                            .navigate(itemView.getContext());

                    StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(
                            StatisticsInfo.homepageHomeContent + "_" + recommend.getId(), "" + item.getRid());
                }
            }
        });
    }
}
