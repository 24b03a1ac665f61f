/*
 * Runnable that SeekActivity queues on its Handler after each non-empty edit; running it reads the
 * search box's current text.
 */
package com.bramerix.picture4android;

class ChangedRunnable implements Runnable {

    final SeekActivity activity;

    ChangedRunnable(SeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String str = activity.mSeekEt.getText().toString();


    }
}
