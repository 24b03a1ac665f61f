/*
 * Nickname editor that also shows the `tvHit` hint view. When it finishes, it has the inherited
 * presenter prepare and then submit a nickname with a new, empty request.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.EditNickNameRequest;

public class ReminderEditNikeNameActivity extends EditNickNameActivity {
    @BindView(R.id.Ji)
    TextView tvHit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvHit.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Both presenter calls are skipped when no presenter exists.
        if (presenter != null) {
            presenter.prepareNickName();
            presenter.submitNickName(new EditNickNameRequest());
        }
    }
}
