/*
 * Shows video subjects in a list using LazyBaseAdapter's holder pattern. createHolder supplies a
 * Holder, and the Holder gives the row layout, looks up its views once and binds each bean.
 * Binding sets the poster, name and description and attaches a poster click handler. That handler
 * opens a subject details screen chosen by the bean's moduleId.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.NewSubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectList;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are VideoSubjectList.VideoSubjectBean; how they are stored and recycled is left to
 * LazyBaseAdapter.
 */
public class SubjectListAdapter extends LazyBaseAdapter<VideoSubjectList.VideoSubjectBean> {

    public SubjectListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseHolder createHolder() {
        // Called by the base adapter whenever a new row holder is needed.
        return new Holder(context);
    }

    class Holder extends BaseHolder<VideoSubjectList.VideoSubjectBean> {
        ImageView posterView;
        TextView nameView;
        TextView descriptionView;
        public Holder(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            // Row layout inflated for each holder.
            return R.layout.kj;
        }

        @Override
        protected void initViews(View convertView) {
            // View lookups run once per holder, not on every bind.
            posterView = (ImageView) convertView.findViewById(R.id.oo);
            nameView = (TextView) convertView.findViewById(R.id.Ki);
            descriptionView = (TextView) convertView.findViewById(R.id.MK);
        }

        @Override
        protected void bindData(final VideoSubjectList.VideoSubjectBean bean, final int position) {
            ImageUtils.display(posterView, bean.posterfid);
            // A new listener is set on each bind, so a recycled row always opens the bean it
            // currently shows.
            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // moduleId 1 opens SubjectDetailsActivity with a list of strings.
                    if(bean.moduleId == 1){//专题页面
                        List<String> result=new ArrayList<>();
                        // The list order is id as text, name, description, poster id, e.g. id 7
                        // becomes "7".
                        result.add(""+bean.id);
                        result.add(bean.name);
                        result.add(bean.description);
                        result.add(bean.posterfid);
                        IntentUtils.startActivity(SubjectListAdapter.this.context, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", result);

                    }else if(bean.moduleId == 4){
                        // moduleId 4 opens the newer details screen and passes only the subject
                        // id.
                        IntentUtils.startActivity(SubjectListAdapter.this.context, NewSubjectDetailsActivity.class, "subjectId",bean.id);
                    }else {
                        // Any other moduleId falls back to the same screen and extras as moduleId
                        // 1.
                        List<String> result=new ArrayList<>();
                        result.add("" + bean.id);
                        result.add(bean.name);
                        result.add(bean.description);
                        result.add(bean.posterfid);
                        IntentUtils.startActivity(SubjectListAdapter.this.context, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", result);

                    }
                }
            });
            nameView.setText(bean.name);
            descriptionView.setText(bean.description);
        }
    }
}
