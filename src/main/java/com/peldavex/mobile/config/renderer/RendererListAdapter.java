/*
 * Backs a dialog list of renderer choices. It snapshots the singleton's entries into an array
 * sorted by mode and binds each row's label and check box against the current selection. On a
 * click it reports the item to the callback and closes the dialog. A map from mode to row view
 * lets updateChecked toggle boxes directly before the rows are rebound. The constructor also runs
 * applyRenderer, which loads the config, then selects and stores a mode.
 */
package com.peldavex.mobile.config.renderer;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RendererListAdapter extends BaseAdapter {
    RendererConfig.RendererValue[] values;
    /**
     * Still -1 when the constructor runs, so applyRenderer there selects -1 unless a positive mode
     * is already stored.
     */
    private int defaultMode = -1;
    /**
     * Keeps the first view bound for each mode; later bindings of the same mode are not recorded.
     */
    final Map<Integer, View> viewsByMode = new HashMap<Integer, View>();

    int index = 0;
    RendererConfig.RSettingCallback callback;
    Dialog dialog;
    private Activity activity;

    public RendererListAdapter(Activity activity, RendererConfig.RSettingCallback callback, Dialog dialog) {
        this.callback = callback;
        this.activity = activity;
        this.dialog = dialog;
        // Reads whatever the singleton holds at this point; the loadConfig inside applyRenderer
        // runs only afterwards.
        loadValues();

        RendererHepler.applyRenderer(activity, defaultMode);
    }

    private void loadValues() {
        Set<Map.Entry<String, RendererConfig.RendererValue>> values = RendererConfig.getInstance().getValues().entrySet();
        this.values = new RendererConfig.RendererValue[values.size()];
        int i = 0;
        for (Map.Entry<String, RendererConfig.RendererValue> entry : values) {
            this.values[i] = entry.getValue();
            i++;
        }

        // 按模式值降序排列
        Arrays.sort(this.values, new Comparator<RendererConfig.RendererValue>() {
            @Override
            public int compare(RendererConfig.RendererValue t1, RendererConfig.RendererValue t2) {
                // Sorts descending by mode, e.g. modes 1, 5, 3 become 5, 3, 1.
                return t1.mode > t2.mode ? -1 : 1;
            }
        });
    }

    public void setDefaultMode(int defaultMode) {
        this.defaultMode = defaultMode;
    }

    @Override
    public int getCount() {
        return this.values.length;
    }

    @Override
    public Object getItem(int position) {
        return this.values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflator = LayoutInflater.from(activity);
            // Inflated without a parent; recycled views skip this step and are rebound below.
            view = inflator.inflate(R.layout.item_renderer, null);
        }
        RendererConfig.RendererValue selected = RendererConfig.getInstance().getSelected();
        final RendererConfig.RendererValue value = this.values[position];

        TextView text = view.findViewById(R.id.renderer_name);
        text.setText(value.label);
        // Gives each row an id derived from its position, e.g. position 2 gets 12.
        view.setId(10 + position);
        if (!viewsByMode.containsKey(value.mode)) {
            viewsByMode.put(value.mode, view);
        }

        // The selection holds only a mode, so rows are checked by comparing modes, not objects.
        if (selected != null && selected.mode == value.mode) {
            ((CheckBox) view.findViewById(R.id.renderer_check)).setChecked(true);
        } else {
            ((CheckBox) view.findViewById(R.id.renderer_check)).setChecked(false);
        }

        // callback and dialog are used without null checks, so both must be set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox) view.findViewById(R.id.renderer_check)).setChecked(true);
                // The array is read at click time, so after a reload this reports whatever item
                // now sits at this position.
                callback.onRendererSelected(values[position]);
                dialog.dismiss();
            }
        });
        return view;
    }

    private void resetMode() {
        SharedStoreInit sharedStore = new SharedStoreInit(activity);
        // Writing -1 clears the stored mode, so applyRenderer falls back to defaultMode and stores
        // that instead.
        sharedStore.putInt(RendererConfig.STORE_KEY, -1);
        RendererHepler.applyRenderer(activity, defaultMode);
        notifyDataSetChanged();
    }

    public void reload() {
        // Sets the flag before rebuilding; loadValues re-reads the in-memory map and does not load
        // the asset again.
        RendererType.reloaded = true;

        loadValues();
        notifyDataSetChanged();
    }


    public void updateChecked(int mode) {
        for (Map.Entry<Integer, View> entry : viewsByMode.entrySet()) {
            if (entry.getKey() == mode) {
                ((CheckBox) entry.getValue().findViewById(R.id.renderer_check)).setChecked(true);
            } else {
                ((CheckBox) entry.getValue().findViewById(R.id.renderer_check)).setChecked(false);
            }
        }
        // The rebind that follows sets each visible row's box from getSelected() in getView, not
        // from mode.
        notifyDataSetChanged();
        Log.d("RendererDialog", "renderer defaultMode:" + mode);
    }
}
