/*
 * Runs a two-page first-launch guide in a ViewPager and then, on the last page, a landscape
 * walkthrough that the accelerometer or the buttons bring up. In landscape an ImageSurfaceView
 * shows firstBitmap; a tap swaps in secondBitmap, and a second tap opens MainUIActivity.
 * onPageScrolled records currentPage, which gates the sensor listener, and the listener and click
 * handlers meet in setOrientationMode. The nextRequested and portraitRequested flags keep the
 * sensor from undoing an explicit user choice. The listener is registered in onResume and removed
 * in onPause, and initViews must run before setupPager because setupPager fills the list and pager
 * it creates.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldavex.image.lib.ImageSurfaceView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	/**
	 * Page images in order; the page count and the last index (here 1) come from this array, and
	 * that last page is where the buttons appear and the sensor takes effect.
	 */
	static final int guideImages[] =
		{ R.drawable.hM, R.drawable.hN };

	private ViewPager viewPager;
	private ImageView hintImage;
	private Button skipButton;
	private Button nextButton;
	private RelativeLayout surfaceContainer;
	private RelativeLayout overlayLayout;
	private ArrayList<View> pageViews;
	private ViewPagerAdapter pagerAdapter;
	private boolean screenLocked = false;
	/**
	 * Placeholder size, replaced in onCreate by the real screen size before any surface view is
	 * built.
	 */
	private int screenWidth = 1920;
	private int screenHeight = 1080;
	private ImageSurfaceView surfaceView = null;
	private float downX;
	private float upX;
	private float downY;
	private float upY;

	private Bitmap firstBitmap = null;
	private Bitmap secondBitmap = null;

	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;
	/**
	 * Index reported by onPageScrolled and read by the sensor listener to decide whether
	 * orientation tracking is active.
	 */
	int currentPage;

	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Set by the next button or a portrait-mode tap, and cleared when the sensor reports a
	 * landscape angle; while true, portrait readings are ignored.
	 */
	boolean nextRequested = false;
	/**
	 * Set by an explicit return to portrait, and cleared once the sensor reports a portrait angle;
	 * while true, landscape readings are ignored.
	 */
	boolean portraitRequested = false;
	/**
	 * Remembers the last landscape direction, so the next button reopens the same side.
	 */
	private boolean normalLandscape = true;
	/**
	 * Time of the last evaluated sensor reading, used to limit evaluation to one every 500 ms.
	 */
	long lastSensorTime = 0;
	// 2: first bitmap shown, 3: second bitmap shown
	private int touchState = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.af);
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		initViews();
		setupPager();
	}

	private void initViews()
	{
		pageViews = new ArrayList<View>();
		surfaceContainer = (RelativeLayout) findViewById(R.id.ed);
		overlayLayout = (RelativeLayout) findViewById(R.id.ih);
		viewPager = (ViewPager) findViewById(R.id.Qh);
		nextButton = (Button) findViewById(R.id.cP);
		skipButton = (Button) findViewById(R.id.cQ);
		hintImage = (ImageView) findViewById(R.id.nA);

		nextButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		overlayLayout.setOnClickListener(this);

		Resources res = getResources();
		firstBitmap = BitmapFactory.decodeResource(res, R.drawable.hL);
		secondBitmap = BitmapFactory.decodeResource(res, R.drawable.hK);
		// Must follow the ViewPager lookup, because the edge effects are read from that instance.
		initEdgeEffects();

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

	}

	private void addSurfaceView()
	{

		surfaceView = new ImageSurfaceView(this);
		// Passes the larger dimension first and the smaller second, so the view is landscape-sized
		// whatever the current orientation; a 1080x1920 screen gives (1920, 1080).
		surfaceView.setViewSize(screenHeight > screenWidth ? screenHeight
				: screenWidth, screenHeight < screenWidth ? screenHeight
				: screenWidth);
		surfaceView.setPaused(true);
		surfaceView.startWithMode(null, 3);
		surfaceView.setBitmap(firstBitmap);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		surfaceContainer.addView(surfaceView, rl2);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Sensor events arrive only between onResume and onPause, so orientation tracking stops
		// while the activity is hidden.
		sensorManager.registerListener(sensorListener, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		sensorManager.unregisterListener(sensorListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (firstBitmap != null)
		{
			firstBitmap.recycle();
			firstBitmap = null;
		}
	}

	private void setupPager()
	{
		for (int page = 0; page < guideImages.length; page++)
		{
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(guideImages[page]);
			pageViews.add(imageView);
		}
		// Makes the last page clickable; onClick handles it in its final branch, and only in
		// portrait.
		pageViews.get(guideImages.length - 1).setOnClickListener(this);
		pagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int currentPageIndex, float positionOffset,
			int positionOffsetPixels)
	{
		// While dragging from the last page back toward page 0, the reported index drops to 0, so
		// the buttons hide as soon as the drag starts.
		currentPage = currentPageIndex;
		if (currentPage == guideImages.length - 1)
		{
			nextButton.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.VISIBLE);
		} else
		{
			nextButton.setVisibility(View.GONE);
			skipButton.setVisibility(View.GONE);
		}
		if (leftEdge != null)
		{
			// Finishes the left edge effect and sets its size to zero on every scroll callback; it
			// stays null if reflection failed.
			leftEdge.finish();
			leftEdge.setSize(0, 0);
		}
	}

	@Override
	public void onPageSelected(int arg0)
	{

	}

	@Override
	public void onClick(View v)
	{
		if (v == nextButton)
		{
			nextRequested = true;
			if (normalLandscape)
			{
				this.setOrientationMode(2);
			} else
			{
				this.setOrientationMode(3);
			}
		} else if (v == skipButton)
		{
			IntentUtils.startActivity(this, MainUIActivity.class, true);
		} else if (v == overlayLayout)
		{
			portraitRequested = true;
			setOrientationMode(1);
		} else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			nextRequested = true;
			if (normalLandscape)
			{
				this.setOrientationMode(2);
			} else
			{
				this.setOrientationMode(3);
			}
		}
		return;
	}

	public class ViewPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{

			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(pageViews.get(position));
		}
	}

	private void initEdgeEffects()
	{
		try
		{
			// Reads the pager's edge fields by name; if they are absent, the exception is caught
			// and both edges stay null.
			Field leftEdgeField = viewPager.getClass().getDeclaredField(
					"mLeftEdge");
			Field rightEdgeField = viewPager.getClass().getDeclaredField(
					"mRightEdge");
			if (leftEdgeField != null && rightEdgeField != null)
			{
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				leftEdge = (EdgeEffectCompat) leftEdgeField.get(viewPager);
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(viewPager);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed()
	{
	}

	// 1: portrait, 2: landscape, 3: reverse landscape
	final void setOrientationMode(int orientationMode)
	{
		// Each case acts only when the requested orientation actually changes, so repeated sensor
		// calls at the same angle do not reset touchState or re-add views; hideSystemUi runs every
		// time.
		switch (orientationMode)
		{
		case 1:
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// surfaceView is still null if landscape was never entered.
				if (surfaceView != null)
				{
					surfaceView.setVisibility(View.GONE);
				}
				hintImage.setVisibility(View.GONE);
				overlayLayout.setVisibility(View.GONE);
				skipButton.setVisibility(View.VISIBLE);
				touchState = 2;
				if (surfaceView != null)
				{
					surfaceView.setBitmap(firstBitmap);
				}
			}

			break;
		case 2:
			normalLandscape = true;
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				skipButton.setVisibility(View.GONE);
				hintImage.setVisibility(View.VISIBLE);
				overlayLayout.setVisibility(View.VISIBLE);
				
				
				// Created once on first entry to landscape, then reused and only shown or hidden.
				if (surfaceView == null)
				{
					addSurfaceView();
				}
				if (surfaceView != null)
				{
					surfaceView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 3:
			normalLandscape = false;
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				skipButton.setVisibility(View.GONE);
				hintImage.setVisibility(View.VISIBLE);
				overlayLayout.setVisibility(View.VISIBLE);
				
				if (surfaceView == null)
				{
					addSurfaceView();
				}
				if (surfaceView != null)
				{
					surfaceView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}

		hideSystemUi();
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged( hasFocus );
        if ( hasFocus )
        {
            hideSystemUi();
        }
    }
	
	private void hideSystemUi()
	{

		// The immersive-sticky flags exist from API 19 onward; older versions keep their system
		// bars.
		if (Build.VERSION.SDK_INT >= 19)
		{
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

		}
	}

	SensorEventListener sensorListener = new SensorEventListener()
	{
		public void onSensorChanged(SensorEvent event)
		{

			// Orientation is tracked only while the last guide page is current.
			if (currentPage == (guideImages.length - 1))
			{
				float ax = -event.values[0];
				float ay = -event.values[1];
				float az = -event.values[2];
				int neworientation = -1;

				// only evaluate the angle when the device is not lying flat
				float gijin = (4 * (ax * ax + ay * ay));
				if (gijin >= (az * az))
				{
					// Converts radians to degrees and folds the result into 0..359; raw x=9.8 with
					// y=0 gives atan2(0, -9.8)=π, so 90-180=-90 becomes 270 and selects landscape.
					int rotation = 90 - Math.round(57.29578F
							* (float) Math.atan2(-ay, ax));
					while (rotation >= 360)
					{
						rotation -= 360;
					}
					while (rotation < 0)
					{
						rotation += 360;
					}

					neworientation = rotation;
				}
				if ((System.currentTimeMillis() - lastSensorTime) > 500)
				{
					// Angles from 226 to 329 select landscape, and 46 to 139 reverse landscape;
					// any other evaluated angle, including 0 for an upright device, selects
					// portrait.
					if (neworientation > 225 && neworientation < 330)
					{
						if (!portraitRequested)
						{
							setOrientationMode(2);
						}
						nextRequested = false;
					}
					else if (neworientation > 45 && neworientation < 140)
					{
						if (!portraitRequested)
						{
							setOrientationMode(3);
						}
						nextRequested = false;
					} else if (neworientation != -1)
					{
						if (!nextRequested)
						{
							setOrientationMode(1);
						}
						portraitRequested = false;
					}

					lastSensorTime = System.currentTimeMillis();
				}

			}

		}

		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean dispatch = true;
		// When any orientation other than portrait is requested, touches are handled here and
		// never passed to super, so child views receive none.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{

				// 当手指按下的时候

				downX = event.getX();

				downY = event.getY();
			}

			if (event.getAction() == MotionEvent.ACTION_UP)
			{

				// 当手指离开的时候

				upX = event.getX();

				upY = event.getY();
				Log.e("eeee", " " + upX + "  " + upY);
				// A release within the top-left 150x150 px corner returns to portrait.
				if (upX < 150 && upY < 150)
				{
					portraitRequested = true;
					setOrientationMode(1);
				}

				else if (Math.abs(upY - downY) < 5 || Math.abs(upX - downX) < 5)
				{
					if (touchState == 2)
					{
						hintImage.setVisibility(View.GONE);
						skipButton.setVisibility(View.VISIBLE);
						touchState = 3;
						surfaceView.setBitmap(secondBitmap);
					} else if (touchState == 3)
					{
						// Second tap, made after the second image is shown, leaves the guide for
						// the main screen.
						IntentUtils.startActivity(this, MainUIActivity.class, true);
					}

				}

			}
		} else
		{
			dispatch = super.dispatchTouchEvent(event);
		}

		return dispatch;

	}
}
