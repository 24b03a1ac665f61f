/*
 * Shows recommended brand resources as rows with a poster, avatar, user name and play count.
 * LazyBaseAdapter gets its holders from createHolder. Each Holder binds one RecmdListBean. Tapping
 * the container or the poster opens SellaRioVRActivity or ResourceListActivity, depending on the
 * bean's partnertype.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.ResourceListActivity;
import com.peldavex.mobile.cibn.beans.BrandListResponse;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.sellario.SellaRioVRActivity;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

public class BrandListAdapter extends LazyBaseAdapter<BrandListResponse.RecmdListBean> {

    public BrandListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseHolder createHolder() {
        // The context field comes from LazyBaseAdapter and is passed to BaseHolder for inflating.
        // Holder also keeps it for starting activities.
        return new Holder(context);
    }

    /**
     * An inner, non-static class, so openDetail can reach the adapter's context.
     */
    class Holder extends BaseHolder<BrandListResponse.RecmdListBean> {

        ImageView posterImage; //海报
        CircleImageView avatarImage; //用户头像
        TextView userNameView; //用户名称
        TextView playTimesView; //播放次数
        RelativeLayout container;

        public Holder(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.eU;
        }

        @Override
        protected void initViews(View rootView) {
            posterImage = (ImageView) rootView.findViewById(R.id.nF);
            avatarImage = (CircleImageView) rootView.findViewById(R.id.mr);
            userNameView = (TextView) rootView.findViewById(R.id.Nc);
            playTimesView = (TextView) rootView.findViewById(R.id.Lu);
            container = (RelativeLayout) rootView.findViewById(R.id.AK);
        }

        @Override
        protected void bindData(final BrandListResponse.RecmdListBean bean, int position) {

            ImageUtils.display(posterImage, bean.getPosterfid());
            // The avatar goes through the three-argument ImageUtils.display overload with null as
            // its last argument. The poster uses the two-argument form.
            ImageUtils.display(avatarImage, bean.getAvatarFid(), null);
            userNameView.setText(bean.getUserName());
            // Appends "次" (times) to the number, so a play count of 12 shows as "12次".
            playTimesView.setText(bean.getPlaytimes() + "次");

            // Listeners are set again on every bind. A recycled row therefore opens the bean
            // captured in this call, not the one it showed before.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openDetail(bean);
                }
            });

            // The poster gets the same handler, so a tap on it opens the same detail as a tap on
            // the container.
            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openDetail(bean);
                }
            });
        }

        /**
         * partnertype 1 opens SellaRioVRActivity and every other value opens ResourceListActivity.
         * In both cases rid is passed as a long under "id", so the receiver must read it as a
         * long.
         */
        private final void openDetail(BrandListResponse.RecmdListBean bean) {
            if (bean.getPartnertype() == 1) {
                IntentUtils.startActivity(context, SellaRioVRActivity.class, "id", (long) bean.getRid());
            } else {
                IntentUtils.startActivity(context, ResourceListActivity.class, "id", (long) bean.getRid());
            }
        }
    }
}
