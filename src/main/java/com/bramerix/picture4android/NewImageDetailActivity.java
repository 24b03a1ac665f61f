package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerix.entity.Resource;

/**
 * The detail screen of one picture or video opened from a person's page: ImageDetialActivity
 * for the given resource.
 */
public class NewImageDetailActivity extends ImageDetialActivity {

    public static void jump(Activity activity, Resource resource, int position) {
        Intent intent = new Intent(activity, NewImageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("resource", resource);
        bundle.putInt("intentType", 1);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
