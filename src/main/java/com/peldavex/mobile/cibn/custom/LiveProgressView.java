/*
 * Draws a horizontal bar whose filled part tracks a time position between a start time and an end
 * time. start launches a worker thread that advances currentTime by 10 every 10 ms, recomputes
 * progress as the elapsed fraction, and sends a message to refreshHandler. The handler's
 * handleMessage invalidates the view so that onDraw repaints. stop and reset clear running, which
 * ends the loop after its current pass.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.peldavex.mobile.cibn.R;

public class LiveProgressView extends View {
	private Bitmap trackBitmap;
	private Bitmap progressBitmap;
	volatile boolean running = false;
	private volatile Thread worker;

	public volatile long startTime = 0;
	public volatile long endTime = 0;
	public volatile long currentTime = 0;
	public volatile float progress = 0;

	public LiveProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The track and the progress are drawn with the seek bar's nine-patch images.
		trackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.abc_scrubber_track_mtrl_alpha);
		progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.abc_scrubber_primary_mtrl_alpha);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The track is drawn first across the whole view, then the progress on top; for example,
		// progress 0.25 on a 400 px view fills 100 px.
		drawTrack(canvas);
		drawProgress(canvas, progress);
		super.onDraw(canvas);
	}

	public void drawTrack(Canvas canvas) {
		NinePatch trackNinePatch = new NinePatch(trackBitmap,
				trackBitmap.getNinePatchChunk(), null);
		trackNinePatch.draw(canvas, new Rect(0, 0, getWidth(), getHeight()));
	}

	public void drawProgress(Canvas canvas, float progress) {
		NinePatch progressNinePatch = new NinePatch(progressBitmap,
				progressBitmap.getNinePatchChunk(), null);
		progressNinePatch.draw(canvas, new Rect(0, 0, (int) (getWidth()
				* progress), getHeight()));
	}

	Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			Thread self = Thread.currentThread();
			// Checking worker against the current thread lets a later start replace the loop: the
			// older thread sees a different worker and exits.
			while (running && worker == self) {
				// Clamping to endTime makes the last pass report progress 1 before the loop ends.
				if(currentTime > endTime){
					currentTime = endTime;
					running = false;
				}
				progress = (float) (currentTime - startTime)
						/ (endTime - startTime);
				currentTime += 10;

				refreshHandler.sendEmptyMessage(1);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void reset() {
		currentTime = 0L;
		endTime = 0L;
		startTime = 0L;
		progress = 0F;
		stop();
	}

	public void start(long startMillis, long endMillis, long currentMillis) {
		startTime = startMillis;
		endTime = endMillis;
		currentTime = currentMillis;
		running = true;
		worker = new Thread(progressTask);
		worker.start();
	}
	
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};

	public void stop() {
		running = false;
	}
}
