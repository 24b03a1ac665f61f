/*
 * Lists Customer shops, one per row. Each row shows the shop's cover image at screen width by
 * 200dp, its name, and previews of at most its first two albums, where each preview is a nested
 * grid of up to three images. The cover and the more-comments text open ShopsPhotoAlbum with the
 * Customer passed as a serialized extra. A preview image opens the resource detail through
 * NewShopImgActivity, and an album's more link opens LookMoreActivity. Each bind builds a fresh
 * GridAdapter for each shown album, and these adapters share the outer context and dp106.
 */
package com.bramerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.bramerix.entity.Customer;
import com.bramerix.entity.Resource;
import com.bramerix.entity.Topic;
import com.bramerix.picture4android.LookMoreActivity;
import com.bramerix.picture4android.NewShopImgActivity;
import com.bramerix.picture4android.R;
import com.bramerix.picture4android.ShopsPhotoAlbum;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.SiftGridView;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	Context context;
	List<Customer> list;
	int screenWidth;//屏幕宽度

	int dp200;//商户主图,宽度为屏幕宽度,高度为200dp
	int dp106;//gridview中显示的图的宽度,屏幕宽度减去46dp后三等分

	int dp60;
	/**
	 * The context must be an Activity for the screen-width cast. dp106 is the screen width minus
	 * 46dp, split three ways; for example, 1080px at density 3 gives (1080 − 138) / 3 = 314px.
	 */
	public ShopAdapter(Context context, List<Customer> list) {
		this.context = context;
		this.list = list;
		screenWidth = DisplayUtil.getScreenWidth((Activity) context);
		dp200 = DisplayUtil.dip2px(context, 200);
		dp106 = (screenWidth - DisplayUtil.dip2px(context, 46)) / 3;

		dp60 =  DisplayUtil.dip2px(context, 60);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shopaadapter, null);
			viewHolder = new ViewHolder();

			viewHolder.imgBack = (ImageView) convertView.findViewById(R.id.shop_imgback);
			viewHolder.wxImg = (ImageView) convertView.findViewById(R.id.wx_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.shop_tvtitle);
			viewHolder.layoutHead = convertView.findViewById(R.id.layout_haed);
			viewHolder.layoutOne = convertView.findViewById(R.id.layout_one);
			viewHolder.layoutTwo = convertView.findViewById(R.id.layout_two);
			viewHolder.shopGroup = (TextView) convertView.findViewById(R.id.shopGroup);
			viewHolder.morecomm = (TextView) convertView.findViewById(R.id.shop_more_tv);
			viewHolder.shop_label = (TextView) convertView.findViewById(R.id.shop_label);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.GridOne = (SiftGridView) convertView.findViewById(R.id.shopgrid);
			viewHolder.GridTwo = (SiftGridView) convertView.findViewById(R.id.shopgrid_two);
			viewHolder.more_look = (TextView) convertView.findViewById(R.id.more_look);
			viewHolder.shop_label_t = (TextView) convertView.findViewById(R.id.shop_label_t);
			viewHolder.look = (TextView) convertView.findViewById(R.id.look);
			viewHolder.date_two = (TextView) convertView.findViewById(R.id.date_two);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The album list must be non-null, because its size is read below without a check.
		final Customer customer = list.get(position);
		final List<Topic> album = customer.getAlbum();
		viewHolder.name.setText(customer.getName());
		//商户主图,点击进入相册列表

		ImageLoaderUtils.showScaleImg(customer.getIcon(), null, viewHolder.imgBack, 1,
				screenWidth,dp200);
		// The cover and the more text both open the same album screen, and Customer must be
		// Serializable for putSerializable.
		viewHolder.imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new  Intent(context, ShopsPhotoAlbum.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("customer", customer);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		viewHolder.morecomm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new  Intent(context, ShopsPhotoAlbum.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("customer",customer);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Navigates through the Route library with a fixed request path, a fixed HTMLLINK
		// parameter and an empty TITLENAME.
		viewHolder.wxImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Route.getInstance().createRequest("html5://www.3dov.cn/html5/activity")
				.putParam("HTMLLINK", "https://weidian.com/?userid=1000000000&wfr=wx")
				.putParam("TITLENAME","").navigate(context);
			}
		});

		// These layouts are hidden on every bind because rows are recycled. The album loop below
		// shows the ones that have an album to display.
		viewHolder.layoutHead.setVisibility(View.GONE);
		viewHolder.layoutOne.setVisibility(View.GONE);
		viewHolder.layoutTwo.setVisibility(View.GONE);
		//gridView数据
		for (int j = 0; j < album.size(); j++) {
			Topic topic = album.get(j);
			// Only albums 0 and 1 are shown. With five albums the loop stops at j = 2; with one
			// album layoutTwo stays hidden from the reset above.
			if(j>1){
				break;
			}else if(j==0){
				// Only the first album also reveals the shared header layout.
				viewHolder.layoutHead.setVisibility(View.VISIBLE);
				viewHolder.layoutOne.setVisibility(View.VISIBLE);
				initAlbumView(viewHolder.more_look,viewHolder.shop_label,viewHolder.date,viewHolder.GridOne,topic);
			}else{
				viewHolder.layoutTwo.setVisibility(View.VISIBLE);
				initAlbumView(viewHolder.look,viewHolder.shop_label_t,viewHolder.date_two,viewHolder.GridTwo,topic);
			}
		}

		return convertView;
	}

	/**
	 * Fills one album slot (title, formatted creation time, image grid and more link) into the
	 * views it is given. getView calls it once for slot one and once for slot two, each with its
	 * own set of views.
	 */
	private void initAlbumView(TextView more_look, TextView shop_label,
			TextView date, SiftGridView gridView, final Topic topic) {
		shop_label.setText(topic.getTitle());
		date.setText(Utils.showTimeRules(topic.getCreatedAt()));

		// A new adapter and listeners on each bind replace whatever a recycled row still held.
		GridAdapter adapter = new GridAdapter(topic.getResources());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the album's full resource list, and it stays in range
				// because the grid shows at most its first three entries.
				Resource resource = topic.getResources().get(position);
				NewShopImgActivity.JumpShopDetail(context, resource);
			}
		});
		more_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LookMoreActivity receives the album id and title as extras.
				Intent intent = new Intent(context,LookMoreActivity.class);
				intent.putExtra("albumId", topic.getAlbumId());
				intent.putExtra("title", topic.getTitle());
				context.startActivity(intent);
			}
		});

	}

	static class ViewHolder {
		ImageView imgBack;
		ImageView wxImg;
		TextView name;

		View layoutHead;

		TextView date;

		TextView shop_label;

		SiftGridView GridOne;

		TextView more_look;

		View layoutOne;
		View layoutTwo;
		TextView shopGroup;

		TextView morecomm;
		TextView shop_label_t;
		TextView date_two;
		TextView look;//查看更多
		SiftGridView GridTwo;

	}
	static class GridViewHolder{
		ImageView imgone;
	}
	/**
	 * Preview adapter over one album's resources, drawing each image at dp106 width.
	 */
	private class GridAdapter extends BaseAdapter{

		List<Resource> list;
		public GridAdapter(List<Resource> list){
			this.list = list;
		}
		@Override
		public int getCount() {//展示图片只展示3张，不足三张按实际显示
			// For example, five resources give 3 cells, two give 2 and none give 0.
			return list.size()>2?3:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder vh = null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.sift_gridview_shop_item, null);
				vh = new GridViewHolder();
				vh.imgone = (ImageView) convertView.findViewById(R.id.gridview_img);
				convertView.setTag(vh);
			}else{
				vh = (GridViewHolder) convertView.getTag();
			}

			ImageLoaderUtils.showScaleImg(list.get(position).getImg2d(), list.get(position).getImg3d(),vh.imgone, 2, dp106);

			return convertView;
		}

	}

}
