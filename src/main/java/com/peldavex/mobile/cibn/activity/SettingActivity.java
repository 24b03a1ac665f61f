package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.FileSizeUtil;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.config3d.ViewPoint;
import com.peldavex.mobile.config3d.WeaveModeSetting;

/**
 * 设置界面：
 * 1. 关于
 * 2. 版权声明
 * 3. 清除缓存
 * 4. 打开关闭缓存
 * 5. 切换主视点
 */
public class SettingActivity extends Activity implements View.OnClickListener {
		TextView viewPoint01Label;
		TextView viewPoint02Label;
		
    boolean cacheSwitchOn, weaveSwitchOn;
    ImageView cacheSwitchOffIcon, cacheSwitchOnIcon;
    ImageView weaveSwitchOffIcon, weaveSwitchOnIcon;
    private WeaveModeSetting weaveModeSetting;
    /**
     * Stays 0 when the stored viewpoint is neither VP01 nor VP02, in which case no label is
     * changed and the toggle does nothing.
     */
    private int viewPointIndex;
    boolean cleanupHintShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bo);
        ImageView back = (ImageView) findViewById(R.id.bs);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.Gv);
        title.setText("设置");
        RelativeLayout aboutContainer = (RelativeLayout) findViewById(R.id.Pk);
        aboutContainer.setOnClickListener(this);

        RelativeLayout cacheToggle = (RelativeLayout) findViewById(R.id.gS);
        cacheToggle.setOnClickListener(this);
        cacheSwitchOffIcon = (ImageView) findViewById(R.id.gO);
        // The view with id gQ is held in weaveSwitchOnIcon and is used as the cache switch's "on"
        // icon.
        weaveSwitchOnIcon = (ImageView) findViewById(R.id.gQ);
        // Only a stored value of 1 counts as on; any other value shows the off icon.
        if (SharePrefUtils.getCacheSwitchState() == 1) {
            cacheSwitchOn = true;
            weaveSwitchOnIcon.setVisibility(View.VISIBLE);
            cacheSwitchOffIcon.setVisibility(View.INVISIBLE);
        } else {
            weaveSwitchOnIcon.setVisibility(View.INVISIBLE);
            cacheSwitchOffIcon.setVisibility(View.VISIBLE);
        }

        RelativeLayout viewPointToggle = (RelativeLayout) findViewById(R.id.Pu);
        viewPointToggle.setOnClickListener(this);
        
        
        viewPoint01Label = (TextView) findViewById(R.id.Ps);
        viewPoint02Label = (TextView) findViewById(R.id.Pt);
        // 清理缓存
        RelativeLayout cacheContainer = (RelativeLayout) findViewById(R.id.eB);
        weaveModeSetting = new WeaveModeSetting(this);
        // A navigation flag of 0 marks the first visit: the flag is set to 1 and VP02 becomes the
        // default, so this branch runs only once.
        if (weaveModeSetting.getNavFlag() == 0) {
            weaveModeSetting.setNavFlag(1);
            weaveModeSetting.setViewPoint(ViewPoint.VP02);
        }
        ViewPoint viewPoint = weaveModeSetting.getViewPoint();
        // Example: a stored VP01 gives index 2 and shows the first label; VP02 gives index 3 and
        // shows the second.
        if (viewPoint == ViewPoint.VP01) {
            viewPointIndex = 2;
        }
        if (viewPoint == ViewPoint.VP02) {
            viewPointIndex = 3;
        }
				if (viewPointIndex == 2) {
					viewPoint01Label.setVisibility(View.VISIBLE);
					viewPoint02Label.setVisibility(View.INVISIBLE);
				} else if (viewPointIndex == 3) {
					viewPoint02Label.setVisibility(View.VISIBLE);
					viewPoint01Label.setVisibility(View.INVISIBLE);
				}
        cacheContainer.setOnClickListener(this);

        //版权声明
        findViewById(R.id.Pm).setOnClickListener(this);
        long appDataSize = FileSizeUtil.getInstance().getAppDataSize();

        FileSizeUtil.getInstance().formatFileSize(appDataSize);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.bs:
                finish();
                break;
            case R.id.Pk:
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.gS:
            	// The stored value, the in-memory flag and the icons are updated together so they
            	// stay in step on the next open.
            	if (cacheSwitchOn) {
            		SharePrefUtils.setCacheSwitchState(0);
            		cacheSwitchOn = false;
            		cacheSwitchOffIcon.setVisibility(View.VISIBLE);
            		weaveSwitchOnIcon.setVisibility(View.INVISIBLE);
            	} else {
            		SharePrefUtils.setCacheSwitchState(1);
            		cacheSwitchOn = true;
            		cacheSwitchOffIcon.setVisibility(View.INVISIBLE);
            		weaveSwitchOnIcon.setVisibility(View.VISIBLE);
            	}
            	
            
            
            break;
            case R.id.Pu:
            	
            	// Flips between VP01 and VP02, writing the new choice to storage before updating
            	// the labels.
            	if (viewPointIndex == 3) {
            		weaveModeSetting.setViewPoint(ViewPoint.VP01);
            		viewPointIndex = 2;
            		viewPoint01Label.setVisibility(View.VISIBLE);
            		viewPoint02Label.setVisibility(View.INVISIBLE);
            		
            		
            	} else if (viewPointIndex == 2) {
            		weaveModeSetting.setViewPoint(ViewPoint.VP02);
            		viewPointIndex = 3;
            		viewPoint01Label.setVisibility(View.INVISIBLE);
            		viewPoint02Label.setVisibility(View.VISIBLE);
            		
            	}
            break;

            case R.id.eB:
            	// Deletes the app's directory under external storage's Android/data; a success
            	// toast is shown, and a failed delete is silent.
            	if(FileUtils.deleteDirectory(Environment.getExternalStorageDirectory() + "/Android/data/com.peldavex.mobile.cibn")){
            		 Toast.makeText(SettingActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
            	}
               

            break;
            //弹出版权声明
            case R.id.Pm:
            	// Opens the shared agreement screen, passing its title and content as extras.
            	Intent i = new Intent(this, BaseAgreementActivity.class);
							i.putExtra("titleName", "版权声明");
							i.putExtra("agreementContent", "Copyright");
							startActivity(i);
            break;
            
            
            default:
                break;
        }
    }

}
