/*
 * Shows a tips screen that the back key cannot close, holding up to three panels (an upgrade
 * prompt, a real-name identity panel and a notice text), depending on what the caller passes.
 * openActivity packs the three inputs into intent extras. onCreate inflates the layout, and
 * setupUI reads the extras back. setupData then registers each present panel with the
 * TipsViewStackManager instance and shows the highest-priority one. The getters and getPostHandler
 * expose the panels and a main-thread handler. A storage permission request with code 1 leads to
 * the upgrade panel's APK download.
 */
package com.zensavia.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.bean.http.UpgradeInfoBean;
import com.zensavia.ui.view.tips.DkTipsIdentityView;
import com.zensavia.ui.view.tips.DkTipsNoticeInfoView;
import com.zensavia.ui.view.tips.DkTipsUpgradeView;
import com.zensavia.ui.view.tips.TipsViewStackManager;

/**
 * 提示页
 * 1.提示优先级：升级 -> 实名认证 -> 公告信息
 * 2.TYPE:
 * 1）TYPE_UPGRADE：升级
 * 2）TYPE_IDENTITY：实名认证
 * 3）TYPE_NOTICE_INFO：公告信息
 * 3.back键不可退出
 */
public class DkTipsActivity extends BaseActivity {

    /**
     * Selectors for switchUI; only these three values show a panel, and any other int is ignored
     * there.
     */
    public static final int TYPE_UPGRADE = 1;
    public static final int TYPE_IDENTITY = 2;
    public static final int TYPE_NOTICE_INFO = 3;

    private DkTipsUpgradeView upgradeView;
    private DkTipsIdentityView identityView;
    private DkTipsNoticeInfoView noticeInfoView;

    private UpgradeInfoBean upgradeInfoBean;
    private boolean isNeedRealName;
    private String noticeInfo;

    //view管理类
    private TipsViewStackManager viewStackManager;
    /**
     * Storage permissions requested before an APK download, see beforeDownloadApk.
     */
    private final String[] permissionReadWrite = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 打开本activity，需调用该方法
     */
    public static void openActivity(Activity activity, UpgradeInfoBean upgradeInfoBean, boolean isNeedRealName, String noticeInfo) {
        if (activity == null) return;
        // With nothing to show, no screen is opened: a null bean, false and an empty notice string
        // all return here.
        if (upgradeInfoBean == null && !isNeedRealName && TextUtils.isEmpty(noticeInfo)) return;
        Intent intent = new Intent(activity, DkTipsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("upgradeInfoBean", upgradeInfoBean);
        intent.putExtra("isNeedRealName", isNeedRealName);
        intent.putExtra("noticeInfo", noticeInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_activity_tips"));
        setupUI();
    }

    /**
     * 覆盖父类的方法，此处不设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
    }

    private void setupUI() {
        upgradeView = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "upgradeView"));
        identityView = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "identityView"));
        noticeInfoView = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "noticeInfoView"));

        // The extra keys must match those written in openActivity; a missing bean extra yields
        // null, which hides the upgrade panel.
        upgradeInfoBean = (UpgradeInfoBean) getIntent().getSerializableExtra("upgradeInfoBean");
        isNeedRealName = getIntent().getBooleanExtra("isNeedRealName", false);
        noticeInfo = getIntent().getStringExtra("noticeInfo");

        setupData();
    }

    private void setupData() {

        // With all three inputs present, the add order below is notice, identity, upgrade, and the
        // else-if chain shows upgrade; with only a notice and identity, it shows identity.
        viewStackManager = TipsViewStackManager.getInstance();
        //优先级：先加入优先级低的
        if (!TextUtils.isEmpty(noticeInfo)) {
            viewStackManager.addView(noticeInfoView);
            noticeInfoView.setupData(noticeInfo);
        }
        if (isNeedRealName) {
            viewStackManager.addView(identityView);
        }
        if (upgradeInfoBean != null) {
            viewStackManager.addView(upgradeView);
            upgradeView.setupData(upgradeInfoBean);
        }

        //需放在setupData后面，优先级：先判断优先级高的
        if (upgradeInfoBean != null) {
            switchUI(TYPE_UPGRADE);
        } else if (isNeedRealName) {
            switchUI(TYPE_IDENTITY);
        } else if (!TextUtils.isEmpty(noticeInfo)) {
            switchUI(TYPE_NOTICE_INFO);
        }
    }

    /**
     * 统一管理切换UI
     *
     * @param type
     */
    private void switchUI(int type) {
        if (type == TYPE_UPGRADE) {
            viewStackManager.showView(upgradeView);
        } else if (type == TYPE_IDENTITY) {
            viewStackManager.showView(identityView);
        } else if (type == TYPE_NOTICE_INFO) {
            viewStackManager.showView(noticeInfoView);
        }
    }


    public DkTipsUpgradeView getUpgradeView() {
        // Each getter returns its panel only if that panel's content was passed in, otherwise
        // null; the same three conditions decide which panels setupData adds.
        return upgradeInfoBean != null ? upgradeView : null;
    }

    public DkTipsIdentityView getIdentityView() {
        return isNeedRealName ? identityView : null;
    }

    public DkTipsNoticeInfoView getNoticeInfoView() {
        return !TextUtils.isEmpty(noticeInfo) ? noticeInfoView : null;
    }


    /**
     * Handed out through getPostHandler; every pending callback on it is dropped in onDestroy,
     * after the view stack is cleared.
     */
    private Handler postHandler = new Handler();

    public Handler getPostHandler() {
        return postHandler;
    }

    public void beforeDownloadApk() {
        String tipMsg = "当前下载安装包功能缺少必要权限：文件存储。请点击“设置”-“权限”-打开所需权限。";
        // Request code 1 is the value permissionSuccess checks before starting the download once
        // storage access is granted.
        requestPermission(permissionReadWrite, tipMsg, 1);
    }

    @Override
    protected void permissionSuccess(String[] mAllowedPermissions, int requestCode) {
        super.permissionSuccess(mAllowedPermissions, requestCode);
        if (requestCode == 1) {
            getUpgradeView().downloadApk();
        }
    }

    //back键不可退出
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager comes from getInstance rather than being created here, so its stack is
        // cleared explicitly when this activity goes away.
        viewStackManager.clear();
        //需放在之后
        postHandler.removeCallbacksAndMessages(null);
    }

}
