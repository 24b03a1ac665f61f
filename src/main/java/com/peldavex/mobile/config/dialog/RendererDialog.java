/*
 * Shows a dialog that lists renderer modes through RendererListAdapter and, on confirm, applies
 * and stores the mode given by the caller's position argument. The dialog lives in a static field,
 * so each call replaces the reference that the cancel button dismisses. On confirm, the handler
 * sets the RendererConfig singleton's selection, marks that row in the adapter and saves the
 * position in SharedStoreInit under RendererConfig.STORE_KEY.
 */
package com.peldavex.mobile.config.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.peldavex.mobile.config.init.R;
import com.peldavex.mobile.config.renderer.RendererConfig;
import com.peldavex.mobile.config.renderer.RendererListAdapter;
import com.peldavex.mobile.config.renderer.SharedStoreInit;

/**
 *  渲染模式设置Dialog
 */
public class RendererDialog {

    /**
     * Shared across calls: opening a second dialog makes every cancel button dismiss the newest
     * one.
     */
    static Dialog  dialog;

    public static void showRendererDialog(final Activity activity, RendererConfig.RSettingCallback callback, final int position){
        View rendererView = LayoutInflater.from(activity).inflate(R.layout.f, null);
        String model = Build.MODEL;
        Log.d("","model>>>"+model);
        // A device whose Build.MODEL matches "1770", ignoring case, gets the R.style.c theme; all
        // others get the default dialog theme.
        if(model.equalsIgnoreCase("1770")){
            dialog = new Dialog(activity, R.style.c);
        }else{
            dialog = new Dialog(activity);
        }

        dialog.setTitle(activity.getString(R.string.p));
        dialog.setContentView(rendererView);
        dialog.setCancelable(true);

        // The lookup goes through the dialog, so it only finds the list after setContentView above
        // has attached rendererView.
        ListView renderList = dialog.findViewById(R.id.j);
        renderList.setFooterDividersEnabled(true);

        final RendererListAdapter adapter = new RendererListAdapter(activity, callback, dialog);
        adapter.setDefaultMode(position);
        renderList.setAdapter(adapter);


        //确认按钮
        rendererView.findViewById(R.id.e).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SharedStoreInit sharedStoreInit = new SharedStoreInit(activity);
                //初始化值为-1
                sharedStoreInit.putInt(RendererConfig.STORE_KEY, -1);
                Log.d("RendererDialog", "renderer value:" + position);
                RendererConfig.RendererValue rendererValue = new RendererConfig.RendererValue();
                // The mode comes from the position captured when the dialog opened, not from a row
                // picked later in the list.
                rendererValue.mode = position;

                RendererConfig.getInstance().setSelected(rendererValue);

                adapter.updateChecked(position);
                // The confirm handler does not dismiss the dialog, so it stays open after saving.
                sharedStoreInit.putInt(RendererConfig.STORE_KEY, position);
            }
        });

        //取消按钮
        rendererView.findViewById(R.id.d).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
