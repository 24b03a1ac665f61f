/*
 * Detail page base for one image or video resource: initView binds widgets and registers a
 * broadcast receiver, then initData reads the resource and list position from the arguments and
 * fills the page through initSet. Comments load through CommentView into the shared commentList,
 * which the adapter shows, and pull gestures ask for more. Starring, sharing, commenting and star
 * broadcasts update the resource and post ShareAndCom events tagged with position. The receiver is
 * removed in onDestroyView. initData and initSet dereference resource, so KEY_RESOURCE must be in
 * the arguments.
 */
package com.bramerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.adapter.CommentListAdapter;
import com.bramerix.base.BaseActivity;
import com.bramerix.base.BaseFragment;
import com.bramerix.base.Init;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.Comment;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.PraiseEntity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.ShareAndCom;
import com.bramerix.entity.ShareEntity;
import com.bramerix.picture4android.R;
import com.bramerix.statistics.DataUploadUtils;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.NoDoubleClickListener;
import com.bramerix.utils.ScrollviewTool;
import com.bramerix.utils.StarFactory;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.TagUtil;
import com.bramerix.utils.TimestampIsToday;
import com.bramerix.utils.Utils;
import com.bramerix.widget.CircleView;
import com.bramerix.widget.CommentView;
import com.bramerix.widget.CustomTitle;
import com.bramerix.widget.FlowLayout;
import com.bramerix.widget.SiftListView;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseImgFragment extends BaseFragment implements View.OnClickListener,CommentView.CreateCommentSuccess{
	protected ImageView iv_diy;
	protected ImageView iv_label_vedio;
	protected ImageView iv_image;
	protected TextView tv_desc;
	protected FlowLayout ll_tag_container;
	protected CustomTitle custom_title;
	protected CircleView circle_avtar;
	protected TextView tv_nickname;
	protected TextView tv_time;
	protected TextView tv_star;
	protected TextView tv_comment_num;
	protected SiftListView lv_comment;
	/**
	 * Read from the arguments in initData; every click and callback below reads this shared
	 * instance and changes its star total in place.
	 */
	protected Resource resource;
	protected CommentView comment;
	protected CommentListAdapter adapter;
	/**
	 * Owned here and handed to the adapter by reference, so commentSuccess mutates it and then
	 * only notifies the adapter.
	 */
	protected List<Comment> commentList = new ArrayList<Comment>();
	protected InputMethodManager imm;
	protected ScrollviewTool scrollviewTool;
	/**
	 * Set from each comment load, already multiplied by 1000, and passed to the adapter and to
	 * every PraiseEntity.
	 */
	protected long timestamp;
	protected String userId;
	protected String keywords;
	protected String title;
	protected long createdAt;
	protected Notice24 notice24;
	protected int starTotal;
	/**
	 * Sent with every ShareAndCom event so the receiver can tell which list item changed.
	 */
	protected int position;
	/**
	 * Star cache key, set in initSet and then read by initData and by the star callbacks.
	 */
	String key;
	public static final String KEY_POSITION = "position";
	public static final String KEY_RESOURCE = "fragment_resource";
	@Override
	public void initView(View view) {
		// Registered here and unregistered in onDestroyView; the two must stay paired.
		notice24 = new Notice24();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.recover_defaut_star");
		filter.addAction("action_praise");
		getActivity().registerReceiver(notice24, filter);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		comment = (CommentView) view.findViewById(R.id.comment);
		
		iv_diy = (ImageView) view.findViewById(R.id.iv_diy);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		iv_label_vedio = (ImageView) view.findViewById(R.id.iv_label_vedio);
		tv_desc = (TextView) view.findViewById(R.id.iv_desc);
		ll_tag_container = (FlowLayout) view.findViewById(R.id.flowLayout);
		circle_avtar = (CircleView) view.findViewById(R.id.circle_avtar);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_star = (TextView) view.findViewById(R.id.tv_star);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		lv_comment = (SiftListView) view.findViewById(R.id.lv_comment);
		custom_title = (CustomTitle) view.findViewById(R.id.custom_title);
		// Reads resource only when clicked, so it works even though resource is assigned later in
		// initData.
		custom_title.setShareClick(new CustomTitle.ShareClick() {

			@Override
			public void click(View v) {
				ShareEntity entity = new ShareEntity();
				entity.setResourceId(resource.getResourceId());
				entity.setType(1);
				entity.setShareCount(resource.getShareTotal());
				// Type 1 shares img2d, or img3d when img2d is null; type 2 shares the video icon;
				// any other type leaves the share image unset.
				if (resource.getResourceType()==1) {
					entity.setImg2d(
							resource.getImg2d()==null?resource.getImg3d():resource.getImg2d());
				}else if(resource.getResourceType()==2){
					entity.setImg2d(resource.getVideoIcon());
				}
				entity.setShareLink(resource.getShareLink());
				entity.setTitle(resource.getTitle());
				((BaseActivity) getActivity()).setShareEntity(entity);
				((BaseActivity) getActivity()).getSharePresenter().requestShareType(new ShareTypeRequest(1, 1015L));
			}
		});
		// Builds a new adapter on every call and attaches it to lv_comment, with no null check.
		ifAdapterNull();
		circle_avtar.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				if (resource.getType()==3) {
					ActJumpUtils.jumpPersonPage(getActivity(), resource.getUserId());
				}
			}
		});
		tv_nickname.setOnClickListener(this);
		tv_star.setOnClickListener(this);
		iv_image.setOnClickListener(this);
		iv_diy.setOnClickListener(this);
		((BaseActivity)getActivity()).setOnShareSuccessListener(new BaseActivity.OnShareSuccessListener() {
			
			@Override
			public void shareSuccess() {
				EventBus.getDefault().post(new ShareAndCom(position, 1));
			}
		});
	}
	@Override
	public void initData() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			resource = (Resource) arguments.getSerializable(KEY_RESOURCE);
			position = arguments.getInt(KEY_POSITION,0);
		}
		// With the list unfocusable and disabled, it neither takes focus nor reacts to item
		// presses inside the scroll view.
		lv_comment.setFocusable(false);
		lv_comment.setEnabled(false);
		lv_comment.setPressed(false);
		scrollviewTool = new ScrollviewTool(this,10);
		comment.setResource(resource);
		comment.setCreateCommentListener(this);
		
		comment.setViewScrollView(scrollviewTool.getRefreshView());
		comment.setOnCommentSuccess(new CommentView.OnCommentSuccess() {
			
			@Override
			public void commentSuccess(long timestamp,List<Comment> commentList,int mode,long count) {
				// Scaled by 1000 before it is stored, e.g. 5 becomes 5000, the same factor applied
				// to createdAt before TimestampIsToday.toLabel.
				BaseImgFragment.this.timestamp = timestamp * 1000;
				String key = StarImplUtils.getKeyByObjectid(1, resource.getResourceId());
				adapter.updateTimestamp(BaseImgFragment.this.timestamp);
				NetUtils.addList(BaseImgFragment.this.commentList, commentList, mode);
				adapter.notifyDataSetChanged();
				// The header shows count as reported by the callback, not commentList.size().
				tv_comment_num.setText("全部评论（"+count+"）");
				scrollviewTool.refreshComplete();
			}
		});
		// If the switch string is empty, none of this runs and iv_diy keeps its layout visibility.
		if (!TextUtils.isEmpty(Init.getInstance().getDiySwitch())) {
			if (Init.getInstance().getDiySwitch().equals("1")) {
				if (resource.getType()==3) {
					if (resource.getImg3d()!=null) {
						if (resource.getType3d()==1) {
							if (resource.getUserId().equals(Init.getInstance().getUserId())) {
								//DIY only for the current user's own resource with a 3D image
								iv_diy.setVisibility(View.VISIBLE);
								// Replaces the fragment listener set in initView, so a click here
								// opens DIY instead of reaching the iv_diy branch of onClick.
								iv_diy.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										ActJumpUtils.DIY(getActivity(), resource.getImg3d());
									}
								});
							}else {
								iv_diy.setVisibility(View.GONE);
							}
						}else {
							iv_diy.setVisibility(View.GONE);
						}
					}else {
						iv_diy.setVisibility(View.GONE);
					}
				}else {
					iv_diy.setVisibility(View.GONE);
				}
			}else {
				iv_diy.setVisibility(View.GONE);
			}
		}
		// Must run before the block at the end, which reads key, because initSet is what assigns
		// it.
		initSet();
		scrollviewTool.getRefreshView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollviewTool.getRefreshView().requestFocus();
				scrollviewTool.getRefreshView().setFocusable(true);
				scrollviewTool.getRefreshView().setFocusableInTouchMode(true);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false leaves the touch to the scroll view, so scrolling still works
				// after the keyboard is hidden.
				return false;
			}
		});
		scrollviewTool.setPullUpRefreshListener(new IPullRefresh.PullUpRefreshListener() {
			
			@Override
			public void pullUp() {
				// Both directions fetch 10 comments; mode 2 is used for pull-up and mode 1 for
				// pull-down, and the same mode reaches NetUtils.addList in commentSuccess.
				comment.getCommentList(resource.getResourceId(), 10, 2);
			}
			
			@Override
			public void pullDown() {
				comment.getCommentList(resource.getResourceId(), 10, 1);
			}
		});
		if (resource!=null) {
			ShareAndCom shareAndCom = new ShareAndCom(position, 5);
			StarImplUtils.StarEntity starEntity = StarImplUtils.getStarEntity(key);
			// Prefers the cached star total and falls back to the resource count only when the
			// cache holds 0.
			shareAndCom.setStarTotal(starEntity.starTotal==0L?resource.getStarTotal():starEntity.starTotal);
			EventBus.getDefault().post(shareAndCom);
		}
		
	}
	
	public void initSet() {
		int width = DisplayUtil.getScreenWidth(getActivity());
		if (resource.getResourceType()==1) {
			custom_title.setTitle("图片详情");
			ImageLoaderUtils.showScaleImgMinHeight(resource.getImg2d(), resource.getImg3d(), iv_image, 1, width);
			iv_label_vedio.setVisibility(View.GONE);
		}else if (resource.getResourceType()==2) {
			custom_title.setTitle("视频详情");
			comment.setHint();
			ImageLoaderUtils.showScaleImgMinHeight(resource.getVideoIcon(), null, iv_image, 1, width);
			iv_label_vedio.setVisibility(View.VISIBLE);
		}
		
		// A null or empty keyword list adds no tags.
		List<Keywords> keywords = resource.getKeywords();
		if (keywords!=null&&keywords.size()!=0) {
			for (Keywords key : keywords) {
				TagUtil.addTag(getActivity(), ll_tag_container, key,key.getType());
			}
		}
		key = StarImplUtils.getKeyByObjectid(1, resource.getResourceId());
		// Only ever sets the selected state to true here, never clears it.
		if (StarImplUtils.isStar(key)) {
			tv_star.setSelected(true);
		}
		tv_star.setText(StarImplUtils.getResourceDetailCount(key, resource.getStarTotal()));
		tv_desc.setText(resource.getDescription());
		int sc = DisplayUtil.dip2px(getContext(), 32);
		int sh = DisplayUtil.dip2px(getContext(), 32);
		ImageLoaderUtils.showScaleHead(resource.getUserImg(), circle_avtar,sc,sh);
		tv_time.setText(TimestampIsToday.toLabel(resource.getCreatedAt()*1000L));
		tv_nickname.setText(Utils.getDefNickname(resource.getUserName()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nickname:
			
			break;
		case R.id.tv_star:
			PraiseEntity entity = new PraiseEntity();
			// Type 1 marks a resource star; comment praises in ifAdapterNull use type 2.
			entity.objectId = resource.getResourceId();
			entity.timestamp = timestamp;
			entity.type = 1;
			entity.starTotal = resource.getStarTotal();
			// WeakReferences do not keep the text view or activity from being collected while the
			// star request runs.
			entity.tvStar = new WeakReference<TextView>(tv_star);
			entity.activity = new WeakReference<>(getActivity());
			StarFactory.getStarManager().executeStar(entity, new StarImplUtils.StarSuccess() {
				
				@Override
				public void starSuccess(BaseEntity entity) {
					// Adds 1 to the resource count, then posts code 3 with the cached total or,
					// when that is 0, the new resource total.
					resource.setStarTotal(resource.getStarTotal()+1);
					ShareAndCom shareAndCom = new ShareAndCom(position, 3);
					StarImplUtils.StarEntity starEntity = StarImplUtils.getStarEntity(key);
					shareAndCom.setStarTotal(starEntity.starTotal==0L?resource.getStarTotal():starEntity.starTotal);
					EventBus.getDefault().post(shareAndCom);
				}
			}, new StarImplUtils.StarCancelSuccess() {
				
				@Override
				public void starCancelSuccess(BaseEntity entity) {
					ShareAndCom shareAndCom = new ShareAndCom(position, 4);
					// Clamped at zero: a total of 3 becomes 2, and 0 stays 0.
					int star = (resource.getStarTotal()-1) < 0 ? 0:resource.getStarTotal()-1;
					resource.setStarTotal(star);
					StarImplUtils.StarEntity starEntity = StarImplUtils.getStarEntity(key);
					shareAndCom.setStarTotal(starEntity.starTotal==0L?resource.getStarTotal():starEntity.starTotal);
					EventBus.getDefault().post(shareAndCom);
				}
			});
			
			break;
		case R.id.iv_image:
			// The USE_3D_TOTAL statistic is recorded before either player opens, and also for
			// types other than 1 and 2.
			DataUploadUtils.getDataUpload().addResource(resource.getResourceId(), com.bramerix.statistics.entity.Resource.Enum.USE_3D_TOTAL);
			if (resource.getResourceType()==1) {
				HandleClick.handlePicPlayerClick(getActivity(),resource);
			}else if (resource.getResourceType()==2) {
				ActJumpUtils.show3DPlayer(getActivity(), resource.getDescription(), resource.getVideo(),resource.getType3d());
			}
			break;
		case R.id.iv_diy:
			// Prints only when img3d is non-empty; a null or empty path does nothing.
			if (!TextUtils.isEmpty(resource.getImg3d())) {
				ActJumpUtils.print(getActivity(), resource.getImg3d());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration in initView, so the activity stops delivering to this
		// fragment's receiver.
		getActivity().unregisterReceiver(notice24);
	}
	private void ifAdapterNull() {
			adapter = new CommentListAdapter(getActivity(),commentList,timestamp);
			adapter.setPraiseClick(new CommentListAdapter.PraiseClick() {
				
				@Override
				public void click(CommentListAdapter.ViewHolder holder,final Comment comment) {
					PraiseEntity entity = new PraiseEntity();
					entity.objectId = comment.getCommentId();
					entity.starTotal = comment.getStarTotal();
					entity.timestamp = timestamp;
					entity.type = 2;
					entity.tvStar = new WeakReference<TextView>(holder.tv_praise);
					entity.activity = new WeakReference<>(getActivity());
					StarFactory.getStarManager().executeStar(entity, new StarImplUtils.StarSuccess() {
						
						@Override
						public void starSuccess(BaseEntity entity) {
							comment.setStarTotal(comment.getStarTotal()+1);
						}
					}, new StarImplUtils.StarCancelSuccess() {
						
						@Override
						public void starCancelSuccess(BaseEntity entity) {
							// Same zero floor as the resource unstar, applied to the comment's own
							// count.
							int star = (comment.getStarTotal()-1) < 0 ? 0:comment.getStarTotal()-1;
							comment.setStarTotal(star);
						}
					});
				}
			});
			lv_comment.setAdapter(adapter);
	}
	@Override
	public void createCommentSuccess(BaseEntity response) {
		// Code 2 marks a new comment for this position; share success posts 1 and the initial star
		// total posts 5.
		EventBus.getDefault().post(new ShareAndCom(position, 2));
	}
	private class Notice24 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears the star cache, recomputes the star button state from the key built here, and
			// redraws the comment list.
			if (intent.getAction().equals("com.recover_defaut_star")) {
				StarImplUtils.clearZanCache();
				String resourceId = "1"+BaseImgFragment.this.resource.getResourceId();
				if (StarImplUtils.isStar(resourceId)) {
					tv_star.setSelected(true);
				}else {
					tv_star.setSelected(false);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			if ("action_praise".equals(intent.getAction())) {
				// A missing extra reads as 0 and counts as a star; status 1 is an unstar; any
				// other value changes nothing.
				if (intent.getIntExtra("praise_status", 0) == 0) {
					resource.setStarTotal(resource.getStarTotal()+1);
					ShareAndCom shareAndCom = new ShareAndCom(position, 3);
					StarImplUtils.StarEntity starEntity = StarImplUtils.getStarEntity(key);
					shareAndCom.setStarTotal(starEntity.starTotal==0L?resource.getStarTotal():starEntity.starTotal);
					EventBus.getDefault().post(shareAndCom);
				}else if (intent.getIntExtra("praise_status", 0) == 1) {
					ShareAndCom shareAndCom = new ShareAndCom(position, 4);
					int star = (resource.getStarTotal()-1) < 0 ? 0:resource.getStarTotal()-1;
					resource.setStarTotal(star);
					StarImplUtils.StarEntity starEntity = StarImplUtils.getStarEntity(key);
					shareAndCom.setStarTotal(starEntity.starTotal==0L?resource.getStarTotal():starEntity.starTotal);
					EventBus.getDefault().post(shareAndCom);
				}
			}
		}

	}
}
