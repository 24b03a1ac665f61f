/*
 * Shows the signed-in user's uploaded mini videos as a paged list and tracks a running upload
 * through broadcasts. loadVideoList posts a JSON envelope built by buildRequest and hands each
 * returned page to the handler, which appends it to videoList, the list behind the adapter. Pull
 * down restarts at page 0; pull up picks the next page from the number of rows already loaded and
 * the server's total. Progress and result broadcasts update the progress bar and status text, and
 * each row's delete button removes the video on the server and then from videoList.
 */
package com.peldavex.mobile.cibn.uploadvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.entity.Resource;
import com.bramerix.shortvideo.ShortVideoList;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.SmallVideoDetailActivity;
import com.peldavex.mobile.cibn.beans.HotSinger;
import com.peldavex.mobile.cibn.beans.HotSong;
import com.peldavex.mobile.cibn.beans.MiniVideoBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.DeleteResopne;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.MyVideoThumbLoader;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DoneUploadActivity extends Activity {

	private static final String TAG = "DoneUploadActivity";

	/**
	 * Actions of the broadcasts this screen filters on; senders must use these exact strings.
	 */
	public static final String ACTION_UPLOAD_RESULT = "com.bramerix.picture4android.intentservice.UPLOAD_RESULT";

	public static final String ACTION_UPLOAD_PROGRESS = "com.bramerix.picture4android.intentservice.UPLOAD_PROGRESS";

	public static final String ACTION_REFRESH = "com.bramerix.picture4android.intentservice.REFRESH";

	private ImageView backButton;
	private LinearLayout videoThumbLayout;
	private ImageView videoThumbView;
	private TextView titleView;
	TextView statusText;
	private ProgressBar progressBar;
	TextView progressText;
	private TextView hintText;
	private TextView countText;
	private ImageView playIcon;
	private Bitmap thumbBitmap;

	private int intentType;
	private String videoPath;
	private String videoTitle;
	private String videoDesc;
	PullToRefreshScrollView refreshLayout;
	ListView listView;
	/**
	 * Zero-based page index sent with each list request; the pull gestures and deleteVideo change
	 * it.
	 */
	int page;

	MyPictureListAdapter adapter;
	private int mineMiniVideoFlag;
	/**
	 * Total video count from the last successful list response; pull up compares it with
	 * PAGE_SIZE.
	 */
	int totalCount;
	int deletedCount;
	private View emptyView;
	private LinearLayout bottomLayout;
	private final int defaultMode = 0;
	final private int PAGE_SIZE = 5;
	private List<Resource> resourceList = new ArrayList<>();
	/**
	 * Message 0 carries one fetched page. It is recorded as newVideoList before being appended, so
	 * loadVideoList can remove exactly those rows if the same page is fetched again.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				List<ShortVideoList> list = (List<ShortVideoList>) msg.obj;
				
				setNewVideoList(list);
				videoList.addAll(newVideoList);
				// The adapter is created for the first page and only notified for later ones.
				if (adapter == null) {
					adapter = new MyPictureListAdapter();
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				refreshLayout.onRefreshComplete();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Every row shown, in load order; the adapter, item clicks and deletes all index into it by
	 * position.
	 */
	ArrayList videoList = new ArrayList<ShortVideoList>();
	/**
	 * Gathers the extra videos returned by successful deletes.
	 */
	ArrayList lastMiniVideoList = new ArrayList<ShortVideoList>();
	ArrayList newVideoList = new ArrayList<ShortVideoList>();
	private int operation;
	/**
	 * Page of the previous completed load; -1 means none yet, so the first response is never
	 * treated as a refetch.
	 */
	int lastPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.ah);

		setProgressBarIndeterminateVisibility(true);
		// page still holds its default 0 here, so the first request asks for the first page.
		loadVideoList();

		readIntentExtras();
		initViews();
		registerReceivers();
	}

	final void loadVideoList() {

		final HotSinger hotSinger = new HotSinger();
		hotSinger.setPage(String.valueOf(page));
		hotSinger.setSize(String.valueOf(PAGE_SIZE));
		String request = buildRequest(hotSinger);

		APIHttpUtils.getInstance().postJsonDefault("getMyMiniVideoList", request, new APIHttpCallback() {
			@Override
			public void onResult(String response, HttpException error, String msg) {

				// An empty response counts as a network failure: a toast and the end of the pull
				// indicator, with the list left unchanged.
				if (TextUtils.isEmpty(response)) {
					ToastUtils.show(DoneUploadActivity.this, "网络异常请检查网络");
				    refreshLayout.onRefreshComplete();
				} else {

					ResponseInfoBase<MiniVideoBean> responseInfo = ResponseInfoBase
							.fromJson(response, MiniVideoBean.class);

					MiniVideoBean miniVideoBean = responseInfo.data;
					List<ShortVideoList> onlineVideoList = miniVideoBean
							.getVideoList();
					totalCount = miniVideoBean.getTotalCount();

					// The same page fetched twice in a row, as after pull up on a partial page:
					// the rows added by the previous fetch are removed first so the fresh copy
					// does not duplicate them.
					if (lastPage == page) {
						if (onlineVideoList != null) {
							videoList.removeAll(newVideoList);
							setNewVideoList(onlineVideoList);
						}
					}
					// A null list sends no message, so onRefreshComplete is not reached for this
					// response.
					if (onlineVideoList != null) {
						Message message = handler.obtainMessage(0,
								onlineVideoList);
						message.sendToTarget();
					}
					// Recorded for the refetch check in the next response.
					lastPage = page;
				}
			};

		});

	}

	private void setNewVideoList(List<ShortVideoList> list) {
		// Stores the list itself, cast to ArrayList, so newVideoList is the same object later
		// appended to videoList.
		this.newVideoList = (ArrayList) list;
	}

	/**
	 * Wraps any payload in the common request envelope (sequence id, terminal number, client
	 * version, and session, user and terminal ids from positions 0, 1 and 2 of getRequestIds),
	 * then serialises it with Gson.
	 */
	private <T> String buildRequest(T hotSinger) {

		Gson gson = new Gson();
		RequestInfoBase<T> reqInfo = new RequestInfoBase<>();
		reqInfo.setSeqId(SharePrefUtils.nextSeqId());
		reqInfo.setTermNo(PhoneInfoUtils.getTermNo(this));

		reqInfo.setCliver(PackageInfoUtils.getVersionName(this));
		String[] sessionInfo = SharePrefUtils.getRequestIds();
		reqInfo.setSessionId(sessionInfo[0]);
		reqInfo.setUserId(sessionInfo[1]);
		reqInfo.setTermId(sessionInfo[2]);

		reqInfo.setData(hotSinger);
		return gson.toJson(reqInfo);
	}

	private void readIntentExtras() {
		// Absent extras give intentType defaultMode 0 and mineMiniVideoFlag 0.
		this.intentType = this.getIntent().getIntExtra("intentType",
				defaultMode);
		this.videoPath = this.getIntent().getStringExtra("videopath");
		mineMiniVideoFlag = getIntent().getIntExtra("mineminivideo", 0);

	}

	private void initViews() {
		this.backButton = (ImageView) this.findViewById(R.id.hq);
		this.refreshLayout = (PullToRefreshScrollView) findViewById(R.id.qw);
		this.videoThumbLayout = (LinearLayout) findViewById(R.id.lO);
		this.videoThumbView = (ImageView) this.findViewById(R.id.jF);
		this.titleView = (TextView) this.findViewById(R.id.Al);
		this.statusText = (TextView) this.findViewById(R.id.Ak);
		this.progressBar = (ProgressBar) this.findViewById(R.id.qi);
		this.progressText = (TextView) this.findViewById(R.id.Am);
		this.hintText = (TextView) this.findViewById(R.id.An);
		this.countText = (TextView) this.findViewById(R.id.xk);
		this.listView = (ListView) this.findViewById(R.id.kI);
		this.playIcon = (ImageView) this.findViewById(R.id.hN);
		bottomLayout = (LinearLayout) this.findViewById(R.id.lN);
		emptyView =  this.findViewById(R.id.df);
		listView.clearFocus();
		listView.setFocusable(false);

		refreshLayout.getRefreshableView().smoothScrollTo(0, 0);
		// BOTH enables pull down and pull up, routed to the two methods of OnRefreshListener2
		// below.
		refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		refreshLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull down discards every loaded row and restarts from page 0.
						videoList.clear();
						page = 0;
						totalCount = 0;
						loadVideoList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// Fewer than five videos on the server all fit on page 0, so pull up
						// reloads from scratch as pull down does; for example totalCount 3 gives a
						// full reload.
						if (totalCount < PAGE_SIZE) {
							videoList.clear();
							page = 0;
							totalCount = 0;
							loadVideoList();
							return;
						}

						if (lastMiniVideoList == null) {
							refreshLayout.onRefreshComplete();
							return;
						}

						// Pages are zero-based and hold PAGE_SIZE (5) items; the loaded size already
						// excludes deleted rows, matching the server's view. Example: 10 loaded,
						// none deleted gives count 10, remainder 0, page 1; with totalCount 20, 20
						// / 10 = 2 moves it to page 2 (items 10 to 14). With 12 loaded and
						// totalCount 13, page stays 2, so the partial page is fetched again.
						int count = videoList.size();
						int temPage = Math.abs(count / PAGE_SIZE);
						int remided = count % PAGE_SIZE;
						Log.e(TAG, "onPullUpToRefresh() returned: 3");
						// A remainder means the last fetched page was partial, so that same page
						// is requested again.
						if (remided > 0) {
							page = temPage;
						} else if (remided == 0) {
							// 余数为0：恰好一页时回到第一页，否则退回上一页
							if (count <= PAGE_SIZE) {
								page = 0;
							} else {
								page = temPage - 1;
							}
						}
						// Integer division is at least 1 only when totalCount reaches (page + 1) *
						// 5, meaning pages 0 to page are full on the server, so the next page is
						// asked for.
						int temTotalCount = totalCount / ((page + 1) * PAGE_SIZE);

						if (temTotalCount >= 1) {
							page += 1;
						}

						loadVideoList();
					}

				});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the selected row field by field into a new ShortVideoList, with the user
				// image placed in the avatar field, and opens the detail screen with it under the
				// key dynamic.
				ShortVideoList temMiniVideo = (ShortVideoList) videoList
						.get(position);
				ShortVideoList miniVideo = new ShortVideoList();
				miniVideo.setUserId(temMiniVideo.getUserId());
				miniVideo.setUsername(temMiniVideo.getUsername());
				miniVideo.setAvatarfid(temMiniVideo.getUserImg());
				miniVideo.setUploadTime(temMiniVideo.getUploadTime());
				miniVideo.setMediaName(temMiniVideo.getMediaName());
				miniVideo.setTag(temMiniVideo.getTag());
				miniVideo.setPosterUrl(temMiniVideo.getPosterUrl());
				miniVideo.setShareNum(temMiniVideo.getShareNum());
				miniVideo.setMediaUrl(temMiniVideo.getMediaUrl());
				miniVideo.setId(temMiniVideo.getId());
				miniVideo.setType(temMiniVideo.getType());
				IntentUtils.startActivity(DoneUploadActivity.this, SmallVideoDetailActivity.class, "dynamic", miniVideo);
			}
		});
		// intentType 1 shows a thumbnail made from the local file at videopath; without a path the
		// layout shows with no image.
		if (intentType == 1) {
			videoThumbLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(videoPath)) {
				thumbBitmap = MyVideoThumbLoader.createVideoThumbnail(this, videoPath);
				videoThumbView.setImageBitmap(thumbBitmap);
			}
		}

		// Checked after intentType, so mineminivideo 1 hides the thumbnail even when intentType is
		// 1.
		if (mineMiniVideoFlag == 1) {
			videoThumbLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}

	private void registerReceivers() {
		IntentFilter resultFilter = new IntentFilter();
		resultFilter.addAction(ACTION_UPLOAD_RESULT);
		// Both receivers registered here are unregistered in onDestroy.
		registerReceiver(uploadResultReceiver, resultFilter);

		IntentFilter progressFilter = new IntentFilter();
		progressFilter.addAction(ACTION_UPLOAD_PROGRESS);
		registerReceiver(uploadProgressReceiver, progressFilter);

		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(ACTION_REFRESH);

	}

	/**
	 * 更新进度
	 * 
	 * @param total
	 *            上传的总量
	 * @param uploaded
	 *            已上传量
	 */
	final void updateProgress(long total, long uploaded) {
		// The byte counts are cast to int and used directly as bar maximum and position.
		progressBar.setMax((int) total);
		progressBar.setProgress((int) uploaded);

		// The percentage is truncated to a whole number and then shown as a double, so 1 of 4
		// reads "25.0 %".
		double percentage = (int) ((double) uploaded / (double) total * 100);
		progressText.setText(percentage + " %");
	}

	private BroadcastReceiver uploadProgressReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_UPLOAD_PROGRESS.equals(intent.getAction())) {
				long totalProgress = intent.getLongExtra("totalprogress", 0);
				long currentProgress = intent
						.getLongExtra("currentprogress", 0);
				updateProgress(totalProgress, currentProgress);
			}
		}
	};

	private BroadcastReceiver uploadResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_UPLOAD_RESULT.equals(intent.getAction())) {
				String result = intent.getStringExtra("result");
				// Only the exact success text counts as success; any other value shows the failure
				// message, and the progress text is hidden in both cases.
				if (result.equals("上传成功")) {
					statusText.setText(result);
					Toast.makeText(DoneUploadActivity.this,
							result + "，视频处理中请稍后刷新", Toast.LENGTH_SHORT).show();
				} else {
					statusText.setText("上传失败,请重新尝试");
				}
				progressText.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadResultReceiver);

		unregisterReceiver(uploadProgressReceiver);
	}

	/**
	 * Backs listView with videoList, one row per video with upload time, poster and a delete
	 * button.
	 */
	public class MyPictureListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return videoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder mViewHolder;
			// View holder: child views are looked up once per inflated row and reused when the
			// list recycles convertView.
			if (convertView == null) {
				convertView = View.inflate(DoneUploadActivity.this,
						R.layout.cB, null);
				mViewHolder = new ViewHolder();
				mViewHolder.posterImage = (ImageView) convertView
						.findViewById(R.id.hW);
				mViewHolder.deleteButton = (ImageView) convertView
						.findViewById(R.id.iG);
				mViewHolder.timeText = (TextView) convertView.findViewById(R.id.Af);
				convertView.setTag(mViewHolder);
			} else {

				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final ShortVideoList miniVideo = (ShortVideoList) videoList
					.get(position);

			mViewHolder.timeText.setText(miniVideo.getUploadTime());

			String imgeUrl = miniVideo.getPosterUrl();
			
			// Rows with an empty poster URL skip image loading.
			if (!TextUtils.isEmpty(imgeUrl)) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
						imgeUrl, mViewHolder.posterImage);
			}

			// The listener is set on every bind so it holds the position of the row now shown.
			mViewHolder.deleteButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog( position );
				}
			} );

			return convertView;
		}


		/**
		 * Deletion needs confirmation; only the positive button acts, and the dialog has no
		 * negative button.
		 */
		public void showDeleteDialog( final int position ) {
				new AlertDialog.Builder(DoneUploadActivity.this).setTitle( "我的提示" ).setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteVideo(position);
					}
				}).show();
		}

		class ViewHolder {
			TextView timeText;
			ImageView deleteButton, posterImage;
		}

	}

	/**
	 * Sends the row's id and page size 5 with a page index advanced by one before the request is
	 * built.
	 */
	private void deleteVideo(final int position) {
		HotSong hotSong = new HotSong();
		hotSong.setId(((ShortVideoList)videoList.get(position)).getId());
		hotSong.setSize(PAGE_SIZE);
		page++;
		hotSong.setPage(page);
		String request = buildRequest(hotSong);
		APIHttpUtils.getInstance().postJsonDefault("deleteMyMiniVideo", request,
				new APIHttpCallback() {
					@Override
					public void onResult(String response, HttpException error,
							String msg) {

						// Empty response: a toast and the end of the pull indicator, and the row
						// stays.
						if (TextUtils.isEmpty(response)) {
							ToastUtils.show(DoneUploadActivity.this, "请检查网络");
							refreshLayout.onRefreshComplete();
						} else {
							ResponseInfoBase<DeleteResopne> responseInfo = ResponseInfoBase
									.fromJson(response, DeleteResopne.class);
							DeleteResopne deleteResopne = responseInfo.data;

							String tips = deleteResopne.getError();

							if (!TextUtils.isEmpty(tips)) {
								// Only the exact success text from the server removes the row
								// locally; any other non-empty text is just shown as a toast.
								if (tips.equals("删除成功")) {
									// Counts the rows removed by successful deletes.
									deletedCount++;
									List<ShortVideoList> moreMiniVideoList = deleteResopne
											.getLastMiniv();
									if (moreMiniVideoList != null) {
										lastMiniVideoList.addAll(moreMiniVideoList);
									}
									// position is the index captured when the row was bound, so it
									// must still match videoList when the reply arrives.
									videoList.remove(position);
									adapter.notifyDataSetChanged();
								}
								ToastUtils.show(DoneUploadActivity.this, tips);
							} else {
								ToastUtils.show(DoneUploadActivity.this, "删除失败请重新尝试");
							}
						}

					}

				});
	}

}
