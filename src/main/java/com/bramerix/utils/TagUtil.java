/*
 * Builds a clickable hashtag label for a keyword and appends it to a FlowLayout. addTag inflates
 * the label, then styles it and picks its click action by type. TYPE_NORMAL opens a search for the
 * keyword through the Route singleton, and TYPE_ACTIVE opens TagDetailActivity with the keyword's
 * name and activity id. Both actions check connectivity with NetUtils first and only show a short
 * toast when offline.
 */
package com.bramerix.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.bramerix.entity.Keywords;
import com.bramerix.picture4android.R;
import com.bramerix.picture4android.TagDetailActivity;
import com.bramerix.widget.FlowLayout;

public class TagUtil {

    /**
     * These are the values addTag's type argument accepts; any other value still adds the label,
     * but with no click action and the text color from the layout.
     */
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_ACTIVE = 2;

    /**
     * @param type        为普通标签或者是主题标签
     */
    public static void addTag(final Context context, FlowLayout flTagParent, final Keywords keywords, int type) {
        // A null keyword adds nothing to the parent.
        if (keywords != null) {
            TextView tagView = new TextView(context);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated without a parent, so the layout's root params are dropped; the wrap-content
            // params set next take their place.
            tagView = (TextView) layoutInflater.inflate(R.layout.flow_layout_text, null);
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            tagView.setLayoutParams(lp);
            if (type == TYPE_NORMAL) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setTextColor(Color.parseColor("#ffffff"));
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetUtils.isConnected(context)) {
                            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        } else {
                            // The search request carries index 2 and the keyword name as the
                            // preset search text.
                            Route.getInstance().createRequest("sampleapp://www.host.example/search/engine")
                                    .withInt("default_search_index", 2)
                                    .withString("default_search_text_string", keywords.getName())
                                    .navigation(context);
                        }
                    }
                });
            } else if (type == TYPE_ACTIVE) {
                // Active tags are added to the parent hidden, so they take no space until
                // something makes them visible.
                tagView.setVisibility(View.GONE);
                tagView.setTextColor(Color.parseColor("#f06000"));
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetUtils.isConnected(context)) {
                            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, TagDetailActivity.class);
                            intent.putExtra("content", keywords.getName());
                            intent.putExtra("activityid", keywords.getActivityId());
                            context.startActivity(intent);
                        }
                    }
                });
            }
            // The shown text always gets a leading '#', so a keyword named cat shows as #cat.
            tagView.setText("#" + keywords.getName());
            flTagParent.addView(tagView);
        }
    }
}
