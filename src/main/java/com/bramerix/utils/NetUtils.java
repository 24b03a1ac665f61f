/*
 * Builds request URLs and POST parameter maps, runs HTTP calls through OkHttpUtils, and filters
 * replies so that callers get either a JSON-object string or a parsed entity, and otherwise
 * onError. Paged list loading keeps one RefreshEntity per base URL plus tag in the static map.
 * That map is read from SharePrefer when the class loads and saved back after each reply. A paged
 * call reads and moves the entry's page number before sending, and the reply then sets the entry's
 * flag saying whether more pages exist. The class also derives a hashed device id, the app version
 * name and connectivity state.
 */
package com.bramerix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.BaseListEntity;
import com.bramerix.entity.RefreshEntity;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
	private static final String TAG = "NetUtils";
	/**
	 * Merges a page of results into the caller's list in place and returns that same list. An
	 * empty target takes every new item, duplicates included. Otherwise type 1 replaces the
	 * contents only when the new page is non-empty, and type 3 replaces them even with an empty
	 * page. Any other type appends only the items not already present by equals. Example: [a, b]
	 * plus [b, c] with type 2 gives [a, b, c]; with type 1 and an empty page, [a, b] stays.
	 */
	public static  <E>List<E> addList(List<E> entitys, List<E> entityAdded, int type){
		if (entitys.size()==0) {
			entitys.addAll(entityAdded);
		} else {
			if (type==1) {
				if (entityAdded.size()!=0) {
					entitys.clear();
					entitys.addAll(entityAdded);
				}
			} else if(type==3) {
				entitys.clear();
				entitys.addAll(entityAdded);
			} else {
				for (E el : entityAdded) {
					if (!entitys.contains(el)) {
						entitys.add(el);
					}
				}
			}
		}
		return entitys;
	}

	/**
	 * Holds the entry of the most recent lookup. Response callbacks keep their own reference to the
	 * entry that was current when the request was sent.
	 */
	static RefreshEntity entity = null;
	/**
	 * Refresh state keyed by base URL plus tag, so each list keeps its own page and more-data
	 * flag; the paged calls write it back through SharePrefer after a reply.
	 */
	static Map<String, RefreshEntity> map = SharePrefer.getRefresh();

	/**
	 * Common POST fields: platform marker, app version name, hashed device id and a fixed token
	 * value; a new map is built on each call, so callers can add their own fields.
	 */
	public static Map<String, String> getPostMap(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ty", "a");
		params.put("v", getVersion(context));
		params.put("dk", getDeviceId(context));
		params.put("tn", "token");
		return params;

	}


	/**
	 * The paging helpers append with '&', so url must already carry a query string; page and size
	 * are passed through unchanged.
	 */
	public static String PageAndSize(String url, int page, int size) {
		return url + "&page=" + page + "&size=" + size;
	}

	/**
	 * Reads the current user id from the Init singleton at call time.
	 */
	public static String PageAndSizeUserid(String url, int page, int size) {
		return url + "&page=" + page + "&size=" + size+"&userId="+Init.getInstance().getUserId();
	}

	public static String PageAndSizeTypeOrder(String url, int page, int size,int type,int orderBy) {
		return url + "&page=" + page + "&size=" + size + "&type=" + type
				+ "&orderBy=" + orderBy;
	}

	public static final String ActivityId(String url, int activityId) {
		return url + "&activityId=" + activityId;
	}

	public static final String ActivityIdPageAndSize(String url,
			int activityId, int page, int size) {
		return url + "&activityId=" + activityId + "&page=" + page + "&size="
				+ size;
	}

	/**
	 * Posts form parameters with a 3 second connect timeout. A body that does not parse as a JSON
	 * object, such as a JSON array or plain text, is reported through onError just like a
	 * transport failure.
	 */
	public static void HttpPost(Map<String, String> params, final String url,
			final HttpCallback callback) {
		OkHttpUtils.post().params(params).url(url).build().connTimeOut(3000L)
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
						callback.onError();
					}

					@Override
					public void onResponse(String response) {
						if (isJson(response.toString())) {
							callback.onResponse(response.toString());
						} else {
							callback.onError();
						}

					}
				});

	}
	/**
	 * Sends requestBody as JSON text and sets no connect timeout of its own; replies are filtered
	 * the same way as in HttpPost.
	 */
	public static void HttpPostString(final String url,String requestBody,final HttpCallback callback){
		OkHttpUtils.postString().url(url).content(requestBody).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
			@Override
			public void onError(Request request, Exception e) {
				callback.onError();
			}

			@Override
			public void onResponse(String response) {
				if (isJson(response.toString())) {
					callback.onResponse(response.toString());
				} else {
					callback.onError();
				}

			}
		});
	}

	/**
	 * GET counterpart of HttpPost, with the same timeout and JSON-object check.
	 */
	public static void HttpGet(final String url, final HttpCallback callback) {
		OkHttpUtils.get().url(url).build().connTimeOut(3000L)
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
						callback.onError();
					}

					@Override
					public void onResponse(String response) {
						if (isJson(response.toString())) {
							callback.onResponse(response.toString());
						} else {
							callback.onError();
						}

					}
				});
	}

	/**
	 * Loads one page of a list whose page number is kept in the map under flag + mTag; flag is the
	 * base URL, and mTag is appended after the paging query. Type 1 restarts at page 0 and marks
	 * more data as available. Any other type moves to the next page only while the stored flag
	 * says more data exists; otherwise it requests the same page again.
	 */
	public static <T extends BaseListEntity> void ListHttpGet(String flag,
			final int size, final int type, final String mTag,
			final Class<T> clz, final ListHttpCallback<T> callback) {
		final String PageAndSize;

			int page = 0;
			String key = flag + mTag;
			if (map.containsKey(key)) {
				entity = map.get(key);
			} else {
				entity = new RefreshEntity();
				map.put(key, entity);
			}
			page = entity.getPage();
			if (type == 1) {
				page = 0;
				entity.setPage(page);
				entity.setFlag(true);

			} else {
				boolean isPull = entity.isFlag();
				if (isPull) {
					// Example: stored page 2 with flag true and type 2 sends page=3, and 3 is
					// stored before the reply arrives.
					page = page + 1;
					entity.setPage(page);
				} else {
					entity.setPage(page);
				}
			}

			PageAndSize = NetUtils.PageAndSize(flag, page, size);
			// Captured copies, because the static entity may point at another entry by the time
			// this reply arrives.
			final RefreshEntity listEntity = entity;
			final int requestPage = page;
			// True only when this call moved the page forward, so a failed request can step back:
			// a request for page 3 that fails restores 2. Only the transport error path steps
			// back.
			final boolean advanced = type != 1 && entity.isFlag();

		OkHttpUtils.get().url(PageAndSize + mTag).build()
				.connTimeOut(3000L)
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
						if (advanced) {
							listEntity.setPage(requestPage - 1);
						}
						callback.onError();
					}

					@Override
					public void onResponse(String response) {
						if (isJson(response.toString())) {
							T person = GsonUtil.fromJson(
									response.toString(), clz);
							int statusCode = person.getStatusCode();
							// A non-zero statusCode is reported through onError.
							if (statusCode == 0) {

								// 判断接口是否还有数据
								if (type == 2) {

									// On a load-more reply, a pageSize of 0 clears the flag, so
									// later load-more calls repeat this page instead of advancing.
									// The hint text shown depends on which list was requested.
									int pageSize = person.getPageSize();
									if (pageSize == 0) {
										listEntity.setFlag(false);
										if (flag.equals(NetApi.SIFILIST)) {
											TipToast.shortTip("快去广场看看吧~");
										} else {
											TipToast.shortTip("没有更多数据");
										}
									} else {
										listEntity.setFlag(true);
									}
								}

								callback.onResponse(person);

							} else {
								callback.onError();
							}

						} else {
							callback.onError();
						}

						// Saved after every reply, parsed or not; onError does not save, so a
						// rolled-back page reaches storage only with a later reply.
						SharePrefer.saveRefresh(map);
					}
				});
	}

	/**
	 * Stateless variant: the caller picks the page, and no RefreshEntity is read or written.
	 */
	public static <T extends BaseListEntity> void ListHttpGet(String flag,
			final String mTag, final int page, final int size,
													final Class<T> clz, final ListHttpCallback<T> callback) {
		OkHttpUtils.get().url(NetUtils.PageAndSize(flag, page, size) + mTag).build()
				.connTimeOut(3000L)
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
							callback.onError();
					}

					@Override
					public void onResponse(String response) {
						if (isJson(response.toString())) {
							T person = GsonUtil.fromJson(
									response.toString(), clz);
							int statusCode = person.getStatusCode();
							if (statusCode == 0) {
								callback.onResponse(person);

							} else {
								callback.onError();

							}

						} else {
							callback.onError();
						}

					}
				});
	}

	/**
	 * Image-list variant in which type is a 1-based page number: type 1 requests page=0, and type
	 * 3 requests page=2. The entry's stored page is neither read nor changed; only its more-data
	 * flag is set from the reply's pageSize, whatever the type.
	 */
	public static <T extends BaseListEntity> void ListHttpGetShowImage(
			String flag, final int size, final int type, final String mTag,
			final Class<T> clz, final ListHttpCallback<T> callback) {
		final String PageAndSize;

		int page = 0;
		String key = flag + mTag;
		if (map.containsKey(key)) {
			entity = map.get(key);
		} else {
			entity = new RefreshEntity();
			map.put(key, entity);
		}
		page = type;
		final RefreshEntity listEntity = entity;

		PageAndSize = NetUtils.PageAndSize(flag, page - 1, size);

		OkHttpUtils.get().url(PageAndSize + mTag).build()
				.connTimeOut(3000L)
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
						callback.onError();
					}

					@Override
					public void onResponse(String response) {
						if (isJson(response.toString())) {
							T person = GsonUtil.fromJson(
									response.toString(), clz);
							int statusCode = person.getStatusCode();
							if (statusCode == 0) {

								// 判断接口是否还有数据
									int pageSize = person.getPageSize();
									if (pageSize == 0) {
										listEntity.setFlag(false);
										if (flag.equals(NetApi.SIFILIST)) {
											TipToast.shortTip("快去广场看看吧~");
										} else {
											TipToast.shortTip("没有更多数据");
										}
									} else {
										listEntity.setFlag(true);
									}

								callback.onResponse(person);


							}

						} else {
							
							callback.onError();
						}

						// Persists the flag change, as the paged ListHttpGet does.
						SharePrefer.saveRefresh(map);
					}
				});
	}


	/**
	 * Concatenates the telephony device id, a build fingerprint string, the secure Android id and
	 * the Wi-Fi MAC address. It hashes the result with MD5 and returns the 16-byte digest as 32
	 * upper-case hex characters.
	 */
	public static String getDeviceId(Context context) {

		String id = "";
		// '35' followed by 13 digits, one per Build field, each being that field's length modulo
		// 10; a 12-character field adds the digit 2, giving 15 characters in all.
		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10)
				+
				(Build.DEVICE.length() % 10)
				+
				(Build.DISPLAY.length() % 10)
				+
				(Build.HOST.length() % 10)
				+
				(Build.ID.length() % 10)
				+
				(Build.MANUFACTURER.length() % 10)
				+
				(Build.MODEL.length() % 10)
				+
				(Build.PRODUCT.length() % 10)
				+
				(Build.TAGS.length() % 10)
				+
				(Build.TYPE.length() % 10)
				+
				(Build.USER.length() % 10)


						;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String device_id = tm.getDeviceId();

		id = device_id;
		id +=m_szDevIDShort;
		id += Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifi.getConnectionInfo();
		String wifimac = winfo.getMacAddress();

		id +=wifimac;


		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		digest.update(id.getBytes(), 0,id.length());

		String getID = new String();

		byte mdResult[] = digest.digest();
		for ( int i=0;i<mdResult.length;i++ ) {
			// Masks the byte to 0..255 and pads single hex digits: byte 0x0A gives 10, written as
			// 0a and upper-cased to 0A, so every byte yields exactly two characters.
			int tempInd = mdResult[i] & 0xff;
			if ( tempInd <= 15 ) {
				getID +="0";
			}
			getID += Integer.toHexString(tempInd);
		}

		String deviceId = getID.toUpperCase();
		Log.e("AAA", "getDeviceId: "+ deviceId);

		return deviceId;
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws.
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {
			String packageName = context.getPackageName();
			version = context.getPackageManager().getPackageInfo(packageName,
					0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	


	/**
	 * True only when value parses as a JSON object; arrays, bare values and malformed text return
	 * false.
	 */
	public static boolean isJson(String value) {
		try {
			JSONObject josnObj = new JSONObject(value);
			return josnObj != null ? true : false;
		} catch (JSONException ex) {
			return false;
		}
	}
	
	/**
	 * Requires an active network that reports itself connected and whose state is CONNECTED; a
	 * missing ConnectivityManager or no active network gives false.
	 */
	public static boolean isConnected(Context context) {
		 
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// 判断当前网络是否已经连接
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

}
