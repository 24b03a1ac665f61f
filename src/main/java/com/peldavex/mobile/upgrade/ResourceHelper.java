package com.peldavex.mobile.upgrade;

import android.content.Context;
import android.widget.Toast;

/**
 * Looks up the updater's texts by resource name, so the services can name them as plain strings.
 */
public class ResourceHelper {
	private final Context context;

	public ResourceHelper(Context context) {
		this.context = context;
	}

	/** The string resource of that name, or the name itself when there is none. */
	public String getString(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}

	public void showToast(String name) {
		Toast.makeText(context, getString(name), Toast.LENGTH_SHORT).show();
	}
}
