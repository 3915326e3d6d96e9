/*
 * Fills the user-center tab with either guest placeholders or the signed-in member's profile, and
 * routes taps on its rows to the matching pages. On each onShow, a missing or invalid access token
 * shows the guest state. A valid token with no loaded profile starts a member-info HTTP request,
 * and httpListener parses the reply and fills the views. The fields data and isLoaded are shared
 * by the click listener, the HTTP callbacks and onShow, and decide whether a fetch is needed.
 * Logging out, or error code 107, resets the stored token and member info and posts a
 * LoginStatusChangedEvent. Every onShow also restarts a handler-driven pulse on the gift image
 * that ends with the image sliding aside.
 */
package com.evtavio.mobile.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.data.DataParser;
import com.evtavio.mobile.entities.UserInfoExtraVo;
import com.evtavio.mobile.events.LoginStatusChangedEvent;
import com.evtavio.mobile.exceptions.HiDataException;
import com.evtavio.mobile.ui.activities.more.AboutActivity;
import com.evtavio.mobile.ui.activities.more.LotteryActivity;
import com.evtavio.mobile.ui.activities.user.UserLoginActivity;
import com.evtavio.mobile.ui.activities.web.WebViewActivity;
import com.evtavio.mobile.ui.comm.BaseFragMent;
import com.evtavio.mobile.utils.AppUtils;
import com.evtavio.mobile.utils.HttpUtil;
import com.evtavio.mobile.widgets.PullScrollListener;
import com.evtavio.mobile.widgets.WhorlView;
import com.evtavio.mobile.widgets.ZoomHeaderScrollView;
import com.evtavio.mobile.widgets.roundedImageView.RoundedImageView;
import com.evtavio.ysc.honglinyigou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class TabUserCenterFragMent extends BaseFragMent{

	/**
	 * Also used as the log tag when getData logs the request URL.
	 */
	public static final String TAG = "userprofile";
	/**
	 * Passed to http.get by getData and matched in OnSuccess to parse the member-info reply.
	 */
	private static final int REQUEST_USER_INFO = 100;
	/**
	 * Matched in OnSuccess, where it clears the stored token and member info and announces the
	 * logout.
	 */
	private static final int REQUEST_USER_LOGOUT = 101;
	

	/**
	 * The only request code onActivityResult acts on, and only with RESULT_OK.
	 */
	private static final int REQUEST_LOGIN = 1000;
	private TextView userNameTextView;
	/**
	 * Badge that shows data.WaitPayCount; it is hidden when the count is empty or "0", and by
	 * showGuest.
	 */
	private TextView waitForCommentCountTextView;
	private TextView userImprestTextView;
	private TextView gradeTextView;
	private TextView pointsTextView;
	private TextView userCouponsCountTextView;
	private RoundedImageView userPicture;
	private Button exitButton;
	private ImageView giftImageView;
	private View lyLoading;
	private ZoomHeaderScrollView scrollView;
	
	/**
	 * Posting LoginStatusChangedEvent(false) here tells every subscriber of the default bus that
	 * the user is now logged out.
	 */
	private EventBus eventBus = EventBus.getDefault();
	/**
	 * Last parsed member info, null until the first successful fetch; the canvasser and gift taps
	 * do nothing while it is null.
	 */
	private UserInfoExtraVo data = null;
	/**
	 * Set after a successful parse and cleared on logout or error 107; onShow fetches only when
	 * the token is valid and this is false, so reopening the tab does not refetch.
	 */
	private boolean isLoaded = false;
	private WhorlView whorlView;
	
	private HttpUtil http;
	private ImageLoader imageLoader;
	
	/**
	 * Single listener for every clickable row, dispatching on view id; most rows open
	 * WebViewActivity with "webTitle" and "webUrl" extras taken from the app config, but only with
	 * a valid token, and otherwise show a login prompt toast.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Built up front for the web-page rows; the name/avatar, about and gift cases use
			// their own intents instead.
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			switch (v.getId()) {
			case R.id.nameTextView:
			case R.id.imgAvatar:
				// Tapping the name or avatar starts login only for a guest; for a signed-in user
				// the tap does nothing.
				if(!AppUtils.IsValidAccessToken()){
					intent = new Intent(getActivity(), UserLoginActivity.class);
					// The result comes back through onActivityResult under REQUEST_LOGIN.
					startActivityForResult(intent, REQUEST_LOGIN);
				}
				break;
			case R.id.btnExitApp:
				logout();
				break;
			case R.id.waittingForPayView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_wait_for_pay));
					intent.putExtra("webUrl", app.getAppConfig().getUserOrder1());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.waittingForSendView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_wait_for_send));
					intent.putExtra("webUrl", app.getAppConfig().getUserOrder2());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.waittingForReceiveView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_wait_receive));
					intent.putExtra("webUrl", app.getAppConfig().getUserOrder3());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.waittingForCommentView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_all_order));
					intent.putExtra("webUrl", app.getAppConfig().getUserOrder());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.myCouponsView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_my_coupon));
					intent.putExtra("webUrl", app.getAppConfig().getUserCoupons());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.myFavoriteView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_my_favorites));
					intent.putExtra("webUrl", app.getAppConfig().getUserFavorites());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.myConsultView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_my_consult));
					intent.putExtra("webUrl", app.getAppConfig().getUserConsultations());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.myProfileView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_my_profile));
					intent.putExtra("webUrl", app.getAppConfig().getUserProfile());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.myImprestAccountView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_my_imprest));
					intent.putExtra("webUrl", app.getAppConfig().getMyImprestAccount());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.myCanvasserView:
				if(AppUtils.IsValidAccessToken()){
					if(data != null){
						// A ReferralStatus of 2 opens the referral page; any other value opens the
						// page for applying.
						if(data.ReferralStatus == 2){
							intent.putExtra("webTitle", getString(R.string.layout_profile_my_canvasser));
							intent.putExtra("webUrl", app.getAppConfig().getMyReferral());
							startActivity(intent);
						}else{
							intent.putExtra("webTitle", getString(R.string.layout_profile_my_canvasser1));
							intent.putExtra("webUrl", app.getAppConfig().getSupplyReferral());//申请资格
							startActivity(intent);
						}
					}
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.myAddressView:
				if(AppUtils.IsValidAccessToken()){
					intent.putExtra("webTitle", getString(R.string.layout_profile_my_address));
					intent.putExtra("webUrl", app.getAppConfig().getUserAddress());
					startActivity(intent);
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			case R.id.aboutView:
				Intent intent1 = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent1);
				break;
			case R.id.giftImageView:
				if(AppUtils.IsValidAccessToken()){
					if(data != null){
						Intent intent2 = new Intent(getActivity(), LotteryActivity.class);
						// The current points from the last fetch go to LotteryActivity as the
						// "points" extra.
						intent2.putExtra("points", data.Points);
						startActivity(intent2);
					}
				}else{
					showToast(R.string.toast_login_prompts);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each callback first ends the pull-to-refresh and hides the loading overlay, so the spinner
	 * stops whatever the outcome.
	 */
	private HttpUtil.HttpEventListener httpListener = new HttpUtil.HttpEventListener() {
		
		@Override
		public void OnTimeOut(int RequestCode) {
			scrollView.onRefreshComplete();
			closeProgressDlg();
			Toast.makeText(getActivity(), R.string.request_time_out, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void OnSuccess(int RequestCode, String content) {
			scrollView.onRefreshComplete();
			closeProgressDlg();
			switch (RequestCode) {
			case REQUEST_USER_INFO:
				try {
					// The parser reports server-side failures as HiDataException, which carries
					// ErrorCode and Message.
					data = DataParser.getUserInfoExtra(content);
					
					userNameTextView.setText(data.RealName);
					gradeTextView.setText(data.GradeId);
					pointsTextView.setText("积分："+data.Points);
					// The badge is shown only for a non-empty count other than "0". Otherwise it is
					// hidden, as showGuest leaves it.
					if(data.WaitPayCount.length() > 0 && !"0".equals(data.WaitPayCount)){
						waitForCommentCountTextView.setText(data.WaitPayCount);
						waitForCommentCountTextView.setVisibility(View.VISIBLE);
					}else{
						waitForCommentCountTextView.setVisibility(View.INVISIBLE);
					}
					userCouponsCountTextView.setText("你有"+data.couponsCount+"个优惠劵未使用");
					// IsOpenBalance chooses between the balance with a currency sign and the same
					// not-opened message that showGuest uses.
					if(data.IsOpenBalance){
						userImprestTextView.setText("￥"+data.Balance);
					}else{
						userImprestTextView.setText("您还未开启预付款账号");
					}
					// One default avatar covers an empty URL, loading and failure, and the image
					// is cached on disk.
					DisplayImageOptions option = new DisplayImageOptions.Builder()
					        .showImageForEmptyUri(R.drawable.default_avatar1)
					        .showImageOnLoading(R.drawable.default_avatar1)
					        .showImageOnFail(R.drawable.default_avatar1)
					        .cacheOnDisc(true)
					        .build();
					imageLoader.displayImage(data.picture, userPicture, option);
					// Marked loaded before showUser, so later onShow calls skip the fetch.
					isLoaded = true;
					showUser();
				} catch (HiDataException e) {
					Toast.makeText(getActivity(), e.Message, Toast.LENGTH_LONG).show();
					// Error code 107 is handled as a session end: the token goes back to the
					// default, member info is cleared, the logout event is posted, and onShow
					// redraws the tab for the reset token.
					if(e.ErrorCode == 107){
						Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
						Preferences.setMemberinfo(null);
						eventBus.post(new LoginStatusChangedEvent(false));
						isLoaded = false;
						onShow();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			case REQUEST_USER_LOGOUT:
				try {
					// Mirrors the 107 path but does not call onShow, so the views are not redrawn
					// here.
					Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
					Preferences.setMemberinfo(null);
					eventBus.post(new LoginStatusChangedEvent(false));
					isLoaded = false;
				} catch (HiDataException e) {
					Toast.makeText(getActivity(), e.Message, Toast.LENGTH_LONG).show();
					if(e.ErrorCode == 107){
						Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
						Preferences.setMemberinfo(null);
						eventBus.post(new LoginStatusChangedEvent(false));
						isLoaded = false;
						onShow();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
			scrollView.onRefreshComplete();
			closeProgressDlg();
			Toast.makeText(getActivity(), ErrorMsg, Toast.LENGTH_LONG).show();
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because a fragment returns its view for the host to attach.
		View v = inflater.inflate(R.layout.tab_user_center, container,false);
		userNameTextView = (TextView) v.findViewById(R.id.nameTextView);
		userNameTextView.setOnClickListener(onClickListener);
		waitForCommentCountTextView = (TextView) v.findViewById(R.id.waittingForCommentCountTextView);
		userImprestTextView = (TextView) v.findViewById(R.id.userImprestTextView);
		gradeTextView = (TextView) v.findViewById(R.id.gradeTextView);
		pointsTextView = (TextView) v.findViewById(R.id.pointsTextView);
		userPicture = (RoundedImageView) v.findViewById(R.id.imgAvatar);
		userPicture.setOnClickListener(onClickListener);
		userCouponsCountTextView=(TextView) v.findViewById(R.id.userCouponsCountTextView);
		giftImageView = (ImageView) v.findViewById(R.id.giftImageView);
		giftImageView.setOnClickListener(onClickListener);
		
		lyLoading = v.findViewById(R.id.lyLoading);
		//待付款
		v.findViewById(R.id.waittingForPayView).setOnClickListener(onClickListener);
		//待发货
		v.findViewById(R.id.waittingForSendView).setOnClickListener(onClickListener);
		//待收货
		v.findViewById(R.id.waittingForReceiveView).setOnClickListener(onClickListener);
		//待点评
		v.findViewById(R.id.waittingForCommentView).setOnClickListener(onClickListener);
		//我的优惠劵
		v.findViewById(R.id.myCouponsView).setOnClickListener(onClickListener);
		//我的收藏
		v.findViewById(R.id.myFavoriteView).setOnClickListener(onClickListener);
		//我的咨询
		v.findViewById(R.id.myConsultView).setOnClickListener(onClickListener);
		//我的资料
		v.findViewById(R.id.myProfileView).setOnClickListener(onClickListener);
		//预付款账号
		v.findViewById(R.id.myImprestAccountView).setOnClickListener(onClickListener);
		//推广分享
		v.findViewById(R.id.myCanvasserView).setOnClickListener(onClickListener);
		//收货地址管理
		v.findViewById(R.id.myAddressView).setOnClickListener(onClickListener);
		//关于
		v.findViewById(R.id.aboutView).setOnClickListener(onClickListener);
		//退出登录
		exitButton = (Button) v.findViewById(R.id.btnExitApp);
		exitButton.setOnClickListener(onClickListener);
		
		if( lyLoading != null ) {
			// The spinner lives inside the loading overlay; showProgressDlg and closeProgressDlg
			// drive both together.
			whorlView = (WhorlView) lyLoading.findViewById(R.id.whorl2); 
		}
		
		// Created after the views are bound, since the listener's callbacks write to them.
		http = new HttpUtil(getActivity(), httpListener);
		
		scrollView = (ZoomHeaderScrollView) v.findViewById(R.id.pull_refresh_scrollview);
		// Only onRefresh acts; the other scroll callbacks are left empty.
		scrollView.setScrollPullListener(new PullScrollListener() {
			
			@Override
			public void outTop(int t) {
			}
			
			@Override
			public void outBottom(int t) {
			}
			
			@Override
			public void onTop(int t) {
			}
			
			@Override
			public void onStop(int position) {
			}
			
			@Override
			public void onScroll(ViewGroup view, int l, int t, int oldl, int oldt) {
			}
			
			@Override
			public void onRefresh() {
				// With no valid token, the refresh ends at once with a toast; otherwise getData
				// runs, and its HTTP callbacks end the refresh.
				if(!AppUtils.IsValidAccessToken()){
					showToast(R.string.toast_login_prompts);
					scrollView.onRefreshComplete();
				}else{
					getData();
				}
			}
			
			@Override
			public void onBottom(int t) {
			}
		});
		// Called last so that the views, http and scrollView all exist before onShow fills them or
		// fetches.
		onShow();
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtained in onCreate, which the fragment lifecycle runs before onCreateView, so it is
		// ready before the first reply can arrive.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onShow() {
		if(!AppUtils.IsValidAccessToken()){
			showGuest();
		}else{
			if(!isLoaded){
				getData();
			}
		}
		showTime = 0;
		myHandler.sendEmptyMessage(1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_LOGIN:
			if(resultCode == Activity.RESULT_OK){
				((MainActivity) getActivity()).clearWebCookies();
				getData();
				showProgressDlg();
			}
			break;
		default:
			break;
		}
		// Still forwarded for every request code, so the base fragment sees all results.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Synchronized on the fragment; it shows the overlay and starts the spinner, and
	 * closeProgressDlg undoes both in reverse order.
	 */
	protected synchronized void showProgressDlg()
	{	
		lyLoading.setVisibility( View.VISIBLE );
		whorlView.start();
	}

	protected synchronized void closeProgressDlg()
	{
		whorlView.stop();
		lyLoading.setVisibility( View.INVISIBLE );
	}
	
	private void getData() {
		// Example: the URL is RestfulServer, then the handler path with action=getMember, then
		// "&sessionid=" plus the current access token.
		StringBuilder url = new StringBuilder();
		url.append(app.getAppConfig().RestfulServer);
		url.append("/AppShop/AppShopHandler.ashx?action=getMember");
		url.append("&sessionid=").append(Preferences.getAccessToken());
		// The request code routes the reply to the REQUEST_USER_INFO branch of OnSuccess; the
		// third argument -1 is passed to HttpUtil unchanged.
		http.get(url.toString(), REQUEST_USER_INFO, -1);
		Log.v(TAG, url.toString());
	}
	
	/**
	 * Only reveals the exit button, because the profile fields are already filled in OnSuccess.
	 */
	private void showUser() {
		exitButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets every profile view to its placeholder and uses GONE for the exit button, so it takes
	 * no layout space while logged out.
	 */
	private void showGuest() {
		userPicture.setImageResource(R.drawable.default_avatar);
		userNameTextView.setText("点击登录");
		gradeTextView.setText("未知");
		pointsTextView.setText("积分：0");
		userImprestTextView.setText("您还未开启预付款账号");
		waitForCommentCountTextView.setText("0");
		waitForCommentCountTextView.setVisibility(View.INVISIBLE);
		userCouponsCountTextView.setText("你有0个优惠劵未使用");
		exitButton.setVisibility(View.GONE);
	}
	
	/**
	 * A non-cancelable confirmation, so only its buttons close it. OK clears the token, member
	 * info, isLoaded, web cookies and the cert count, posts the logout event and shows the guest
	 * state, all locally without a server request.
	 */
	private void logout() {
		Dialog  alertDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.app_name)
			   .setMessage(getString(R.string.dialog_content_sign_out))
			   .setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog,int which) {
					   Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
					   Preferences.setMemberinfo(null);
					   isLoaded = false;
					   ((MainActivity) getActivity()).clearWebCookies();
					   Preferences.setCertCount(0);
					   eventBus.post(new LoginStatusChangedEvent(false));
					   showGuest();
				   }
			   })
			   .setNegativeButton(getString(R.string.button_title_cancel), null);
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * 心跳动画
	 */
	private void playHeartbeatAnimation() {
		// First phase, 200 ms: the image scales from 1 to 1.5 about its centre and fades to 0.4
		// alpha. fillAfter holds that state until the second phase starts on the end callback.
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
		set.addAnimation(alphaAnimation);
		set.setDuration(200);
		set.setInterpolator(new AccelerateInterpolator());
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Second phase, 600 ms and decelerating: the image scales back from 1.5 to 1 and
				// to full alpha, with fillAfter false so no transform stays behind.
				AnimationSet set = new AnimationSet(true);
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				set.addAnimation(scaleAnimation);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
				set.addAnimation(alphaAnimation);
				set.setDuration(600);
				set.setInterpolator(new DecelerateInterpolator());
				set.setFillAfter(false);
				giftImageView.startAnimation(set);
			}
		});
		giftImageView.startAnimation(set);
	}
	
	private int showTime = 0;
	/**
	 * Created without an explicit Looper, so it posts to the thread that creates the fragment.
	 * Message 1 plays one pulse and schedules the next; message 2 hides the image.
	 */
	private Handler myHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					playHeartbeatAnimation();//变大变小
					// Trace: showTime values 0 to 3 each reschedule message 1 and count up; when
					// showTime reaches 4, the fifth pulse schedules message 2 instead.
					if (showTime < 4) {
						myHandler.sendEmptyMessageDelayed(1, 1000);
						showTime++;
					} else {
						myHandler.sendEmptyMessageDelayed(2, 1000);
					}
				break;
				case 2:
					hideAnimation();//隐藏
				break;
				default:
			}
			super.handleMessage(msg);
		};
	};
	
	private void hideAnimation() {
		// Moves the image right by 60% of its own width over 500 ms, and fillAfter keeps it there;
		// as with any view animation, its layout position and touch area do not move.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
		                    Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0f,
		                    Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		giftImageView.startAnimation(animation);
	}
}
