/*
 * Drives the home-screen entrance row, which has four tap targets. Three of them open in-app
 * sections through the router and log a statistics event, and the fourth starts a separate demo
 * app by explicit component. Each routed entry has a flag that drops repeat taps: onClick clears
 * the flag, and resetFlagDelayed posts a message whose what code tells the handler which flag to
 * set back one second later. The constructor only looks up the layouts, so setClickListeners must
 * be called before any tap reaches onClick.
 */
package com.peldavex.mobile.cibn.home.holder;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;

public class MainEntranceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    LinearLayout appStoreLayout;
    LinearLayout demoLayout;

    /**
     * Tap gates: true means the next tap on that entry is acted on, and all three start open.
     */
    boolean picEnabled = true;
    LinearLayout picLayout;

    boolean videoEnabled = true;
    LinearLayout videoLayout;

    boolean appStoreEnabled = true;

    /**
     * Message codes for resetFlagDelayed; the values must match the case labels in the handler: 0
     * video, 1 app store, 2 pictures.
     */
    private final int videoWhat = 0;
    private final int appStoreWhat = 1;
    private final int picWhat = 2;

    // Re-enables an entrance once its delayed message arrives, blocking repeated taps meanwhile
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the holder, so the
        // flags are set back on that thread; unknown codes are ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    videoEnabled = true;
                    return;
                case 2:
                    picEnabled = true;
                    return;
                case 1:
                    appStoreEnabled = true;
                    return;
                default:
                    return;
            }
        }
    };

    public MainEntranceViewHolder(View itemView) {
        super(itemView);
        this.videoLayout = (LinearLayout) itemView.findViewById(R.id.qP);
        this.picLayout = (LinearLayout) itemView.findViewById(R.id.qN);
        this.appStoreLayout = (LinearLayout) itemView.findViewById(R.id.qM);
        this.demoLayout = (LinearLayout) itemView.findViewById(R.id.qO);

    }

    /**
     * Points all four layouts at this holder's onClick, which the constructor does not do.
     */
    public void setClickListeners() {
        this.videoLayout.setOnClickListener(this);
        this.picLayout.setOnClickListener(this);
        this.appStoreLayout.setOnClickListener(this);
        this.demoLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.qP) {
            // Each routed branch runs in the same order: navigate, report, close the gate, then
            // schedule reopening. A second tap inside the one-second window is dropped.
            if (this.videoEnabled) {
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/video/home").navigate(itemView.getContext());
                StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.homepageHomeVideo);
                this.videoEnabled = false;
                resetFlagDelayed(this.videoWhat);
            }
        } else if (v.getId() == R.id.qN) {
            if (this.picEnabled) {
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/main").navigate(itemView.getContext());
                StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.homepageHomePicture);
                this.picEnabled = false;
                resetFlagDelayed(this.picWhat);
            }
        } else if (v.getId() == R.id.qM) {
            if (this.appStoreEnabled) {
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/main").navigate(itemView.getContext());
                StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.homepageHomeGame);
                this.appStoreEnabled = false;
                resetFlagDelayed(this.appStoreWhat);
            }
        } else if (v.getId() == R.id.qO) {
            // The demo entry has no gate, so every tap tries to start it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.example.wz_sdk_video_demo", "com.peldavex.mobile.sdk_demo.HomeActivity"));

            // NEW_TASK lets the start succeed from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                itemView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The demo package is not installed; ignore the tap.
            }

        }
    }

    /**
     * obtainMessage reuses a pooled message. With the 1000 ms delay, a tap at time t reopens that
     * entry at about t plus one second.
     */
    private void resetFlagDelayed(int flag) {
        final Message msg = this.handler.obtainMessage();
        msg.what = flag;
        this.handler.sendMessageDelayed(msg, 1000);
    }

}
