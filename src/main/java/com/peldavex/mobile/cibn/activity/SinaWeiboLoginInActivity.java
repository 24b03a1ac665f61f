/*
 * Shows no title bar and hands itself to the shared SinaWeiboAdapter singleton, which it
 * initializes and then asks to start authorization. Every activity result it receives is forwarded
 * to that same adapter, so the authorization flow can finish there.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.peldavex.mobile.cibn.adapter.SinaWeiboAdapter;

public class SinaWeiboLoginInActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SinaWeiboAdapter.getInstance().init(this);
		SinaWeiboAdapter.getInstance().authorize();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SinaWeiboAdapter.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
