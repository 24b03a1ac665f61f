/*
 * Lets the user order a print of the image whose URL arrives in the intent: it shows the image,
 * fetches a list of spec groups and a list of payment methods from the server, and collects one
 * size, one frame, a quantity, contact details and a payment method. Tapping an item in either
 * grid marks it checked and redraws both grids. Once a size and a frame are both chosen, unit
 * prices are recalculated from slash-separated price strings and shown multiplied by the quantity.
 * Submitting validates the inputs in turn, shows a confirm dialog, posts the order, and passes the
 * server's reply to the helper for the chosen payment id. The selection indices, quantity and
 * prices are shared fields that the click handlers, the price calculation and the order building
 * all read.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.PictureCommunity.PaymentListForPicAdapter;
import com.peldavex.mobile.cibn.adapter.PictureCommunity.SpecFrameAdapter;
import com.peldavex.mobile.cibn.adapter.PictureCommunity.SpecSizeAdapter;
import com.peldavex.mobile.cibn.beans.MemberAddOrderParameter;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.PaymentMethodInfo;
import com.peldavex.mobile.cibn.beans.PaymentMethodInfoList;
import com.peldavex.mobile.cibn.beans.PictureCommunity.SpecItemInfo;
import com.peldavex.mobile.cibn.beans.PictureCommunity.SpecResponse;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.pay.alipay.PayHelpers;
import com.peldavex.mobile.cibn.pay.wxpay.WxPayHelper;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.util.Validator;
import com.peldavex.mobile.cibn.view.ConfirmOrderDialog;
import com.peldavex.mobile.cibn.view.MyGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 *  个性化定制
 */
public class PictureCommunityCustomActivity extends Activity implements View.OnClickListener{
	private final String className = getClass().getSimpleName();
	private ImageView pictureView;
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;
	private TextView sizeLabel;
	private TextView frameLabel;
	private TextView quantityText;
	private TextView actualPriceText;
	private TextView originalPriceText;
	private ImageButton plusButton;
	private ImageButton minusButton;
	private CustomExpandSpecListView paymentListView;
	PaymentListForPicAdapter paymentAdapter;
	public SpecSizeAdapter sizeAdapter;  //尺寸规格
	public SpecFrameAdapter frameAdapter; //框架规格
	/**
	 * Spec groups from the server, starting empty and replaced by bindSpecs; everywhere in this
	 * class index 0 is read as the sizes group and index 1 as the frames group.
	 */
	public List<SpecResponse.ResultArrayBean> specs = new ArrayList<>();
	/**
	 * -1 means no size is chosen yet; the chosen index also selects the field inside each frame
	 * item's slash-separated price and id strings.
	 */
	public  int selectedSizeIndex = -1; //记录当前选择的尺寸规格 列表
	public  int selectedFrameIndex = -1; //记录当前选择的边框规格 列表
	/**
	 * Null until loadPaymentMethods succeeds; the payment row click reads the tapped position from
	 * this list.
	 */
	List<PaymentMethodInfo> paymentMethods;
	private String picUrl = "";
	private MyGridView sizeGrid;
	private MyGridView frameGrid;
	private LinearLayout sizeContainer;
	private LinearLayout frameContainer;
	/**
	 * Stays 0 until the first complete size and frame selection, when recalculatePrice raises it
	 * to 1, so checkAndSubmit reads 0 as nothing priced yet; the plus and minus buttons keep it
	 * between 1 and 100.
	 */
	int quantity;  //记录商品购买数量
	private double sizePrice;  //记录尺寸规格 当前选中项的价格
	private double sizeActualPrice;  //记录尺寸规格 当前选中项的实际价格
	private double  framePrice;   //记录框架规格  当前选中项的价格
	private double frameActualPrice;  //记录框架规格 当前选中项的实际价格
	double totalPrice;   //所有规格当前选中项 对应的原价 单价 = sizePrice+framePrice
	double totalActualPrice;   //所有规格当前选中项 对应的实际价格 单价 = sizeActualPrice+frameActualPrice
	/**
	 * 0 until a payment row is tapped; checkAndSubmit stops while it is 0, and payOrder branches
	 * on 1 and 2.
	 */
	long paymentMethodId;
	ConfirmOrderDialog confirmDialog;
	/**
	 * Static, so it is shared by all instances and stays set after this activity finishes; it is
	 * set just before WxPayHelper.pay is called.
	 */
	public static boolean weChatPayPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aZ);
		picUrl = getIntent().getStringExtra("pic_url");
		// An empty URL closes the screen with a toast and skips view setup and loading.
		if(picUrl.equals("")){
			finish();
			Toast.makeText(this,"图片地址为空！",Toast.LENGTH_SHORT).show();
		}else{
			// Counters are zeroed before initViews so that the first price display shows zero.
			quantity = 0;
			framePrice=0;
			frameActualPrice = 0;
			sizePrice = 0;
			sizeActualPrice =0;
			totalActualPrice = 0;
			initViews();
			loadData();
		}
	}

	private void initViews(){
		TextView textView = (TextView)findViewById(R.id.Gv);
		textView.setText("个性化定制");
		findViewById(R.id.cl).setOnClickListener(this);
		findViewById(R.id.bs).setOnClickListener(this);

		sizeTitle = (TextView)findViewById(R.id.Kh);
		frameTitle = (TextView)findViewById(R.id.Ke);
		sizeGrid = (MyGridView)findViewById(R.id.hC);
		frameGrid = (MyGridView)findViewById(R.id.hB);
		sizeContainer = (LinearLayout)findViewById(R.id.rD);
		frameContainer = (LinearLayout)findViewById(R.id.rC);
		pictureView = (ImageView)findViewById(R.id.lB);
		loadImage(picUrl, pictureView);

		nameInput = (EditText)findViewById(R.id.fE);
		phoneInput = (EditText)findViewById(R.id.fF);
		addressInput = (EditText)findViewById(R.id.fD);

		sizeLabel = (TextView)findViewById(R.id.IE);
		frameLabel = (TextView)findViewById(R.id.ID);

		// Colors the first 5 characters of the size label with the span named red and the rest
		// with grey; the frame label below uses a 7-character prefix. The layout text must be at
		// least that long for these ranges to be valid.
		SpannableStringBuilder style=new SpannableStringBuilder(sizeLabel.getText().toString());
		ForegroundColorSpan red=new ForegroundColorSpan(getResources().getColor(R.color.cr));
		ForegroundColorSpan grey=new ForegroundColorSpan(getResources().getColor(R.color.dn));
		style.setSpan(red,0,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(grey,5,sizeLabel.getText().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sizeLabel.setText(style);
		SpannableStringBuilder style2=new SpannableStringBuilder(frameLabel.getText().toString());
		style2.setSpan(red,0,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style2.setSpan(grey,7,frameLabel.getText().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		frameLabel.setText(style2);

		quantityText = (TextView)findViewById(R.id.Hl);
		quantityText.setText(""+quantity);
		actualPriceText  = (TextView)findViewById(R.id.KW);
		originalPriceText = (TextView)findViewById(R.id.KX);
		// Both totals are 0 here, so each text shows ￥0.0; the struck-through original price stays
		// hidden until recalculatePrice finds it differs from the actual price.
		showPrices(totalPrice, totalActualPrice);
		originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		originalPriceText.setVisibility(View.GONE);
		//宝贝数量
		plusButton = (ImageButton)findViewById(R.id.cd);
		plusButton.setOnClickListener(this);
		minusButton = (ImageButton)findViewById(R.id.cO);
		minusButton.setOnClickListener(this);
		//支付列表
		paymentListView = (CustomExpandSpecListView)findViewById(R.id.uR);
		// paymentMethods is not loaded yet at this point; loadPaymentMethods passes the list in
		// later through setData.
		paymentAdapter = new PaymentListForPicAdapter(paymentListView,paymentMethods);
		paymentListView.setAdapter(paymentAdapter);
		paymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlights the tapped row and stores its id, which checkAndSubmit, the dialog
				// and payOrder all use.
				paymentAdapter.setSelectedPosition(position);
				PaymentMethodInfo paymentInfo =paymentMethods.get(position);
				paymentMethodId=paymentInfo.getId();
			}
		});
		//尺寸规格选择列表 监听
		sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-tapping the chosen size, or tapping an item whose isCanCheck is false, does
				// nothing. Otherwise every check flag is cleared and only the tapped item is set,
				// so exactly one size stays marked; both adapters are refreshed because their
				// views read these flags.
				if (selectedSizeIndex != position) {
					if (specs.get(0).getList().get(position).isCanCheck()) { //该尺码是否可点击
						for (int i = 0; i < specs.get(0).getList().size(); i++) {
							specs.get(0).getList().get(i).setIsCheck(false);
						}
						selectedSizeIndex = position;  //记录当前选择的尺寸规格 列表
						specs.get(0).getList().get(position).setIsCheck(true); //让当前选中项check效果
						sizeAdapter.notifyDataSetChanged();
						frameAdapter.notifyDataSetChanged();


						// Prices are computed only once a frame is also chosen; picking a size
						// first leaves the display at zero until a frame is tapped.
						if (selectedSizeIndex != -1 && selectedFrameIndex != -1) {
							recalculatePrice();  //重新价格计算
							showPrices(totalPrice * quantity, totalActualPrice * quantity);    //显示计算后的价格

						}

					}
				}
			}
		});

		//框架规格选择列表 监听
		frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same rules as the size grid, applied to group 1; refreshing both adapters lets
				// each grid redraw from the current flags.
				if (selectedFrameIndex != position) {
					if (specs.get(1).getList().get(position).isCanCheck()) {  //该框架是否可点击
						for (int i = 0; i < specs.get(1).getList().size(); i++) {
							specs.get(1).getList().get(i).setIsCheck(false);
						}
						selectedFrameIndex = position;  //记录当前选择的边框规格 列表
						specs.get(1).getList().get(position).setIsCheck(true); //让当前选中项check效果
						sizeAdapter.notifyDataSetChanged();
						frameAdapter.notifyDataSetChanged();

						if (selectedSizeIndex != -1 && selectedFrameIndex != -1) {
							recalculatePrice();
							showPrices(totalPrice * quantity, totalActualPrice * quantity);

						}

					}
				}
			}
		});
	}

	/**
	 *   点击 一个规格  计算的价格
	 */
 final void recalculatePrice(){
	 // A first complete selection starts the quantity at 1; any later reselection keeps the
	 // quantity the user chose.
	 quantity =  quantity==0?1:quantity;
	 sizePrice =  Double.parseDouble(specs.get(0).getList().get(selectedSizeIndex).getPrice().split("/")[0]);
	 sizeActualPrice =  Double.parseDouble(specs.get(0).getList().get(selectedSizeIndex).getActualPrice().split("/")[0]);
	 try {
		 framePrice = Double.parseDouble(specs.get(1).getList().get(selectedFrameIndex).getPrice().split("/")[selectedSizeIndex]);
		 frameActualPrice = Double.parseDouble(specs.get(1).getList().get(selectedFrameIndex).getActualPrice().split("/")[selectedSizeIndex]);
	 }catch (ArrayIndexOutOfBoundsException e){
		 framePrice = Double.parseDouble(specs.get(1).getList().get(selectedFrameIndex).getPrice().split("/")[0]);
		 frameActualPrice = Double.parseDouble(specs.get(1).getList().get(selectedFrameIndex).getActualPrice().split("/")[0]);
	 }
	 totalPrice = sizePrice +framePrice;
	 totalActualPrice = sizeActualPrice + frameActualPrice;
	 // Exact double comparison; the original price is shown only when it differs from the actual
	 // price.
	 if( totalPrice ==  totalActualPrice){
		 originalPriceText.setVisibility(View.GONE);
	 }else{
		 originalPriceText.setVisibility(View.VISIBLE);
	 }
	 quantityText.setText("" + quantity);

 }

	/**
	 * Callers pass unit prices multiplied by the quantity. The double is concatenated as is, so 45
	 * displays as ￥45.0.
	 */
	private void showPrices(double price,double actualPrice){
		originalPriceText.setText(formatPrice("￥"+price));
		actualPriceText.setText(formatPrice("￥"+actualPrice));
	}

	private void checkAndSubmit(){
		// Checks run in order and stop at the first failure, each failure showing one toast. A
		// quantity of 0 means no size-and-frame pair has been priced yet. The toast then names the
		// size group if no size is chosen, else the frame group, and is skipped when fewer than
		// two groups are loaded.
		if(!NetworkStatusHandler.isNetworkConnected(this))
			ToastUtils.showDefaultToast(PictureCommunityCustomActivity.this);
		else if(quantity==0){
			if(specs.size()>1){
				Toast.makeText(this,"请选择"+specs.get(selectedSizeIndex==-1?0:1).getName(),Toast.LENGTH_SHORT).show();
			}
		} else if(nameInput.getText().toString().equals(""))
			Toast.makeText(this,"请输入收货人姓名",Toast.LENGTH_SHORT).show();
		else if(phoneInput.getText().toString().trim().equals("") || !Validator.isMobileNumber(phoneInput.getText().toString().trim()))
			Toast.makeText(this,"请输入11位有效手机号码",Toast.LENGTH_SHORT).show();
		else if(addressInput.getText().toString().equals(""))
			Toast.makeText(this,"请输入收货人地址",Toast.LENGTH_SHORT).show();
		else if(SharePrefUtils.getUserInfo().equals(""))
			Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
		else if(paymentMethodId==0)
			Toast.makeText(this,"请选择支付方式",Toast.LENGTH_SHORT).show();
		else
			showConfirmDialog();
	}

	private void showConfirmDialog() {
		ConfirmOrderDialog.Builder builder = new ConfirmOrderDialog.Builder(this);
		// Both selected indices are set here, because a non-zero quantity means recalculatePrice
		// has run. The summary joins the chosen size and frame names. The total is the actual unit
		// price times the quantity. Id 1 gets the first payment label and any other id gets the
		// second.
		String productIntro= specs.get(0).getList().get(selectedSizeIndex).getName() + " " + specs.get(1).getList().get(selectedFrameIndex).getName();
		builder.setDetails(nameInput.getText().toString(), phoneInput.getText().toString(), addressInput.getText().toString(),"装饰画产品定制",productIntro, (totalActualPrice*quantity) + "", quantity, paymentMethodId == 1 ? "支付宝" : "微信")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// confirmDialog is assigned below before show, so it is set by the time either
				// button is tapped.
				confirmDialog.dismiss();
			}
		}).setPositiveButton("支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmDialog.dismiss();
				// The order is posted only after the user confirms in the dialog.
				placeOrder();
			}
		});
		confirmDialog = builder.create();
		confirmDialog.show();
	}

	/**
	 * Starts both requests without waiting for either; their callbacks fill in the spec grids and
	 * the payment list independently.
	 */
	private void loadData(){
		loadPriceList();
		loadPaymentMethods();
	}

	private  TextView sizeTitle;
	private  TextView frameTitle;

	/**
	 * 重新绑定 规格数据
	 */
	private void bindSpecs(List<SpecResponse.ResultArrayBean> spec) {

		// Replaces specs and builds new adapters over the new item lists. It reads index 1, so the
		// response must hold at least two groups. The selection indices are left unchanged.
		specs = spec;  //获取所有规格集合
		sizeTitle.setText(specs.get(0).getName()); //显示 选择的规格 标题   如 “尺寸”
		frameTitle.setText(specs.get(1).getName());

		// The spec sections become visible only once spec data has arrived.
		sizeContainer.setVisibility(View.VISIBLE);
		frameContainer.setVisibility(View.VISIBLE);


		sizeAdapter = new SpecSizeAdapter(this, specs.get(0).getList()); //尺寸规格
		sizeGrid.setAdapter(sizeAdapter);

		frameAdapter = new SpecFrameAdapter(this, specs.get(1).getList());  //框架规格
		frameGrid.setAdapter(frameAdapter);

		}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.cl:
				checkAndSubmit();
				break;
			case R.id.bs:
				finish();
				break;
			case R.id.cd:
				// A totalActualPrice above 0 shows that a priced pair is selected, and the
				// quantity is then capped at 100. Without a priced selection, the same prompt as
				// in checkAndSubmit appears.
				if(totalActualPrice>0){
					if(quantity<100) {
						quantityText.setText("" + (++quantity));
						showPrices(totalPrice*quantity, totalActualPrice*quantity);
					}
					else
						Toast.makeText(this,"已达到购买上限",Toast.LENGTH_SHORT).show();
				}else {
					if(specs.size()>1){
						Toast.makeText(this,"请选择"+specs.get(selectedSizeIndex==-1?0:1).getName(),Toast.LENGTH_SHORT).show();
					}

				}

				break;
			case R.id.cO:
				// The quantity never drops below 1; the inner quantity>0 test always holds here,
				// since quantity>1.
				if(quantity>1) {
					quantityText.setText("" + (quantity > 0 ? --quantity : 0));
					showPrices(totalPrice * quantity, totalActualPrice * quantity);

				}
				else {
					Toast.makeText(this, "已达到购买下限", Toast.LENGTH_SHORT).show();

				}

				break;
			default:
				break;
		}
	}

	/**
	 * 加载支付列表数据
	 */
	private void loadPaymentMethods(){
		// Posts an empty list object as the request body, and an empty result string is treated as
		// a network failure. On success the parsed list replaces paymentMethods and goes to the
		// adapter; a previously chosen paymentMethodId is not reset.
		PaymentMethodInfoList infoList = new PaymentMethodInfoList();
		APIHttpUtils.getInstance().postObject("user/getPaymentMethodList", infoList, new APIHttpCallback() {
			@Override
			public void onResult(String strResult, HttpException ex, String response) {
				if("".equals(strResult)) {
					ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(), "请检查网络");
				}else {
					ResponseInfoBase<PaymentMethodInfoList> responseInfo = new ResponseInfoBase<PaymentMethodInfoList>();
					responseInfo = ResponseInfoBase.fromJson(strResult, PaymentMethodInfoList.class);
					paymentMethods = responseInfo.getData().getPaymentMethodInfoList();
					paymentAdapter.setData(paymentMethods);
				}
			}
		});
	}

	/**
	 * 从服务器加载 价格规格表
	 */
   public void loadPriceList() {
	   // Builds the common request envelope with an empty-string payload.
	   String priceJson = buildRequestJson("");
	   APIHttpUtils.getInstance().postJsonDefault("user/getPicturePriceList", priceJson, new APIHttpCallback() {
		   @Override
		   public void onResult(String str, HttpException ex, String rawResult) {
			   // An empty response is reported as a network error. A missing or empty result array
			   // shows a no-spec toast and leaves the spec sections hidden.
			   if (str.equals("")) {
				   Toast.makeText(PictureCommunityCustomActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			   } else {
				   ResponseInfoBase<SpecResponse> responseInfo = ResponseInfoBase.fromJson(str, SpecResponse.class);
				   SpecResponse specResponse = responseInfo.getData();
				   if (specResponse.getResultArray() == null || specResponse.getResultArray().size() == 0)
					   Toast.makeText(PictureCommunityCustomActivity.this, "无规格", Toast.LENGTH_SHORT).show();
				   else{
					   bindSpecs(specResponse.getResultArray());
				   }
			   }
		   }

	   });
   }



	/**
	 * Reads a whole asset as text, joining lines with no separator and trimming the result, so
	 * "a\nb" becomes "ab". An IOException while opening or reading discards any partial text and
	 * returns an empty string. The reader is closed whenever it was opened.
	 */
	public static String readAssetFile(Context context,String fileName){
		String result="";
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();

		BufferedReader bf = null;
		try {
			bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
			String line = "";
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		}catch (IOException e){
			e.printStackTrace();
			stringBuilder.delete(0, stringBuilder.length());
		}finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		result = stringBuilder.toString().trim();
		return result;
	}


	/**
	 * 提交定制表单并生成相关订单
	 */
	public void placeOrder(){
		//解析尺寸规格的id
			String[] ids = specs.get(0).getList().get(selectedSizeIndex).getId().split("/");
			// The size id is the first slash field, the same way recalculatePrice reads size
			// prices.
			long  picturePriceId = Long.parseLong(ids[0]);
		 //解析框架规格的id
		 String[] ids2 = specs.get(1).getList().get(selectedFrameIndex).getId().split("/");
		 long  framePriceId ;
		try {
			// The frame id is picked by the selected size, with the same fallback to the first
			// field as the frame price, so the ordered frame matches the price that was shown.
			framePriceId = Long.parseLong(ids2[selectedSizeIndex]);
		}catch (ArrayIndexOutOfBoundsException e){
			framePriceId = Long.parseLong(ids2[0]);
		}
		//表单参数设置
		MemberAddOrderParameter parameter = new MemberAddOrderParameter();
		parameter.setPicturePriceId(picturePriceId);
		parameter.setFramePriceId(framePriceId);
		parameter.setPaymentMethodId(paymentMethodId);
		// The order number and remark are sent empty.
		parameter.setOrderNo("");
		parameter.setNum(quantity);
		parameter.setName(nameInput.getText().toString());
		parameter.setPhone(phoneInput.getText().toString());
		parameter.setAddress(addressInput.getText().toString());
		parameter.setRemrk("");
		parameter.setPictureUrl(picUrl);
		APIHttpUtils.getInstance().postObject("user/addPictureOrder", parameter, new APIHttpCallback() {
			@Override
			public void onResult(String str, HttpException ex, String rawResult) {
				if (str.equals("")) {
					Toast.makeText(PictureCommunityCustomActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					ResponseInfoBase<MemberAddOrderResponse> result = new ResponseInfoBase<MemberAddOrderResponse>();
					result = ResponseInfoBase.fromJson(str, MemberAddOrderResponse.class);
					// Success needs parsed data and an empty error description; otherwise the
					// error description is appended to the failure toast.
					if(result != null && result.getData()!= null && "".equals(result.getErrorDesc())){
						payOrder(result.getData());
					} else {
						ToastUtils.showToastInThread(PictureCommunityCustomActivity.this, "支付失败" + result.getErrorDesc());
					}
				}
			}
		});


	}

	/**
	 * 订单相关数据返回成功后，调用客户端支付方法
	 * @param info 所需支付相关结果
	 */
	public void payOrder(MemberAddOrderResponse info){

		// Id 1 goes to PayHelpers and id 2 to WxPayHelper; any other id does nothing.
		if(paymentMethodId == 1){
			PayHelpers.getInstance(this).payWithType(info, 1);
		}else if(paymentMethodId == 2){
			if(isWeChatInstalled(this)) {
				// The flag is set only when the package check passes, just before the payment
				// starts.
				weChatPayPending=true;
				WxPayHelper.getInstance(this).pay(info);
			}else {
				ToastUtils.showToastInThread(this,"请安装微信客户端");
			}
		}
	}




	/**
	 * 判断 手机是否安装了 微信客户端
	 */
	public static boolean isWeChatInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		// Scans all installed packages for an exact package-name match; returns false when the
		// list is null or holds no match.
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName.equals("com.tencent.mm"))
					return true;
			}
		}
		return false;
	}



	private void loadImage(String imageUrl, ImageView iv){
		// Loads the image asynchronously with the shared display options from ContantsUtils and no
		// listener.
		ImageLoader.getInstance().displayImage(imageUrl, iv, ContantsUtils.resetImageOptions, null);
	}




	private <T> String buildRequestJson(T data){
		Gson gson = new Gson();
		RequestInfoBase<T> requestInfo = new RequestInfoBase<T>();
		// Wraps the data in the common request envelope: a fresh sequence id, the terminal number,
		// the app's version name, and the session, user and terminal ids taken from positions 0, 1
		// and 2 of the stored id array.
		requestInfo.setSeqId(SharePrefUtils.nextSeqId());
		requestInfo.setTermNo(PhoneInfoUtils.getTermNo(this));
		requestInfo.setCliver(PackageInfoUtils.getVersionName(this));
		String[] ids = SharePrefUtils.getRequestIds();
		requestInfo.setSessionId(ids[0]);
		requestInfo.setUserId(ids[1]);
		requestInfo.setTermId(ids[2]);
		requestInfo.setData(data);
		return gson.toJson(requestInfo);
	}

	private SpannableString formatPrice(String _price){
		SpannableString ss = new SpannableString(_price);
		// The first character, the currency sign added by showPrices, gets one text size and the
		// digits after it get another.
		ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.pg)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.pL)), 1, _price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

}
