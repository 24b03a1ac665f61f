/*
 * Opens the renderer dialog on a Robolectric activity after SDK.initialize has loaded the renderer
 * list. It then checks the adapter's contents and order, and that a row tap reports the renderer
 * and closes the dialog. It also checks that confirm writes the choice to the shared store,
 * RendererConfig's selection and WeaveConfig's codes.
 */
package com.peldavex.mobile.config.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavex.mobile.SDK;
import com.peldavex.mobile.WeaveConfig;
import com.peldavex.mobile.config.init.R;
import com.peldavex.mobile.config.renderer.RendererConfig;
import com.peldavex.mobile.config.renderer.SharedStoreInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The renderer dialog lists the renderers of the assets' config file, reports a tapped row, and
 * confirm keeps its position as the chosen renderer, which the 3D surfaces then start with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RendererDialogTest {
    private Activity activity;
    /**
     * Set by the callback in the first test only; the confirm test passes no callback.
     */
    private RendererConfig.RendererValue picked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the program's start (MainUIActivity) loads the renderer list
        SDK.initialize(activity);
        // Stores -1 under STORE_KEY before each test, so a choice kept by an earlier test cannot
        // carry into the next one.
        new SharedStoreInit(activity).putInt(RendererConfig.STORE_KEY, -1);
    }

    @Test
    public void listShowsRenderersHighestModeFirstAndTapReportsRow() {
        RendererDialog.showRendererDialog(activity, new RendererConfig.RSettingCallback() {
            @Override
            public void onRendererSelected(RendererConfig.RendererValue value) {
                picked = value;
            }
        }, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.j);
        ListAdapter adapter = list.getAdapter();
        // There are eight renderers, ordered by mode from 10 at position 0 down to 1 at position
        // 7.
        assertEquals(8, adapter.getCount());
        assertEquals(10, ((RendererConfig.RendererValue) adapter.getItem(0)).mode);
        assertEquals(1, ((RendererConfig.RendererValue) adapter.getItem(7)).mode);

        // Row 1 is the "View" renderer with mode 8; tapping it checks its box, reports it to the
        // callback and closes the dialog in one step.
        View row = adapter.getView(1, null, list);
        assertEquals("View", ((TextView) row.findViewById(com.peldavex.mobile.cibn.R.id.renderer_name)).getText().toString());
        row.performClick();
        assertNotNull(picked);
        assertEquals(8, picked.mode);
        assertTrue(((CheckBox) row.findViewById(com.peldavex.mobile.cibn.R.id.renderer_check)).isChecked());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmKeepsTheChoiceForTheSurfaces() {
        RendererDialog.showRendererDialog(activity, null, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog was opened with 7. Clicking R.id.e keeps 7 in the store and makes mode 7 the
        // selection, and WeaveConfig then reads 7 for both codes.
        dialog.findViewById(R.id.e).performClick();
        assertEquals(7, new SharedStoreInit(activity).getInt(RendererConfig.STORE_KEY));
        assertEquals(7, RendererConfig.getInstance().getSelected().mode);
        WeaveConfig.WeaveCodes codes = new WeaveConfig(activity).getWeaveCodes();
        assertEquals(7, codes.weaveMode);
        assertEquals(7, codes.code);

        // Clicking R.id.d afterwards closes the dialog.
        dialog.findViewById(R.id.d).performClick();
        assertFalse(dialog.isShowing());
    }
}
