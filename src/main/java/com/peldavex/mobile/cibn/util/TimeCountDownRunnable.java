/*
 * Counts down in whole seconds on a Handler, reporting each remaining count to onTick and the end
 * to onFinish. setCountDown must be called before start; stop clears the listener and removes
 * every pending post so the loop ends.
 */
package com.peldavex.mobile.cibn.util;

import android.os.Handler;

public class TimeCountDownRunnable implements Runnable {
    private Handler handler;
    private CountDownListener listener;
    private int remainingSeconds;

    public TimeCountDownRunnable() {
        // new Handler() binds to the constructing thread's Looper, so this object must be created
        // on a thread that has one.
        this.handler = new Handler();
    }

    public void setCountDown(CountDownListener listener, int seconds) {
        this.listener = listener;
        this.remainingSeconds = seconds;
    }

    @Override
    public void run(){
        // Each run decrements before reporting, so a start of 3 ticks "2", then "1" a second
        // later, then finishes; a start of 0 or less finishes at once.
        if (remainingSeconds > 0) {
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                if (listener != null)
                    listener.onFinish();
            } else {
                if (listener != null) {
                    listener.onTick(remainingSeconds + "");
                }
                handler.postDelayed(this, 1000);
            }
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    public void start() {
        handler.post(this);
    }

    public void stop() {
        this.listener = null;
        // Passing null removes every callback and message on this handler, including the
        // self-reposted run.
        handler.removeCallbacksAndMessages(null);
    }

    public interface CountDownListener {
        void onTick(String seconds);
        void onFinish();
    }
}
