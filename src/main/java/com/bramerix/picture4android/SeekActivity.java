/*
 * Search screen with a text box, a clear button, and two tag clouds (hot labels and hot searches),
 * filled from the labels endpoint with type 2 and type 1. Submitting through the search icon, the
 * keyboard's search action, or a tag tap opens SeekEndActivity with the text in the "content"
 * extra; an empty box only shows a toast. initView wires views and listeners, and initContent
 * starts both requests. Each response fills a string list that its flow layout's tap handler later
 * indexes by position. Each edit toggles the clear button and posts ChangedRunnable to the
 * Handler.
 */
package com.bramerix.picture4android;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.HotLablesEntity;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.SelectTagEntity;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.TagAdapter;
import com.bramerix.utils.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeekActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	/**
	 * Package-private so ChangedRunnable can read the query text.
	 */
	EditText mSeekEt;
	TagFlowLayout hotSearch_flowlayout;
	TagFlowLayout hotTag_flowlayout;
	private RelativeLayout mBack;
	private ImageView mClear;
	private LinearLayout mLiner;
	private RelativeLayout rl_search_icon;
	/**
	 * Shared by both requests. The response that arrives last leaves its adapter in this field,
	 * while each flow layout keeps the instance it was handed.
	 */
	TagAdapter<String> hottagAdapter;
	List<Keywords> hotList = new ArrayList<>();
	/**
	 * Hot-label names in the same order as the tags shown, so a tap's position indexes straight
	 * into this list.
	 */
	List<String> strHotList = new ArrayList<>();
	List<Keywords> hotSearchList = new ArrayList<Keywords>();
	/**
	 * Hot-search names in display order, indexed by tap position in the same way.
	 */
	List<String> strHotSearchList = new ArrayList<String>();
	Runnable rChanged = new ChangedRunnable(this);
	/**
	 * Created while the activity is constructed on the UI thread, so posted runnables run later on
	 * that thread's queue.
	 */
	Handler handle = new Handler();
	TextView hotSearch_word, hotTag_word;
	View hotSearch_line, hotTag_line;

	@Override
	protected int getWindowLayout() {
		return R.layout.activity_seek;
	}

	@Override
	protected void initView() {
		// 软键盘管理器
		final InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		mSeekEt = (EditText) findViewById(R.id.seek_edittext);
		mBack = (RelativeLayout) findViewById(R.id.seek_back);
		mLiner = (LinearLayout) findViewById(R.id.seek_hot_ll);
		mClear = (ImageView) findViewById(R.id.seek_clear);
		hotTag_flowlayout = (TagFlowLayout) findViewById(R.id.hotTag_flowlayout);
		hotSearch_flowlayout = (TagFlowLayout) findViewById(R.id.hotSearch_flowlayout);
		rl_search_icon = (RelativeLayout) findViewById(R.id.rl_search_icon);

		hotSearch_line = findViewById(R.id.hotSearch_line);
		hotTag_line = findViewById(R.id.hotTag_line);

		hotTag_word = (TextView) findViewById(R.id.hotTag_word);
		hotSearch_word = (TextView) findViewById(R.id.hotSearch_word);

		mSeekEt.addTextChangedListener(this);
		mBack.setOnClickListener(this);
		mClear.setOnClickListener(this);
		// Focus is taken before the toggle so the keyboard opens for the search box.
		// toggleSoftInput flips the current keyboard state rather than forcing it shown.
		mSeekEt.setFocusable(true);
		mSeekEt.setFocusableInTouchMode(true);
		mSeekEt.requestFocus();
		service.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		rl_search_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mSeekEt.getText().toString();
				// An empty box, for example after the clear button, gets a toast instead of
				// opening the results page.
				if (!TextUtils.isEmpty(content)) {
					Intent intent = new Intent(SeekActivity.this,
							SeekEndActivity.class);
					intent.putExtra("content", content);
					startActivity(intent);
				} else {
					Toast.makeText(SeekActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mSeekEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// Only the search action is consumed. For any other action the method returns
				// false, so the EditText applies its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Hides the keyboard before leaving, so it does not stay open over the results
					// page.
					if (service.isActive()) {
						service.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String content = mSeekEt.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						Intent intent = new Intent(SeekActivity.this, SeekEndActivity.class);
						intent.putExtra("content",
								content);
						startActivity(intent);
					} else {
						Toast.makeText(SeekActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
					}
					result = true;
				}
				return result;
			}
		});

		// 设置flowlayout的监听器
		hotTag_flowlayout
				.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
					@Override
					public void onTagClick(ViewGroup parent, View view,
							int position) {
						Intent intent = new Intent(SeekActivity.this,
								SeekEndActivity.class);
						// The tap position comes from the adapter built over strHotList, so both
						// share indexes.
						intent.putExtra("content", strHotList.get(position));
						startActivity(intent);
					}
				});

		hotSearch_flowlayout
				.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

					@Override
					public void onTagClick(ViewGroup parent, View view,
							int position) {
						Intent intent = new Intent(SeekActivity.this,
								SeekEndActivity.class);
						intent.putExtra("content",
								strHotSearchList.get(position));
						startActivity(intent);
					}
				});

	}

	@Override
	protected void initContent() {
		// 获取标签的网络请求
		initHttp();
		// 获取热搜的网络请求
		initHotSearch();
	}

	/**
	 * Requests type 2 labels. On status 0 it shows the hot-label section and fills it; on any
	 * other status it hides the section. A failed request only shows a toast and leaves the
	 * section as the layout set it.
	 */
	private void initHttp() {
		Map<String, String> params = NetApi.GetParams();
		params.put("type", "2");
		NetUtils.HttpGet(NetApi.LABELS + NetApi.getBasic(params),
				new HttpCallback<String>() {
					@Override
					public void onError() {
						Toast.makeText(SeekActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String s) {

						HotLablesEntity hotLablesEntity = GsonUtil.fromJson(s,
								HotLablesEntity.class);
						if (hotLablesEntity.getStatusCode() == 0) {// 请求到结果
							hotTag_word.setVisibility(View.VISIBLE);
							hotTag_line.setVisibility(View.VISIBLE);
							hotTag_flowlayout.setVisibility(View.VISIBLE);

							// Takes the server's list. An empty list hides the section again right
							// after the lines above showed it.
							hotList = hotLablesEntity.getList();
							if (hotList.size() == 0) {
								hotTag_word.setVisibility(View.GONE);
								hotTag_line.setVisibility(View.GONE);
								hotTag_flowlayout.setVisibility(View.GONE);

							} else {
								hotTag_word.setVisibility(View.VISIBLE);
								hotTag_line.setVisibility(View.VISIBLE);
								hotTag_flowlayout.setVisibility(View.VISIBLE);
							}

							// For each keyword this builds a SelectTagEntity, with flag true for
							// type 2, false for type 1 and untouched otherwise, and appends the
							// name to strHotList, which backs the adapter below.
							for (int i = 0; i < hotList.size(); i++) {
								SelectTagEntity selectTagEntity = new SelectTagEntity();
								selectTagEntity
										.setTag(hotList.get(i).getName());
								selectTagEntity.setSelect(false);
								if (hotList.get(i).getType() == 2) {
									selectTagEntity.setFlag(true);
								} else if (hotList.get(i).getType() == 1) {
									selectTagEntity.setFlag(false);
								}
								selectTagEntity.setId(hotList.get(i).getActivityId());// 设置标签活动id
								strHotList.add(hotList.get(i).getName());
							}

							// getView inflates one item_seek_tag TextView per name. onSelect and
							// onUnSelect swap its background between the chosen and plain
							// drawables.
							hottagAdapter = new TagAdapter<String>(strHotList) {

								@Override
								public View getView(ViewGroup parent,
										int position, String s) {

									TextView mFlow = (TextView) LayoutInflater
											.from(SeekActivity.this).inflate(
													R.layout.item_seek_tag,
													parent, false);
									mFlow.setText(s);
									return mFlow;
								}

								@Override
								public void onSelect(ViewGroup parent,
										View view, int position) {
									view.setBackgroundResource(R.drawable.choosed_plain);
								}

								@Override
								public void onUnSelect(ViewGroup parent,
										View view, int position) {
									view.setBackgroundResource(R.drawable.plain);
								}
							};
							hotTag_flowlayout.setAdapter(hottagAdapter);
						} else {
							hotTag_word.setVisibility(View.GONE);
							hotTag_line.setVisibility(View.GONE);
							hotTag_flowlayout.setVisibility(View.GONE);

						}

					}

				});
	}

	/**
	 * Same flow as initHttp, but with type 1. It feeds strHotSearchList and the hot-search
	 * section.
	 */
	private void initHotSearch() {
		Map<String, String> params = NetApi.GetParams();
		params.put("type", "1");
		NetUtils.HttpGet(NetApi.LABELS + NetApi.getBasic(params),
				new HttpCallback<String>() {
					@Override
					public void onError() {
						Toast.makeText(SeekActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String s) {

						HotLablesEntity hotLablesEntity = GsonUtil.fromJson(s,
								HotLablesEntity.class);
						if (hotLablesEntity.getStatusCode() == 0) {// 请求到结果
							hotSearch_word.setVisibility(View.VISIBLE);
							hotSearch_line.setVisibility(View.VISIBLE);
							hotSearch_flowlayout.setVisibility(View.VISIBLE);

							hotSearchList = hotLablesEntity.getList();
							// An empty list hides the section again, so the heading and divider
							// never show over an empty cloud.
							if (hotSearchList.size() == 0) {
								hotSearch_word.setVisibility(View.GONE);
								hotSearch_line.setVisibility(View.GONE);
								hotSearch_flowlayout.setVisibility(View.GONE);

							} else {
								hotSearch_word.setVisibility(View.VISIBLE);
								hotSearch_line.setVisibility(View.VISIBLE);
								hotSearch_flowlayout.setVisibility(View.VISIBLE);

							}

							// Only the names go into strHotSearchList, which the adapter below
							// renders and the tap handler reads by the same position.
							for (int i = 0; i < hotSearchList.size(); i++) {
								SelectTagEntity selectTagEntity = new SelectTagEntity();
								selectTagEntity.setTag(hotSearchList.get(i)
										.getName());
								selectTagEntity.setSelect(false);
								if (hotSearchList.get(i).getType() == 2) {
									selectTagEntity.setFlag(true);
								} else if (hotSearchList.get(i).getType() == 1) {
									selectTagEntity.setFlag(false);
								}
								selectTagEntity.setId(hotSearchList.get(i)
										.getActivityId());// 设置标签活动id
								strHotSearchList.add(hotSearchList.get(i)
										.getName());
							}

							// Overwrites the shared hottagAdapter field. hotSearch_flowlayout
							// receives this instance.
							hottagAdapter = new TagAdapter<String>(
									strHotSearchList) {

								@Override
								public View getView(ViewGroup parent,
										int position, String s) {

									TextView mFlow = (TextView) LayoutInflater
											.from(SeekActivity.this).inflate(
													R.layout.item_seek_tag,
													parent, false);
									mFlow.setText(s);
									return mFlow;
								}

								@Override
								public void onSelect(ViewGroup parent,
										View view, int position) {
									view.setBackgroundResource(R.drawable.choosed_plain);
								}

								@Override
								public void onUnSelect(ViewGroup parent,
										View view, int position) {
									view.setBackgroundResource(R.drawable.plain);
								}
							};
							hotSearch_flowlayout.setAdapter(hottagAdapter);
						} else {
							hotSearch_word.setVisibility(View.GONE);
							hotSearch_line.setVisibility(View.GONE);
							hotSearch_flowlayout.setVisibility(View.GONE);

						}

					}

				});
	}

	/**
	 * Handles only the back and clear views; the search icon has its own listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seek_back:
			finish();
			break;

		case R.id.seek_clear:
			// Clearing fires afterTextChanged with length 0, which hides this button again.
			mSeekEt.getText().clear();
			break;

		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {


	}

	@Override
	public void afterTextChanged(Editable s) {

		// Runs after every edit. An empty box hides the clear button. Otherwise the button shows
		// and ChangedRunnable is posted once per edit, so typing five characters queues it five
		// times.
		if (s.length() == 0) {
			mClear.setVisibility(View.GONE);
		} else {
			mClear.setVisibility(View.VISIBLE);
			handle.post(rChanged);
		}

	}



}
