/*
 * Shows an app-upgrade prompt and drives downloading and installing the APK. setupData fills the
 * texts from an UpgradeInfoBean and derives the APK file name, so it must run before any download.
 * Confirm only calls mActivity.beforeDownloadApk(). downloadApk is the public entry point: it
 * disables the buttons and posts a check message to postHandler. The handler then either installs
 * an existing complete APK after an MD5 check, or downloads it through HttpRequest, updating the
 * progress bar and installing once the finished file proves complete.
 */
package com.zensavia.ui.view.tips;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.sdk.utils.SdkUtils;
import com.zensavia.ui.bean.http.UpgradeInfoBean;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.ToastHelper;
import com.prirarex.request.HttpRequest;
import com.prirarex.request.listener.OnDownloadListener;
import com.prirarex.request.mode.DownloadInfo;
import com.prirarex.request.utils.CommonUtils;

import java.io.File;

import okhttp3.Call;

public class DkTipsUpgradeView extends DkTipsBaseView implements View.OnClickListener {
	
	private final String TAG = "DkTipsUpgradeView";
	private TextView tv_title, tv_content, tv_cancel, tv_confirm, tv_progress;
	private ProgressBar pb_download;
	private View v_divider;
	private UpgradeInfoBean infoBean;
	/**
	 * The only message code postHandler reacts to; it is sent by downloadApk.
	 */
	private final int HANDLER_CODE_MD5_CHECK = 1;
	/**
	 * The APK is stored at folderPath/fileName. "download" is appended directly to the shared
	 * external storage folder path.
	 */
	private final String folderPath = CommonHelper.getExternalStorageFolderPath("zensavia") + "download";
	/**
	 * Stays empty until setupData assigns a name built from the app and version.
	 */
	private String fileName = "";
	/**
	 * Created in every constructor; its pending messages are cleared in onDetachedFromWindow.
	 */
	private Handler postHandler;

	public DkTipsUpgradeView(Context context) {
		super(context);
		// Runs on the looper of the constructing thread. A complete local APK goes to
		// installApkGo. Otherwise the buttons are re-enabled and downloadApkGo is started, where
		// downloading(0) disables them again once the request begins.
		postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_CODE_MD5_CHECK:
						File localFile = isExistsApkFile();
						if (localFile != null) {
							installApkGo(localFile);
						} else {
							tv_confirm.setEnabled(true);
							tv_cancel.setEnabled(true);
							downloadApkGo();
						}
						break;
				}
			}
		};
		setupUI();
	}
	
	public DkTipsUpgradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same check-then-install-or-download handling as the single-argument constructor.
		postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_CODE_MD5_CHECK:
						File localFile = isExistsApkFile();
						if (localFile != null) {
							installApkGo(localFile);
						} else {
							tv_confirm.setEnabled(true);
							tv_cancel.setEnabled(true);
							downloadApkGo();
						}
						break;
				}
			}
		};
		setupUI();
	}

	public DkTipsUpgradeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Same handling as the other constructors.
		postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_CODE_MD5_CHECK:
						File localFile = isExistsApkFile();
						if (localFile != null) {
							installApkGo(localFile);
						} else {
							tv_confirm.setEnabled(true);
							tv_cancel.setEnabled(true);
							downloadApkGo();
						}
						break;
				}
			}
		};
		setupUI();
	}

	private void setupUI() {
		if (!checkConfigParams())
			return;
		LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_upgrade"), this);
		tv_title = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
		tv_content = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_content"));
		tv_cancel = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_cancel"));
		tv_confirm = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_confirm"));
		pb_download = (ProgressBar) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "pb_download"));
		tv_progress = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_progress"));
		v_divider = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "v_divider"));

		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		// Lets the version notes be selected and copied.
		tv_content.setTextIsSelectable(true);
	}

	public void setupData(UpgradeInfoBean infoBean) {
		this.infoBean = infoBean;
		if (infoBean != null) {
			// For example, app name "Demo" and versionName "1.2.0" give "Demo-1.2.0.apk". The same
			// version therefore maps to the same file, which lets isExistsApkFile find an earlier
			// download.
			fileName = SdkUtils.getAppName(mActivity) + "-" + infoBean.versionName + ".apk";
			// Only isForce == 1 hides cancel and its divider, leaving confirm as the sole way out.
			// Any other value keeps both buttons.
			if (infoBean.isForce == 1) {
				tv_cancel.setVisibility(GONE);
				v_divider.setVisibility(GONE);
			}
			tv_content.setText(infoBean.versionContent);
			tv_title.setText("发现新版本" + infoBean.versionName);
			// Only completeness is checked here; the MD5 comparison happens later in installApkGo.
			File localFile = isExistsApkFile();
			if (localFile != null) {
				tv_confirm.setText("去安装");
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == tv_cancel.getId()) {
			viewStackManager.showNextView(mActivity);
		} else if (v.getId() == tv_confirm.getId()) {
			if (CommonHelper.isFastDoubleClick())
				return;
			// No download starts here; the activity's beforeDownloadApk decides what happens next.
			if (infoBean != null) {
				mActivity.beforeDownloadApk();
			}
		}
	}

	public void downloadApk() {
		tv_confirm.setEnabled(false);
		tv_cancel.setEnabled(false);

		// The file check and download run from the handler instead of inline, after the buttons
		// are already disabled.
		Message msg = Message.obtain();
		msg.what = HANDLER_CODE_MD5_CHECK;
		postHandler.sendMessage(msg);
	}

	private void installApkGo(File file) {
		// A blank fileMd5 skips verification. On a case-insensitive mismatch, the stale file is
		// deleted and downloaded again. On a match, the buttons are re-enabled and the file is
		// installed.
		if (!TextUtils.isEmpty(infoBean.fileMd5) && !infoBean.fileMd5.equalsIgnoreCase(CommonUtils.getFileMD5(file))) {
			SdkLogUtils.i(TAG, "APK文件已存在，MD5值校验失败");
			file.delete();
			tv_confirm.setEnabled(true);
			tv_cancel.setEnabled(true);
			downloadApkGo();
		} else {
			SdkLogUtils.i(TAG, "APK文件已存在，直接去安装");
			tv_confirm.setEnabled(true);
			tv_cancel.setEnabled(true);
			installApk(file);
		}
	}

	private void downloadApkGo() {
		// Without mounted external storage, the failure UI is shown. Without a network connection,
		// only a toast appears and the buttons stay enabled from the handler.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sdcard是否存在
			File directory = new File(folderPath);
			if (!directory.exists())
				directory.mkdirs();
			File apkFile = new File(folderPath, fileName);

			boolean isNetWorkConneted = CommonHelper.isNetWorkConneted(mActivity);
			if (isNetWorkConneted) {
				downloadRequest(mActivity, infoBean.downloadUrl, infoBean.fileMd5, apkFile, infoBean.isBreakpoint);
			} else {
				SdkLogUtils.i(TAG, "下载失败： 网络连接错误");
				ToastHelper.s("网络连接错误，请检查网络");
			}
		} else {
			SdkLogUtils.i(TAG, "下载失败： SD卡未正常挂载");
			downloadFail("SD卡未正常挂载");
		}
	}

	private void downloadRequest(final Activity activity, String url, String fileMd5, File apkFile, boolean isBreakpoint) {
		downloading(0);
		// downloading(0) first switches to the in-progress state. The request retries twice and
		// passes the expected MD5. The existing file's length serves as the resume offset, which
		// is 0 when no file exists.
		HttpRequest.download(activity)
				.url(url)
				.retryCount(2)
				.file(apkFile)
				.md5(fileMd5)
				.breakpoint(apkFile.length(), isBreakpoint)
				.listener(new OnDownloadListener() {
					@Override
					public void onProgress(DownloadInfo downloadInfo) {
						// Zero progress is ignored so the start-state toast from downloading(0) is
						// not repeated.
						if (downloadInfo.getDownloadProgress() > 0) {
							SdkLogUtils.i(TAG, "下载中：" + downloadInfo.getDownloadProgress());
							downloading(downloadInfo.getDownloadProgress());
						}
					}

					@Override
					public void onComplete(final DownloadInfo downloadInfo) {
						if (downloadInfo.isFinish()) {
							SdkLogUtils.i(TAG, "下载完成：" + downloadInfo.getDownloadProgress());
							// After a 1 s delay, the file must exist and pass isCompleteApkFile
							// before it is installed. Otherwise the failure goes through onError
							// and then downloadFail.
							downloading(downloadInfo.getDownloadProgress());
							// 延迟1s后再校验文件并安装
							SdkHandlerUtils.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (downloadInfo.getFile() != null && downloadInfo.getFile().exists() && CommonHelper.isCompleteApkFile(activity, downloadInfo.getFile().getPath())) {
										SdkLogUtils.i(TAG, "真正下载完成，开始安装APK文件");
										downloadSuccess();
										installApk(downloadInfo.getFile());
									} else {
										onError(downloadInfo, new Exception("安装包文件不存在"));
									}
								}
							}, 1000L);
						}
					}

					@Override
					public void onError(DownloadInfo downloadInfo, Exception e) {
						SdkLogUtils.i(TAG, "下载失败：" + e.getMessage());
						downloadFail(e.getMessage());
					}

					@Override
					public void onStart(Call call) {
						SdkLogUtils.i(TAG, "下载开始");
					}

					@Override
					public void onEnd(Call call) {
						SdkLogUtils.i(TAG, "下载结束");
					}
				})
				.start();
	}

	/**
	 * Returns null when the file is absent or fails the completeness check.
	 */
	private File isExistsApkFile() {
		File apkFile = new File(folderPath, fileName);
		if (apkFile.exists() && CommonHelper.isCompleteApkFile(mActivity, apkFile.getPath())) {
			return apkFile;
		}
		return null;
	}

	private void downloadSuccess() {
		ToastHelper.s("安装包下载成功");
		tv_confirm.setEnabled(true);
		tv_confirm.setText("去安装");
		tv_cancel.setEnabled(true);
		pb_download.setProgress(100);
		tv_progress.setText("下载进度100%");
	}

	private void downloadFail(String msg) {
		ToastHelper.s("安装包下载失败，请稍后重试\n失败原因：" + msg);
		tv_confirm.setEnabled(true);
		// Confirm becomes a retry that again goes through beforeDownloadApk.
		tv_confirm.setText("重新下载");
		tv_cancel.setEnabled(true);
		pb_download.setProgress(0);
		tv_progress.setText("");
	}

	private void downloading(int percent) {
		// A positive value updates the bar and text. Zero or less puts the view into the started
		// state, with a toast, both buttons disabled and the "downloading" label.
		if (percent > 0) {
			pb_download.setProgress(percent);
			tv_progress.setText("下载进度" + percent + "%");
		} else {
			ToastHelper.s("安装包下载中，请耐心等候");
			tv_confirm.setEnabled(false);
			tv_confirm.setText("下载中");
			tv_cancel.setEnabled(false);
		}
	}

	private void installApk(File file) {
		CommonHelper.installApp(mActivity, file, false);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending check messages so none run after the view leaves the window.
		postHandler.removeCallbacksAndMessages(null);
	}

}
