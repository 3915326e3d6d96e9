/*
 * Runs an in-app upgrade. The caller sets the message, the title, the download URL and whether the
 * update is mandatory or optional, then calls checkUpdate. checkUpdate checks connectivity and
 * shows either a non-cancelable forced prompt or an optional one. Accepting opens a progress
 * dialog and starts a background thread that streams the APK into a fixed file. The thread posts
 * progress, completion or failure codes to a Handler, which moves the bar, launches the package
 * installer or reports an error. The thread and the UI share the progress and interceptFlag
 * fields, and OnUpdateResult receives every outcome.
 */
package com.evtavio.mobile.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtavio.ysc.honglinyigou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

	/* 下载中 */
	private static final int DOWNLOAD_ING = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_OVER = 2;
	/* 下载失败 */
	private static final int DOWNLOAD_FAIL = 3;
	/* 更新进度条 */
	private ProgressBar mProgressBar;
	/**
	 * Progress dialog built in showDownloadDialog; its cancel button dismisses it, and so does
	 * mhandler when the download ends or fails.
	 */
	private Dialog downloadDialog;
	/**
	 * Hosting Activity, used to build dialogs and start the installer; it is finished when the
	 * user declines a mandatory update.
	 */
	private Activity mContext;
	/**
	 * Holds whichever prompt is current; both show methods dismiss any visible prompt first, so
	 * only one is up at a time.
	 */
	private Dialog noticeDialog;
	/* 下载包安装路径 */
	private final String savePath = "/sdcard/UpdateVersion/";
	/* 下载包路径 */
	private final String saveFileName = "/sdcard/UpdateVersion/hishopmobile.apk";
	/* 是否取消更新 */
	private Boolean interceptFlag = false;
	/* 进度值 */
	private int progress;
	/**
	 * When true, checkUpdate shows the mandatory prompt and ignores canUpdate.
	 */
	public boolean needFocusUpdate = false;
	private String appKey;
	private String appVid;
	/**
	 * Read only when needFocusUpdate is false; if both flags are false, checkUpdate shows nothing
	 * and fires no callback.
	 */
	private boolean canUpdate = false;
	private String updateMsg = "";
	private String titleMsg = "";
	/**
	 * Read on the download thread when it runs, so setApkUrl must be called before the user
	 * accepts the update.
	 */
	private String apkUrl = "http://192.168.1.29:7771/wap/install.aspx";
	private Thread downloadApkThread = null;
	private final String TAG = "版本更新";
	/**
	 * Optional listener; every call site checks it for null.
	 */
	private OnUpdateResult onUpdateResult;

	public UpdateManager(Activity context) {
		this.mContext = context;
	}

	public void setOnUpdateResult(OnUpdateResult onUpdateResult) {
		this.onUpdateResult = onUpdateResult;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

	public void setTitleMsg(String titleMsg) {
		this.titleMsg = titleMsg;
	}

	public void setNeedFocusUpdate(boolean needFocusUpdate) {
		this.needFocusUpdate = needFocusUpdate;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setCanUpdate(boolean canUpdate) {
		this.canUpdate = canUpdate;
	}

	/**
	 * Returns true only when an active network exists and reports itself available; with no active
	 * network it returns false.
	 */
	public boolean checkNetwork(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager
				.getActiveNetworkInfo().isAvailable() : false;
	}

	/**
	 * Connectivity is checked first, and a mandatory update takes priority over an optional one.
	 */
	public void checkUpdate() {
		if (!checkNetwork(mContext)) {
			if (onUpdateResult != null) {
				onUpdateResult.onNetworkError();
			}
		} else {
			if (needFocusUpdate) {
				showMustUpdateDialog(updateMsg);
			} else if (canUpdate) {
				showNoticeDialog(updateMsg);
			}
		}
	}

	/**
	 * The prompt is non-cancelable, so Back and outside taps cannot dismiss it; declining finishes
	 * the Activity and then reports onUpdateCancel.
	 */
	private void showMustUpdateDialog(String updateContent) {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		noticeDialog = null;
		TextView messageView = new TextView(mContext);
		messageView.setPadding(25, 10, 25, 25);
		messageView.setText(updateContent);
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(16);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(titleMsg);
		builder.setView(messageView);
		builder.setPositiveButton(R.string.button_title_update,
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// noticeDialog is assigned from builder.create() before the dialog is
						// shown, so it refers to this dialog when a button is tapped.
						noticeDialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton(R.string.button_title_cancel,
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						mContext.finish();
						if (onUpdateResult != null) {
							onUpdateResult.onUpdateCancel();
						}
					}
				});
		noticeDialog = builder.create();
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/**
	 * Same layout as the mandatory prompt, but the negative button only dismisses the dialog and
	 * reports onLateUpdate, leaving the Activity running.
	 */
	private void showNoticeDialog(String updateContent) {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		noticeDialog = null;
		TextView messageView = new TextView(mContext);
		messageView.setPadding(25, 10, 25, 25);
		messageView.setText(updateContent);
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(16);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(titleMsg);
		builder.setView(messageView);
		builder.setPositiveButton(R.string.button_title_update,
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton(R.string.button_title_latter,
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						if (onUpdateResult != null) {
							onUpdateResult.onLateUpdate();
						}
					}
				});
		noticeDialog = builder.create();
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/**
	 * Keeps the inflated ProgressBar for mhandler and shows the dialog before starting the thread,
	 * because the handler later dismisses downloadDialog.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_title_update);
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.dlg_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
		builder.setView(v);
		builder.setNegativeButton(R.string.button_title_cancel,
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadDialog.dismiss();
						// The download loop checks this flag after each chunk is written; it then
						// exits without sending DOWNLOAD_OVER, so no install starts.
						interceptFlag = true;
						if (onUpdateResult != null) {
							onUpdateResult.onTeminate();
						}
					}
				});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadLatestVersionApk();
	}

	/**
	 * Streams the HTTP response in 1024-byte chunks into saveFileName and reports through mhandler
	 * instead of touching views from this thread.
	 */
	private Runnable downloadApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				Log.e(TAG, "总字节数:" + length);
				File file = new File(savePath);
				if (!file.exists()) {
					// mkdir creates only the last directory level of savePath.
					file.mkdir();
				}
				File apkFile = new File(saveFileName);
				try (InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(apkFile)) {
					int count = 0;
					byte[] buf = new byte[1024];
					for (;;) {
						int numread = is.read(buf);
						count += numread;
						// The float division keeps the fraction from truncating to zero; for
						// example, 512000 of 1024000 bytes gives 0.5 * 100 = 50.
						progress = (int) (((float) count / length) * 100);
						Log.e(TAG, "下载进度" + progress);
						// The handler reads the shared progress field when it handles the message,
						// so the bar shows the latest value rather than the value at send time.
						mhandler.sendEmptyMessage(DOWNLOAD_ING);
						// read returns -1 at the end of the stream, which ends the loop and
						// triggers the install via DOWNLOAD_OVER.
						if (numread <= 0) {
							// 下载完成通知安装
							mhandler.sendEmptyMessage(DOWNLOAD_OVER);
							break;
						}
						fos.write(buf, 0, numread);
						// Checked after the write, so the chunk just read is saved before the loop
						// exits; no message is sent on cancel.
						if (interceptFlag) {
							break;
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Both exception types map to DOWNLOAD_FAIL, which the handler reports as
				// onNetworkError.
				mhandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mhandler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
		}
	};

	private void downloadLatestVersionApk() {
		downloadApkThread = new Thread(downloadApkRunnable);
		downloadApkThread.start();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs UpdateManager; its
	 * cases touch views, so construction must happen on the UI thread.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_ING:
				mProgressBar.setProgress(progress);
				break;
			case DOWNLOAD_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				downloadDialog.dismiss();
				if (onUpdateResult != null) {
					onUpdateResult.onNetworkError();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns silently if the APK file is absent; otherwise opens it with ACTION_VIEW and the APK
	 * MIME type, then reports onDownSuccess once the installer is launched, not after
	 * installation.
	 */
	public void installApk() {
		File apkFile = new File(saveFileName);
		if (!apkFile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
		if (onUpdateResult != null) {
			onUpdateResult.onDownSuccess();
		}
	}

	/**
	 * onNetworkError covers both missing connectivity and a failed download; onTeminate means
	 * cancel during download, onUpdateCancel means declining a mandatory update, and onLateUpdate
	 * means postponing an optional one.
	 */
	public interface OnUpdateResult {

		void onNetworkError();

		void onLateUpdate();

		void onDownSuccess();

		void onUpdateCancel();

		void onTeminate();
	}

}
