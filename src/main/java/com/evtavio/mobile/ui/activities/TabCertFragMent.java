/*
 * Runs the shopping-cart tab: it loads the signed-in user's cart from the server, lists the items,
 * lets the user change quantities, tick items, delete the ticked ones and go on to a web checkout
 * page. onCreate builds the adapter and an HttpUtil whose listener gets every server reply, tagged
 * with a request code. onCreateView, onResume and onShow check the access token, then either show
 * the login panel or call getData. Replies replace the shared datas list and publish the item
 * count. They also refresh the totals and the adapter. Row controls keep their row position in
 * view tags, and an edit toggle swaps the two bottom bars with a slide animation.
 */
package com.evtavio.mobile.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.data.DataParser;
import com.evtavio.mobile.entities.AlipayResult;
import com.evtavio.mobile.entities.CertVo;
import com.evtavio.mobile.events.CertChangeEvent;
import com.evtavio.mobile.exceptions.HiDataException;
import com.evtavio.mobile.ui.activities.products.ProductDetailActivity;
import com.evtavio.mobile.ui.activities.user.UserLoginActivity;
import com.evtavio.mobile.ui.activities.web.WebViewActivity;
import com.evtavio.mobile.ui.comm.BaseFragMent;
import com.evtavio.mobile.utils.AppUtils;
import com.evtavio.mobile.utils.HttpUtil;
import com.evtavio.mobile.widgets.MyListView;
import com.evtavio.mobile.widgets.TouchCheckBox;
import com.evtavio.mobile.widgets.ViewHolder;
import com.evtavio.mobile.widgets.WhorlView;
import com.evtavio.ysc.honglinyigou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class TabCertFragMent extends BaseFragMent {
	
	/**
	 * mHandler acts on a Message only when its what equals this code, and then reads the payment
	 * outcome from the "result" string in its data.
	 */
	public static final int RQF_PAY = 100;
	private TextView ediTextView;
	private View emptyLayoutView;	
	private CheckBox selectedAllCheckBox, selectedAll1CheckBox;
	private TextView totalTextView;
	private View lyLoading;
	private WhorlView whorlView;
	private TextView submitButtonView;
	private int removePosition;
	/**
	 * Holds the quantity that the last plus or minus press would give; adjustQuantity writes it
	 * before it checks the range.
	 */
	private int mCertCountResult;
	private EventBus eventBus = EventBus.getDefault();	
	private DataAdapter adapter;
	/**
	 * Backs the adapter and is read by position from row tags; each server reply clears and
	 * refills it, so a stored position is only good until the next reload.
	 */
	private List<CertVo> datas = new ArrayList<CertVo>();
	private HttpUtil http;
	private MyListView certListView;
	private View unloginLayoutView;
	private ImageLoader imgageLoader;
	/**
	 * Shows the default picture while loading, on an empty URI and on failure, and caches
	 * downloaded posters on disk.
	 */
	DisplayImageOptions option = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnLoading(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic).cacheOnDisc(true)
			.build();
	
	/**
	 * REQUEST_LOGIN is the activity request code for the login screen; the other codes are passed
	 * to http.get and come back to the listener to pick the branch for each reply.
	 */
	private static final int REQUEST_LOGIN = 1000;
	private static final int REQUEST_DATA = 1001;
	private static final int REQUEST_REMOVE_DATA = 1002;
	private static final int REQUEST_ADD_CERT = 101;
	private String strToken;
	
	// Handles Alipay payment results
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			switch(msg.what) {
			case RQF_PAY:
				// Both checks run on their own, so a reply with a bad signature and a failed
				// status shows two toasts.
				AlipayResult alipayResult = new AlipayResult(result, getActivity());
				alipayResult.parseResult();
				if(!alipayResult.isSignOk)
					Toast.makeText(getActivity(), R.string.alipay_sign_error, Toast.LENGTH_SHORT).show();
				if(!alipayResult.isResultOk)
					Toast.makeText(getActivity(), alipayResult.resultStatus, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_cert, container, false);
		((TextView)v.findViewById(R.id.titleTextView)).setText(getString(R.string.layout_menu_cart));
		lyLoading = v.findViewById(R.id.lyLoading);
		if(lyLoading != null)
			whorlView = (WhorlView)lyLoading.findViewById(R.id.whorl2);
		certListView = (MyListView)v.findViewById(R.id.certListView);
		// adapter already exists here because onCreate runs before onCreateView.
		certListView.setAdapter(adapter);
		certListView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});
		certListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Passes the first visible row index to the list on every scroll.
				certListView.setFirstItemIndex(firstVisibleItem);
			}
		});
		unloginLayoutView = v.findViewById(R.id.showNotLoginLayout);
		unloginLayoutView.findViewById(R.id.loginButton).setOnClickListener(onClickListener);
		unloginLayoutView.findViewById(R.id.homeButton).setOnClickListener(onClickListener);
		emptyLayoutView = v.findViewById(R.id.showEmptyLayout);
		emptyLayoutView.findViewById(R.id.homeButton1).setOnClickListener(onClickListener);
		// ListView shows this layout in place of the rows whenever the adapter count is zero.
		certListView.setEmptyView(emptyLayoutView);
		totalTextView = (TextView)v.findViewById(R.id.totalTextView);
		submitButtonView = (TextView)v.findViewById(R.id.submitButtonView);
		submitButtonView.setOnClickListener(onClickListener);
		selectedAllCheckBox = (CheckBox)v.findViewById(R.id.selectAllCheckBox);
		selectedAllCheckBox.setOnClickListener(onClickListener);
		selectedAll1CheckBox = (CheckBox)v.findViewById(R.id.selectAllCheckBox1);
		selectedAll1CheckBox.setOnClickListener(onClickListener);
		ediTextView = (TextView)v.findViewById(R.id.rightToolbarButton);
		ediTextView.setOnClickListener(onClickListener);
		// swapViews picks its direction from submitView's visibility, so these two bars are only
		// ever switched through it.
		submitView = v.findViewById(R.id.bottomBarView);
		deleteView = v.findViewById(R.id.bottomEditBarView);
		v.findViewById(R.id.deleteButtonView).setOnClickListener(onClickListener);
		v.findViewById(R.id.bottomEditBarView).setOnClickListener(onClickListener);
		// Without a valid token, the login panel covers the list and no request is sent.
		if(!AppUtils.IsValidAccessToken())
			updateUnlogin(true);
		else {
			updateUnlogin(false);
			getData();
		}
		return v;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new DataAdapter(mContext);
		imgageLoader = ImageLoader.getInstance();
    	removePosition = -1;
    	// Every callback closes the loading indicator and ends the pull-to-refresh state, so
    	// neither stays on after a failed request.
    	http = new HttpUtil(mContext, new HttpUtil.HttpEventListener() {	
			@Override
			public void OnTimeOut(int RequestCode) {
				closeProgressDlg();
				certListView.onRefreshComplete();
				// adjustQuantity has already changed the quantity on screen, so a lost quantity
				// change reloads the cart to match the server again.
				if(RequestCode == REQUEST_ADD_CERT)
					getData();
				Toast.makeText(getActivity(), 
						R.string.request_time_out, Toast.LENGTH_LONG).show();
			}			
			@Override
			public void OnSuccess(int RequestCode, String content) {
				closeProgressDlg();
				try {
					switch(RequestCode) {
					// A delete reply carries the updated cart, so the list is rebuilt from it, and
					// swapViews switches the bottom bars again.
					case REQUEST_REMOVE_DATA:
						datas.clear();
						datas.addAll(DataParser.getCertProducts(content));
						calcTotalCount();
						updateSubmitButton(content);
						adapter.notifyDataSetChanged();	
						Toast toast = Toast.makeText(getActivity(), 
								R.string.cert_del_successful, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						calcTotal(true);
						swapViews();
						break;
					// updateSubmitButton runs before calcTotal because calcTotal rewrites the
					// button label only while sale is open, so a closed sale keeps its paused
					// label.
					case REQUEST_DATA:
						datas.clear();
						datas.addAll(DataParser.getCertProducts(content));
						calcTotalCount();
						updateSubmitButton(content);
						calcTotal(true);
						adapter.notifyDataSetChanged();
						break;
					// The reply is not parsed; the new quantity was already stored in datas by
					// adjustQuantity.
					case REQUEST_ADD_CERT:
						calcTotalCount();
						calcTotal(true);
			    		adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				}catch(HiDataException de) {
					Toast.makeText(getActivity(), 
							de.Message, Toast.LENGTH_LONG).show();
					// Error code 107 resets the stored token to the default value, clears the
					// member info and shows the login panel.
					if(de.ErrorCode == 107) {
						Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
						Preferences.setMemberinfo(null);
						updateUnlogin(true);
					}
				}
				catch(Exception e) {
					Toast.makeText(getActivity(), 
							e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}	
				// Runs after a success and after a caught failure alike.
				certListView.onRefreshComplete();
			}			
			@Override
			public void OnError(int RequestCode, int ErrorCode,
					String ErrorMsg) {
				closeProgressDlg();
				certListView.onRefreshComplete();
				// The quantity was changed on screen before the request, so the cart is reloaded.
				if(RequestCode == REQUEST_ADD_CERT)
					getData();
				Toast.makeText(getActivity(), 
						ErrorMsg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public void onResume() {
		if(!AppUtils.IsValidAccessToken())
			updateUnlogin(true);
		else {
			updateUnlogin(false);
			getData();
		}
		super.onResume();
	}
	
	private void getData() {
		// The session id goes in the query string, and the reply is handled under REQUEST_DATA.
		String url = app.getAppConfig().RestfulServer + 
				"/appshop/appshophandler.ashx?action=getShoppingCart&sessionId=";
		url += Preferences.getAccessToken();
		http.get(url, REQUEST_DATA, -1);
	}
	
	private void removeData(int position) {
		String url = app.getAppConfig().RestfulServer + 
				"/appshop/appshophandler.ashx?action=delCartItem&SkuId=";
		url += datas.get(position).SkuId + "&sessionId=";
		url +=  Preferences.getAccessToken();
		http.get(url, REQUEST_REMOVE_DATA, -1);
	}
	
	private void getDetial(int position) {
		Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
		intent.putExtra(ProductDetailActivity.INTENT_PARAM_ID, datas.get(position).ProductId);
		startActivity(intent);
	}
	
	/**
	 * Starts as true, so calcTotal writes the checkout label before any reply has arrived.
	 */
	private boolean _isOpenSale = true;
	/**
	 * Lowercases the whole reply and looks for the exact text "isopensale":"true". For example,
	 * "IsOpenSale":"True" matches, but an unquoted true does not, and that disables the button
	 * with a paused-purchase label.
	 */
	private void updateSubmitButton(String doc) {
		_isOpenSale = doc.toLowerCase().contains("\"isopensale\":\"true\"");
		if(!_isOpenSale) 
			submitButtonView.setText("暂停购买");
		submitButtonView.setEnabled(_isOpenSale);
	}

	@Override
	public void onShow() {
		if(!AppUtils.IsValidAccessToken())
			updateUnlogin(true);
		else {
			updateUnlogin(false);
			getData();
		}		
	}
	
	/**
	 * The null check lets this run before onCreateView has found the panel.
	 */
	private void updateUnlogin(boolean isShow) {
		if(unloginLayoutView != null) {
			if(isShow)
				unloginLayoutView.setVisibility(View.VISIBLE);
			else
				unloginLayoutView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login result is handled: RESULT_OK hides the panel and loads the cart, and any
		// other result leaves the panel showing.
		switch(requestCode) {
		    case REQUEST_LOGIN:
		    	if(resultCode == Activity.RESULT_OK) {
		    		updateUnlogin(false);
					getData();
		    	}
		    	break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected synchronized void showProgressDlg() {
		lyLoading.setVisibility(View.VISIBLE);
		whorlView.start();				
	}
	
	@Override
	protected synchronized void closeProgressDlg() {
		whorlView.stop();
		lyLoading.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Reads the fragment's datas list directly, and uses each row's position as its item id.
	 */
	public class DataAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		
		public DataAdapter(Context context) {
	        mInflater = LayoutInflater.from(context);
	    }

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);	
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The plus and minus buttons get the shared listener once per inflated row; recycled
			// rows stay correct because their tags are reset to the current position on every
			// bind.
			if(convertView == null) {	
				convertView = mInflater.inflate(R.layout.ly_cert_item, null);
				convertView.findViewById(R.id.ascendButtonView).setOnClickListener(onClickListener);
				convertView.findViewById(R.id.decreaseButtonView).setOnClickListener(onClickListener);
			}
			CertVo cert = datas.get(position);
			TextView titleTextView = (TextView)ViewHolder.findViewById(convertView, R.id.titleTextView);
			titleTextView.setText(cert.Name);
			ImageView posterImageView = (ImageView)ViewHolder.findViewById(convertView, R.id.posterImageView);
			posterImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDetial(position);					
				}
			});
			imgageLoader.displayImage(cert.Image, posterImageView, option);
			TextView priceTextView = (TextView)ViewHolder.findViewById(convertView, R.id.priceTextView);
			// Price is a string shown as-is after the yuan sign; calcTotal parses it as a double.
			priceTextView.setText("￥" + cert.Price);
			TextView standardTextView = (TextView)ViewHolder.findViewById(convertView, R.id.standardTextView);
			standardTextView.setText(cert.SkuContent);
			TextView quantityTextView = (TextView)ViewHolder.findViewById(convertView, R.id.quantityTextView);
			quantityTextView.setText(cert.Quantity + "");
			// The checkbox tag holds the row position, and its listener stores the new state in
			// datas and then recalculates the totals and both select-all boxes.
			TouchCheckBox selectedCheckBox = (TouchCheckBox)ViewHolder.findViewById(convertView, R.id.selectedCheckBox);
			selectedCheckBox.setChecked(cert.Selected);
			selectedCheckBox.setTag(position);
			selectedCheckBox.setOnCheckedChangeListener(new TouchCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(View buttonView, boolean isChecked) {
					int pos = (Integer) buttonView.getTag();
					datas.get(pos).Selected = isChecked;
					calcTotal(true);
				}
			});
			ImageView ascendImageView = (ImageView)ViewHolder.findViewById(convertView, R.id.ascendButtonView);
			ascendImageView.setTag(position);
			ImageView decreaseImageView = (ImageView)ViewHolder.findViewById(convertView, R.id.decreaseButtonView);
			decreaseImageView.setTag(position);
			return convertView;
		}
	}
	
	/**
	 * Joins the SKU ids of the ticked rows with commas and drops the last comma, so ticked SKUs 12
	 * and 34 give "12,34". It then opens the order-confirmation page in a web view; with nothing
	 * ticked it shows an empty-cart toast instead.
	 */
	private void payOrder() {
		String ids = "";
		for(int i = 0; i < datas.size(); i++) {
			CertVo order = datas.get(i);
			if(order.Selected)
				ids += order.SkuId + ",";
		}
		if(ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
			String url = app.getAppConfig().RestfulServer + 
					"/appshop/SubmmitOrder.aspx?ckids=" + ids;
			url += "&SessionId=" + Preferences.getAccessToken();			
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("webTitle", "确认订单");
			intent.putExtra("webUrl", url);
			startActivity(intent);
		}
		else 
			showToast("购物车为空或没有选择的商品");
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the toolbar, both bottom bars, the login and empty panels and
			// the row buttons, and it dispatches on the view id.
			switch(v.getId()) {
			case R.id.homeButton:
			case R.id.homeButton1:
				((MainActivity)getActivity()).changeTabs(0);
				break;
			case R.id.loginButton:
				Intent intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
				break;
			case R.id.decreaseButtonView:
				adjustQuantity(v, -1);
				break;
			case R.id.ascendButtonView:
				adjustQuantity(v, 1);
				break;
			case R.id.rightToolbarButton:
				swapViews();
				break;
			case R.id.deleteButtonView:
				// The dialog cannot be dismissed by back or outside taps, so only OK, which
				// deletes, or cancel closes it.
				Dialog alertDialog = new AlertDialog.Builder(getActivity()).
					setTitle(R.string.app_name).
					setMessage(getString(R.string.cert_del_confirm)).
					setPositiveButton(R.string.button_title_ok, 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							deleteProducts();
						}
					}).
					setNegativeButton(R.string.button_title_cancel, null).
					create();
				alertDialog.setCancelable(false);
				alertDialog.show();
				break;
			case R.id.selectedCheckBox:
				int pos = (Integer) v.getTag();
				datas.get(pos).Selected = ((TouchCheckBox)v).isChecked();
				calcTotal(true);
				break;
			// Both select-all boxes set every row the same way. They pass false to calcTotal, so
			// the boxes are not reset from the list afterwards.
			case R.id.selectAllCheckBox:
				boolean isChecked = ((CheckBox)v).isChecked();
	    		for(int i = 0; i < datas.size(); i++) 
	    			datas.get(i).Selected = isChecked;
	    		adapter.notifyDataSetChanged();
				calcTotal(false);
				break;
			case R.id.selectAllCheckBox1:
				boolean isChecked1 = ((CheckBox)v).isChecked();
	    		for(int i = 0; i < datas.size(); i++) 
	    			datas.get(i).Selected = isChecked1;
	    		adapter.notifyDataSetChanged();
				calcTotal(false);
				break;	
			case R.id.submitButtonView:
				payOrder();
				break;
			}
		}		
	};
	
	/**
	 * Accepts a change only if the result stays within 1 to Stock. With Quantity 3 and Stock 5,
	 * plus gives 4 and is applied; at 5, plus would give 6 and is ignored; at 1, minus would give
	 * 0 and is ignored. The server is sent the change itself as Quantity, not the new total. The
	 * quantity text is found in the button's parent, so it must sit in the same ViewGroup.
	 */
	private void adjustQuantity(View v, int quantity) {
		int pos = (Integer)v.getTag();		
		ViewGroup group = (ViewGroup)v.getParent();
		TextView quantityTextView = (TextView)group.findViewById(R.id.quantityTextView);
		mCertCountResult = datas.get(pos).Quantity + quantity;
		if(mCertCountResult > 0 && mCertCountResult <= datas.get(pos).Stock) {
			datas.get(pos).Quantity += quantity;
    		quantityTextView.setText(datas.get(pos).Quantity + "");
    		String url = app.getAppConfig().RestfulServer + 
    				"/appshop/appshophandler.ashx?action=addToCart&SkuId=" + 
    				datas.get(pos).SkuId + "&SessionId=" + 
    				Preferences.getAccessToken() + "&Quantity=" + 
    				quantity;
    		http.get(url, REQUEST_ADD_CERT, -1);
		}
	}	
	
	/**
	 * Builds the same comma-joined SKU list as payOrder and sends it as SkuIDs. The reply comes
	 * back as REQUEST_REMOVE_DATA and replaces the cart.
	 */
	private void deleteProducts() {
		String ids = "";
		for(int i = 0; i < datas.size(); i++) {
			CertVo order = datas.get(i);
			if(order.Selected)
				ids += order.SkuId + ",";
		}
		if(ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
			String url = app.getAppConfig().RestfulServer + 
					"/appshop/appshophandler.ashx?action=delCartItem&SkuIDs=" + 
					ids + "&SessionId=" + 
    				Preferences.getAccessToken();
			http.get(url, REQUEST_REMOVE_DATA, -1);
		}
		else 
			showToast("购物车为空或没有选择的商品");	
	}
	
	private View submitView;
	private View deleteView;
	/**
	 * If the checkout bar is showing, this enters edit mode and labels the toolbar "done".
	 * Otherwise it goes back to the checkout bar, labels the toolbar "edit" and recomputes the
	 * totals. The outgoing bar slides down 100 pixels over 500 ms and is then hidden. The incoming
	 * bar's slide-up is posted, so it starts after this animation callback returns.
	 */
	private void swapViews() {
		View fromView, toView;
		if(submitView.getVisibility() == View.VISIBLE) {
			fromView = submitView;
			toView = deleteView;
			ediTextView.setText("完成");
		}
		else {
			fromView = deleteView;
			toView = submitView;
			ediTextView.setText("编辑");
			calcTotal(true);
		}
		TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
		anim.setDuration(500);
		final View hideView = fromView;
		final View showView = toView;
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				hideView.setVisibility(View.INVISIBLE);
				showView.post(new SwapViews(showView));
			}
		});
		fromView.startAnimation(anim);
	}
	
	/**
	 * Makes the bar visible and then slides it up from 100 pixels below into place; fillAfter
	 * keeps it at the end position.
	 */
	private final class SwapViews implements Runnable {
		private final View sender;
		
		public SwapViews(View view) {
			sender = view;
		}
		
		@Override
		public void run() {
			sender.setVisibility(View.VISIBLE);
			TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
			anim.setFillAfter(true);
			anim.setDuration(500);
			sender.startAnimation(anim);
		}
	}
	
	/**
	 * Counts rows, not quantities: two rows with quantity 3 each give 2. The count is stored in
	 * Preferences and posted as a CertChangeEvent on the default EventBus.
	 */
	private void calcTotalCount() {
		int t = datas.size();
		Preferences.setCertCount(t);
		EventBus.getDefault().post(new CertChangeEvent(t));
	}
	
	/**
	 * Adds up Quantity times Price for ticked rows only. Ticked rows of 2 at "19.90" and 1 at "5"
	 * give "￥44.80" and a checkout label showing 3. Any unticked row clears allSelected, and an
	 * empty list leaves it true. A Price that is not a number throws NumberFormatException; in the
	 * reply handler, the general catch turns that into a toast.
	 */
	private void calcTotal(boolean checkAllSelectBox) {
		double total = 0;
		int count = 0;
		boolean allSelected = true;
		for(int i = 0; i < datas.size(); i++) {
			CertVo cert = datas.get(i);
			if(cert.Selected) {
				double price = Double.parseDouble(cert.Price);				 
				total += cert.Quantity * price;
				count += cert.Quantity;
			}
			else
				allSelected = false;
		}
		if(_isOpenSale)
			submitButtonView.setText("结算(" + count + ")" );
		totalTextView.setText(String.format("￥%.2f", total));
		if(!checkAllSelectBox) return;
		
		selectedAllCheckBox.setChecked(allSelected);
		selectedAll1CheckBox.setChecked(allSelected);
	}
}
