/*
 * Applies download-state changes to a row's button on this handler's looper thread. GameAppAdapter
 * and its download callbacks post messages whose what code picks the change and whose obj carries
 * the Button.
 */
package com.peldavex.mobile.cibn.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.ToastUtils;

class ButtonHandler extends Handler {
    final GameAppAdapter adapter;

    ButtonHandler(GameAppAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Bundle.getInt yields 0 when the message has no "position" extra. Every sender in the adapter
     * puts the target Button in obj.
     */
    public void handleMessage(Message msg) {
        //列表中对应各组件的坐标
        int item = msg.getData().getInt("position");
        Button button = (Button) msg.obj;
        // Code 4 (download start) resets the row's ProgressBar max to 0 and re-enables its button.
        // It is checked on its own, before the chain below, and that chain has no code-4 branch.
        if (adapter.listView != null && msg.what == 4) {
            View view = adapter.listView.getChildAt(item);  //获取对应的view
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.am);
            Button btn = (Button) view.findViewById(R.id.ag);
            progress.setMax(0);
            btn.setClickable(true);
            btn.setText("下载");
        }
        if (msg.what == GameAppAdapter.MSG_UNZIPPING) {
            //下载完成自动解压
            button.setText("解压中");
        } else if (msg.what == 3) { //切换按钮到安装状态
            button.setText("安装");
            button.setClickable(true);
        } else if (msg.what == 5) {
            //同时下载的任务已达上限
            ToastUtils.show(adapter.context, "同时下载的任务不能超过2个");
        } else if (msg.what == 6) {
            ToastUtils.show(adapter.context, "下载停止");
            button.setText("继续");       //正在下载时中断,按钮变为"继续"，点击继续下载
            button.setClickable(true);
        } else if (msg.what == 7) {
            // Code 7 is posted when a download pauses or fails, so the user can click to resume.
            button.setText("继续");
            button.setClickable(true);
        } else if (msg.what == 8) {
            //解压失败
            button.setText("下载");
            button.setClickable(true);
        }
    }
}
