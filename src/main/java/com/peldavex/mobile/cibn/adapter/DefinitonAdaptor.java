/*
 * Shows the available clarities of a media item in a GridView and records the chosen one in two
 * places. SharePrefUtils keeps the chosen clarity under selectedDefinitionKey, so it is
 * preselected next time. The GridView's tags R.id.FK and R.id.FN hold the chosen item's VFid and
 * clarity, so other code can read the selection from the grid. getView picks a default highlight
 * and sets these tags even before any click.
 */
package com.peldavex.mobile.cibn.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.List;

public class DefinitonAdaptor extends BaseAdapter {

    private final String tag = getClass().getSimpleName();

    List<MediaListAttrResponse> definitions;
    Context context;
    GridView gridView;
    /**
     * Public, so other code can read or clear the same saved clarity.
     */
    public String selectedDefinitionKey = "selected_definition";

    public DefinitonAdaptor(List<MediaListAttrResponse> definitions, Context context, GridView gridView) {
        this.definitions = definitions;
        this.context = context;
        this.gridView = gridView;
        // Color 0 is fully transparent ARGB. It clears the background of rows that are not
        // selected.
        transparentDrawable = new ColorDrawable(0);
    }

    @Override
    public int getCount() {
        return definitions.size();
    }

    @Override
    public Object getItem(int position) {
        return definitions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports item id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Hold hold;
        if (convertView == null) {
            hold = new Hold();
            convertView = LayoutInflater.from(context).inflate(R.layout.cN, parent, false);
            hold.definitionView = (TextView) convertView.findViewById(R.id.HZ);
            convertView.setTag(hold);
        } else {
            hold = (Hold) convertView.getTag();
        }
        final MediaListAttrResponse response = definitions.get(position);

        // The saved clarity is read on every getView call, with an empty string when none is
        // stored.
        String selectedDefinition = SharePrefUtils.getString(selectedDefinitionKey, "");
        boolean matchDefinition = false;
        // matchDefinition ends up true only when some item has exactly the saved clarity. The loop
        // stops at the first such item.
        for (int i = 0; i < definitions.size(); i++) {
            matchDefinition = selectedDefinition.equals(definitions.get(i).getCalrity());
            if (matchDefinition) {
                break;
            }
        }

        // A saved clarity that is present highlights only its own row. Otherwise the default
        // applies. Example: nothing saved, 3 items, so index 1 is highlighted. Nothing saved, 2
        // items, so index 0 is highlighted.
        if (!TextUtils.isEmpty(selectedDefinition.trim()) && matchDefinition) {
            if (response.getCalrity().equals(selectedDefinition)) {
                highlightItem(position, hold.definitionView);
            }
        } else {
            int count = definitions.size();
            if (count >= 3) {

                if (position == 1) {
                    highlightItem(position, hold.definitionView);
                }
            } else {
                if (position == 0) {
                    highlightItem(position, hold.definitionView);
                }
            }
        }

        hold.definitionView.setText(response.getCalrity());
        hold.definitionView.setOnClickListener(new View.OnClickListener() {

            // Two-argument getDrawable with a Theme exists from API 21, hence the annotation.
            @TargetApi(21)
            @Override
            public void onClick(View v) {
                // Restyles rows through gridView.getChildAt(i). This relies on every option being
                // a child of the grid in adapter order, or textView is null.
                for (int i = 0; i < definitions.size(); i++) {
                    TextView textView = (TextView) gridView.getChildAt(i);
                    if (i != position) {
                        textView.setBackground(transparentDrawable);
                        textView.setTextColor(Color.BLACK);
                    } else {
                        textView.setBackground(context.getResources().getDrawable(R.drawable.ea, null));
                        textView.setTextColor(context.getResources().getColor(R.color.X));
                    }
                }

                // The tags carry the clicked item's VFid and clarity for whoever reads the grid's
                // selection.
                gridView.setTag(R.id.FK, response.getVFid());
                gridView.setTag(R.id.FN, response.getCalrity());

                // Saves the clarity just stored in the FN tag, so it is highlighted on the next
                // getView.
                SharePrefUtils.putString(selectedDefinitionKey, (String) gridView.getTag(R.id.FN));
            }
        });

        return convertView;
    }

    ColorDrawable transparentDrawable;
    /**
     * Besides styling the row, this writes the row's VFid and clarity into the grid tags, making
     * it the current selection.
     */
    private void highlightItem(int position, TextView textView) {
        textView.setBackground(context.getResources().getDrawable(R.drawable.ea));
        textView.setTextColor(context.getResources().getColor(R.color.X));

        gridView.setTag(R.id.FK, definitions.get(position).getVFid());
        gridView.setTag(R.id.FN, definitions.get(position).getCalrity());
    }

    class Hold {
        TextView definitionView;
    }
}
