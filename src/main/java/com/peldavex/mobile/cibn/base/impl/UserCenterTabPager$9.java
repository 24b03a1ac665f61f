/*
 * Follows the download of an app package for the user center's version update. A paused request
 * makes the pager create its notification. A changed request re-enables the version-update view,
 * cancels that notification, makes the downloaded file world-readable and hands it to the system
 * installer. Added, deleted and updated events are ignored.
 */
package com.peldavex.mobile.cibn.base.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.jalredor.video.download.DownloadListener;
import com.jalredor.video.download.DownloadRequest;
import com.peldavex.mobile.cibn.Eyes3DApplication;

import java.io.File;
import java.io.IOException;

class UserCenterTabPager$9
  implements DownloadListener
{
  final UserCenterTabPager pager;
  final String fileName;

  UserCenterTabPager$9(UserCenterTabPager paramUserCenterTabPager, String paramString)
  {
    this.pager = paramUserCenterTabPager;
    this.fileName = paramString;
  }

  @Override
  public void onRequestAdded(DownloadRequest paramDownloadRequest)
  {
  }

  @Override
  public void onRequestPaused(DownloadRequest paramDownloadRequest)
  {
    this.pager.createNoti();
  }

  @Override
  public void onRequestDeleted(DownloadRequest paramDownloadRequest)
  {
  }

  @Override
  public void onRequestUpdated(DownloadRequest paramDownloadRequest)
  {
  }

  @Override
  public void onRequestChanged(DownloadRequest paramDownloadRequest)
  {
    this.pager.versionUpdate.setClickable(true);
    this.pager.nm.cancel(this.pager.notification_id);
    // The file is the fileName given to the constructor, placed under external storage plus
    // DOWNLOAD_PATH; these two are joined by string concatenation with no separator added between
    // them.
    File localFile = new File(Environment.getExternalStorageDirectory() + this.pager.DOWNLOAD_PATH, this.fileName);
    String str = "chmod 644 " + localFile.getAbsolutePath();
    try
    {
      // chmod 644 gives the owner read and write and everyone else read. If the command cannot
      // start, the stack trace is printed and the install still proceeds.
      Runtime.getRuntime().exec(str);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    // hand the downloaded package to the system installer
    Intent localIntent = new Intent("android.intent.action.VIEW");
    // From Android 7 a file URI may not leave the app, so the installer gets a content URI
    // with read access.
    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? FileProvider.getUriForFile(this.pager.context, this.pager.context.getPackageName() + ".fileprovider", localFile) : Uri.fromFile(localFile);
    localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
    localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    localIntent.addFlags(268435456);
    Eyes3DApplication.getAppContext().startActivity(localIntent);
  }
}
