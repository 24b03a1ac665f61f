/*
 * Uploads a queued media file to Qiniu cloud storage, then registers the uploaded key with the
 * app's server. As an IntentService, it handles each start intent in turn on one worker thread.
 * onHandleIntent copies an UploadEntity and its options from the extras into fields. It then
 * passes the first non-empty path to upload, trying 2D image, 3D image, 2D video and 3D video in
 * that order. upload fetches the storage config, puts the file under its MD5 key and, on success,
 * calls inviteServer. The upload list kept by SharePrefer is the shared state: progress sets
 * service type 1, and server acceptance sets type 2 and upload true.
 */
package com.bramerix.picture4android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.Config;
import com.bramerix.entity.SpecialList;
import com.bramerix.entity.UploadEntity;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.MD5Util;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.SharePrefer;
import com.bramerix.utils.TipToast;
import com.bramerix.utils.Utils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.peldavex.mobile.ddz.DDZImage;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImgService extends IntentService {
	private static final String TAG = "UploadImgService";

	/**
	 * These statics hold storage settings from the most recent parsed config response. Being
	 * static, they outlive a single service instance, and host is read by later uploads when they
	 * build their UploadManager.
	 */
	public static String bucket;
	/**
	 * Starts with the token from Init, so an upload whose config response fails to parse still has
	 * a token to send.
	 */
	public static String upToken = Init.getInstance().getUpToken();
	public static String host;
	public static long expires;
	/**
	 * Last percent reported by any upload's progress callback.
	 */
	public static double progress;

	/**
	 * Per-intent copies of the entity's fields, overwritten by each onHandleIntent call that has
	 * extras.
	 */
	private String img2dpath;
	private String img3dpath;
	private String video2dpath;
	private String video3dpath;
	private String desStr;
	private String tagStr;
	private int type;
	UploadEntity entity;

	/**
	 * intentType comes from the "intentType" extra; the value 2 turns on the in-flight check, and
	 * every broadcast echoes it back. index comes from the "position" extra and is -1 until an
	 * intent sets it.
	 */
	int intentType;
	String rotation;
	File photo = null;
	String key = null;
	int index = -1;
	String notifyId;

	/**
	 * The system creates services through this no-argument constructor; "name" becomes the worker
	 * thread's name.
	 */
	public UploadImgService() {
		super("name");
	}

	public UploadImgService(String name) {
		super(name);
	}

	/**
	 * 是否重新发送未处理完的 Intent：如果在Service中的onStart返回时设置其为true，
	 * 如果进程在onStart返回之后到stopSelf()前或stopSelf()之后，则会重新发送Intent并进行相应处理；
	 * 在Service中的onStart返回时设置其为false的时候，在进程结束处理完Intent后就不会重新发送该Intent。
	 */
	@Override
	public void setIntentRedelivery(boolean enabled) {
		super.setIntentRedelivery(enabled);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("UploadImgService", "onCreate");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("UploadImgService", "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("UploadImgService", "onStartCommand");
		// The superclass returns a start mode based on setIntentRedelivery, which decides whether
		// a killed process gets the intent again.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("UploadImgService", "onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("UploadImgService", "onBind");
		// IntentService returns null here, so the service is driven only by start intents, not
		// binding.
		return super.onBind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		Log.e("UploadImgService", "onRebind");
		super.onRebind(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.e("UploadImgService", "onHandleIntent");

		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				entity = (UploadEntity) extras.getSerializable("upload");
				// getInt yields 0 when "intentType" or "position" is absent.
				intentType = extras.getInt("intentType");
				rotation = extras.getString("rotation");
				index = extras.getInt("position");
				img2dpath = entity.getImg2dpath();
				img3dpath = entity.getImg3dpath();
				video2dpath = entity.getVideo2dpath();
				video3dpath = entity.getVideo3dpath();
				tagStr = entity.getTagStr();
				desStr = entity.getDesStr();
				type = entity.getType();
			}

			List<UploadEntity> list = SharePrefer.getUploadList();
			// skip an entry that is already being uploaded
			if (intentType == 2) {
				// Matching uses UploadEntity.equals. Service type 1 is written by the progress
				// callback, so an entry that has reported progress ends this intent without a
				// second upload.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals(entity)
							&& list.get(i).getServiceType() == 1) {
						return;
					}
				}
			}
			// When all four paths are empty, nothing is uploaded and nothing is broadcast.
			if (!TextUtils.isEmpty(img2dpath)) {
				handleUploadImg(img2dpath);
			} else if (!TextUtils.isEmpty(img3dpath)) {
				handleUploadImg(img3dpath);
			} else if (!TextUtils.isEmpty(video2dpath)) {
				handleUploadImg(video2dpath);
			} else if (!TextUtils.isEmpty(video3dpath)) {
				handleUploadImg(video3dpath);
			}
		}
	}

	private void handleUploadImg(String photoPath) {
		upload(photoPath);
	}

	public void upload(String photoPath) {

		try {
			photo = new File(photoPath);
			// The MD5 of the file contents is the storage key, so identical bytes always map to
			// the same key.
			key = MD5Util.getFileMD5String(photo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callbacks below run after this intent has been handled, so they keep their own
		// copies of the per-intent fields.
		final UploadEntity entity = this.entity;
		final int intentType = this.intentType;
		final String rotation = this.rotation;
		final File photo = this.photo;
		final String key = this.key;
		final int position = this.index;

		// Each upload fetches the config first, so the token and host come from a fresh response.
		// On a network error only a toast appears, and the list is left as it was.
		NetUtils.HttpGet(NetApi.GET_CONFIG, new HttpCallback<String>() {
			@Override
			public void onError() {
				Toast.makeText(getApplicationContext(), "查看网络连接", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				Log.e("UploadImgService", "camary response:" + response);
				if (response != null) {

					Map<String, String> params = new HashMap<String, String>();
					// Qiniu passes custom variables prefixed with "x:" on to its upload callback,
					// so the rotation travels with the file.
					params.put("x:vSeries", rotation);

					// If parsing fails, the statics keep the values from an earlier response, or
					// the token from Init.
					Config config = GsonUtil.fromJson(response, Config.class);
					if (config != null) {
						host = config.getData().getQiNiu().getHost();
						bucket = config.getData().getQiNiu().getBucket();
						upToken = config.getData().getQiNiu().getUpToken();
						expires = config.getData().getQiNiu().getExpires();
					}

					// The storage host is the one the config names; before any config has been
					// parsed, the SDK picks the zone itself.
					Uri storage = host == null ? null : Uri.parse(host);
					// For a host with scheme https and authority a.b, uploads go to zone a.b over
					// HTTPS. Any other scheme turns HTTPS off.
					UploadManager uploadManager = storage == null ? new UploadManager()
							: new UploadManager(new Configuration.Builder()
							.zone(new FixedZone(new String[]{storage.getAuthority()}))
							.useHttps("https".equals(storage.getScheme())).build());
					Log.e("UploadImgService", "photo:" + photo + "    key:" + key);
					uploadManager.put(photo, key, upToken,
							new UpCompletionHandler() {
								@Override
								public void complete(String key,
													 ResponseInfo info, JSONObject res) {

									// A failed upload puts back the entry's earlier service type
									// and broadcasts nothing.
									if (info.isOK()) {
										// 上传成功后将key值上传到自己的服务器
										Log.e("UploadImgService", "response:  " + res);
										// notifyId is read from the data object of the JSON the
										// storage service returns after the upload. It is also
										// kept in this service's field.
										notifyId = res.optJSONObject("data").optString(
												"notifyId");
										List<UploadEntity> uploadList = SharePrefer
												.getUploadList();
										// Every matching entry gets the key and notifyId, and the
										// list is saved before registration, so a failed server
										// call still leaves the key stored.
										for (int i = 0; i < uploadList.size(); i++) {
											if (entity.equals(uploadList.get(i))) {
												uploadList.get(i).setKey(key);
												uploadList.get(i).setNotifyId(notifyId);
											}

										}
										SharePrefer.saveUploadList(uploadList);
										// inviteServer reads key and notifyId from this entity, so
										// the captured copy has to carry them too.
										entity.setKey(key);
										entity.setNotifyId(notifyId);
										inviteServer(UploadImgService.this, entity,
												intentType);

									} else {
										List<UploadEntity> uploadList = SharePrefer
												.getUploadList();
										for (int i = 0; i < uploadList.size(); i++) {
											if (entity.equals(uploadList.get(i))) {
												// The captured entity's service type predates the
												// progress updates, so it replaces the 1 they wrote.
												uploadList.get(i).setServiceType(
														entity.getServiceType());
											}
										}
										SharePrefer.saveUploadList(uploadList);
									}
								}
							}, new UploadOptions(params, null, false,
							new UpProgressHandler() {
								@Override
								public void progress(String key, double percent) {
									Log.i("qiniu", key + ": " + percent);
									progress = percent;

									List<UploadEntity> uploadList = SharePrefer
											.getUploadList();
									// Starts from the intent's position. The last list entry equal
									// to the entity then replaces it, and that index is written
									// back and broadcast.
									int index = position;
									for (int i = 0; i < uploadList.size(); i++) {
										if (entity.equals(uploadList.get(i))) {
											index = i;
										}

									}
									// Each progress tick reloads and rewrites the whole list.
									// Service type 1 is what the intentType 2 check in
									// onHandleIntent looks for.
									uploadList.get(index).setServiceType(1);
									SharePrefer.saveUploadList(uploadList);

									Intent pintent = new Intent();
									pintent.setAction("com.bramerix.picture4android.intentservice.UPLOAD_PROGRESS");
									pintent.putExtra("progress",
											Double.toString(percent));
									Log.i("qiniu", "Double.toString(percent): "
											+ Double.toString(percent));
									// The percent goes out twice, as a string under "progress" and
									// as a double under "doubleprogress".
									pintent.putExtra("doubleprogress", percent);
									pintent.putExtra("position", index);
									pintent.putExtra("intentType", intentType);
									sendBroadcast(pintent);
								}
							}, null));
				}
			}
		});
	}

	/**
	 * Builds the registration request from the entity's paths, key and notifyId plus the common
	 * post map, and posts it. A missing user id is sent as "-1". Being static, it takes the
	 * Context it needs for the post map, the 3D check and the broadcast.
	 */
	public static void inviteServer(final Context context,
									final UploadEntity entity, int type2) {
		final int intentType = type2;
		String img2dpath = entity.getImg2dpath();
		String img3dpath = entity.getImg3dpath();
		String video2dpath = entity.getVideo2dpath();
		String video3dpath = entity.getVideo3dpath();
		String tagStr = entity.getTagStr();
		String desStr = entity.getDesStr();
		String key2 = entity.getKey();
		String notifyId = entity.getNotifyId();
		int type = entity.getType();
		String user_id = Init.getInstance().getUserId();
		if (user_id == null) {
			user_id = "-1";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.putAll(NetUtils.getPostMap(context));
		params.put("userId", user_id);

		Log.d(TAG, "inviteServer: " + img2dpath + "-" + img3dpath + "-"
				+ video2dpath + "_" + video3dpath + "-" + key2 + "_"
				+ notifyId);
		if (desStr == null) {
			params.put("title", "");
		} else {
			params.put("title", desStr);
		}
		if (desStr == null) {
			params.put("description", "");
		} else {
			params.put("description", desStr);
		}
		if (tagStr == null) {
			params.put("keywords", "");
		} else {
			params.put("keywords", tagStr);
		}
		if (notifyId == null) {
			params.put("notifyId", "");
		} else {
			params.put("notifyId", notifyId);
		}
		// type is "1" for images and "2" for videos. A 2D image always sends type3d "0". For a 3D
		// image, type3d is "1" when DDZImage.loadBitmap returns non-null, "2" when isZTE3D is true or the
		// entity type is 2, and "0" otherwise.
		if (!TextUtils.isEmpty(img2dpath)) {
			params.put("img2d", key2);
			params.put("img3d", "");
			params.put("type3d", "0");
			params.put("type", "1");
		} else if (!TextUtils.isEmpty(img3dpath)) {
			params.put("img2d", "");
			params.put("img3d", key2);
			if (DDZImage.loadBitmap(img3dpath) != null) {
				params.put("type3d", "1");
			} else if (Utils.isZTE3D(context, img3dpath)) {
				params.put("type3d", "2");
			} else if (entity.getType() == 2) {
				params.put("type3d", "2");
			} else {
				params.put("type3d", "0");
			}
			params.put("type", "1");
		} else if (!TextUtils.isEmpty(video2dpath)) {
			params.put("video", key2);
			// For videos, type3d is the entity's type as a decimal string, for example type 2
			// gives "2".
			params.put("type3d", type + "");
			params.put("type", "2");
			Log.e(TAG + "111", "type3d:" + type);
		} else if (!TextUtils.isEmpty(video3dpath)) {
			params.put("video", key2);
			params.put("type3d", type + "");
			params.put("type", "2");
			Log.e(TAG + "111", "type3d:" + type);
		} else {
			// With no path set, no request is sent and the list is untouched.
			return;
		}

		NetUtils.HttpPost(params, NetApi.ADD_MY_PIC,
				new HttpCallback<String>() {
					@Override
					public void onError() {
						Log.e(TAG, "网络连接错误");
					}

					@Override
					public void onResponse(String response) {
						// Status 0 marks the entry done. Status 1120 shows the server's message.
						// Any other status, or a response that fails to parse, shows a generic
						// failure toast.
						SpecialList uploadResponse = GsonUtil.fromJson(
								response, SpecialList.class);
						if (uploadResponse != null
								&& uploadResponse.getStatusCode() == 0) {
							// u stays -1 when no entry matches, and then nothing is
							// broadcast or replaced.
							int u = -1;
							List<UploadEntity> list = SharePrefer
									.getUploadList();
							// If several entries match, the last one's index is used.
							for (int j = 0; j < list.size(); j++) {
								if (entity.equals(list.get(j))) {
									u = j;
								}
							}
							if (u < 0) {
								return;
							}
							// Receivers get the list position u and the caller's intentType.
							Intent intent = new Intent("com.bramerix.picture4android.intentservice.UPLOAD_RESULT");
							intent.putExtra("intentType", intentType);
							intent.putExtra("position", u);
							context.sendBroadcast(intent);

							entity.setUpload(true);
							entity.setServiceType(2);
							// The list is loaded again, and slot u is replaced by the entity. At
							// this point the entity carries key, notifyId, upload true and service
							// type 2.
							List<UploadEntity> uploadList = SharePrefer
									.getUploadList();
							uploadList.set(u, entity);

							SharePrefer.saveUploadList(uploadList);

						} else if (uploadResponse != null
								&& uploadResponse.getStatusCode() == 1120) {
							TipToast.shortTip(uploadResponse.getMessage());
						} else {
							TipToast.shortTip("上传失败");
						}
					}
				});
	}
}
