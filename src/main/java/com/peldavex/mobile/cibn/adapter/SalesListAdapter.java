/*
 * Shows recommended items as a list of posters through LazyBaseAdapter's holder scheme:
 * createHolder supplies a Holder that names its layout, finds the poster view and binds each
 * RemcdListBean. A poster tap passes the bean to PosterFunction.Manager.handlePosterClick and
 * reports the row to statistics.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

public class SalesListAdapter extends LazyBaseAdapter {
    public SalesListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseHolder createHolder() {
        return new Holder(context);
    }

    class Holder extends BaseHolder<FoundCenterResponse.RemcdListBean> {
        ImageView posterView;

        public Holder(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fv;
        }

        @Override
        protected void initViews(View convertView) {
            posterView = (ImageView) convertView.findViewById(R.id.nF);
        }

        @Override
        protected void bindData(final FoundCenterResponse.RemcdListBean bean, final int position) {
            ImageUtils.display(posterView, bean.getPosterfid());
            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PosterFunction.Manager.handlePosterClick(SalesListAdapter.this.context, bean);
                    // Reported positions are one-based, so tapping the first poster reports 1.
                    StatisticsHelperDfsj.getInstance().reportEventLWithModule(position + 1);
                }
            });
        }
    }
}
