/*
 * Shows a draggable floating icon through two WindowManager windows: the icon layout, and a
 * full-width bottom strip that appears during a drag as a drop zone for hiding the icon. One
 * instance lives in a static field. showFloat builds both windows once and docks the icon;
 * hiddenFloat removes them, and removeFloat also clears the instance so the next getInstance
 * builds a new one. Drags are measured against the system touch slop and move the window; on
 * release, pullover docks it to the left or right and schedules a Handler message that sets an
 * edge image and collapses the menu. Tapping the icon either toggles a menu row or, when identity
 * verification is off, opens the user center; each menu entry opens a DkWebActivity with signed
 * request parameters.
 */
package com.zensavia.ui.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.DimensionUtils;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.api.SignedRequestParams;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.helper.CommonHelper;

public class FloatView implements IFloatView {
    /**
     * Once this is set, getInstance ignores its arguments, so a later call with another activity
     * or isShowIdentify value still returns the first object.
     */
    private static FloatView instance = null;
    private Activity mActivity;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    /**
     * mFloatLayout is the icon window and mBottomLayout the hide-strip window. mFloatLayoutItem is
     * the menu row that clicks add to and remove from ll_float_item; it is never a window of its
     * own.
     */
    private LinearLayout mFloatLayout, mBottomLayout, mFloatLayoutItem;
    private ImageView iv_float;
    private LinearLayout ll_float_item, ll_float_item_user, ll_float_item_identify;
    private LinearLayout ll_float_bottom;
    private TextView tv_float_bottom;

    public static final String TAG = "FloatView";
    /**
     * The message code for the delayed docking step in handler.
     */
    private final int handlerFlag = 1;
    /**
     * Delay in milliseconds between docking and the edge-image swap with menu collapse.
     */
    private final int delayedTime = 3000;
    private float beforeRawY;
    /**
     * Raw screen coordinates from ACTION_DOWN, the origin that isFloatViewMove measures drag
     * distance from.
     */
    private float beforeRawX;
    private int scaledTouchSlop;
    /**
     * Last icon position. The y value becomes the window's y; the x value only decides which side
     * pullover docks to.
     */
    private int viewRawX = SdkConstants.floatInitX;
    private int viewRawY = SdkConstants.floatInitY;
    /**
     * Side the icon was last docked to. It picks the edge image and the index at which the menu
     * row is inserted.
     */
    private boolean isleft = true;
    private boolean isShowIdentify;
    /**
     * True while the menu row is shown. During that time the touch listener does not handle drags.
     */
    private boolean isShowMore;

    public static synchronized FloatView getInstance(Activity activity, boolean isShowIdentify) {
        if (instance == null) {
            instance = new FloatView(activity, isShowIdentify);
        }
        return instance;
    }

    /**
     * Private so that instances only come from getInstance.
     */
    private FloatView(Activity activity, boolean isShowIdentify) {
        mActivity = activity;
        this.isShowIdentify = isShowIdentify;
        // The touch slop is the distance a finger must move before a gesture counts as a drag, not
        // a tap.
        scaledTouchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();//手指最小移动距离
    }

    /**
     * 设置初始坐标
     */
    @Override
    public void setInitXY(int x, int y) {
        this.viewRawX = x;
        this.viewRawY = y;
    }

    /**
     * 创建float
     */
    private void createFloatView() {
        // The null check stops repeated showFloat calls from adding windows twice; hiddenFloat
        // nulls mFloatLayout so a later call rebuilds. mWindowManager must be set before either
        // init method, because both add windows through it.
        if (mFloatLayout == null) {
            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            initFloatHideBottom();// 底部隐藏
            initFloatIcon();// icon
        }
    }

    /**
     * 初始化浮动窗口Icon
     */
    private void initFloatIcon() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wmParams = new WindowManager.LayoutParams();

        wmParams.type = 14;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        // x starts at 0 and y at the stored position; the pullover call at the end of initUI picks
        // the real side.
        wmParams.y = viewRawY;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mFloatLayout = (LinearLayout) inflater.inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_float_layout"), null);
        mFloatLayoutItem = (LinearLayout) inflater.inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_float_layout_item"), null);
        // Only the icon layout is added as a window here; the item layout is inserted into it on a
        // click.
        mWindowManager.addView(mFloatLayout, wmParams);
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        ll_float_item = (LinearLayout) mFloatLayout.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_float_item"));
        iv_float = (ImageView) mFloatLayout.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_float"));

        /** 内容 */
        ll_float_item_user = (LinearLayout) mFloatLayoutItem.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_float_item_user"));
        ll_float_item_identify = (LinearLayout) mFloatLayoutItem.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_float_item_identify"));

        // Measures once with unspecified specs so the icon's measured size is ready for drag
        // centering and hide-area math before any touch.
        mFloatLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        iv_float.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the menu is open, returning false lets the event reach the click listener,
                // which collapses the menu.
                if (isShowMore) {
                    return false;
                }
                // Every handled touch restores the plain icon image, replacing the edge image the
                // handler set.
                iv_float.setImageResource(ResourcesUtils.getIdByName(mActivity, "drawable", "dk_sdk_float"));
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beforeRawX = event.getRawX();
                        beforeRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement within the touch slop is ignored, so small jitter still ends as
                        // a tap.
                        if (isFloatViewMove(event)) {//移动
                            // Centers the icon under the finger: a raw point of (300, 800) with a
                            // 100×100 icon puts the window at (250, 750).
                            viewRawX = (int) event.getRawX() - iv_float.getMeasuredWidth() / 2;
                            viewRawY = (int) event.getRawY() - iv_float.getMeasuredHeight() / 2;
                            wmParams.x = viewRawX;
                            wmParams.y = viewRawY;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            // The hide strip stays visible only during a drag; ACTION_UP hides it
                            // again.
                            mBottomLayout.setVisibility(View.VISIBLE);
                            if (isScrollHideArea(viewRawY)) {//小V判断
                                tv_float_bottom.setTextSize(18);
                                tv_float_bottom.setText("松开即可隐藏");
                            } else {
                                tv_float_bottom.setTextSize(14);
                                tv_float_bottom.setText("拖到此处隐藏");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release at or above half the icon height below the status bar snaps y
                        // to just under the status bar.
                        if (isFloatMoveLimit(event)) {
                            viewRawY = DimensionUtils.getStatusBarHeight(mActivity);
                        }

                        // Docks first, then hides the strip. If the release is in the hide area,
                        // the global show flag is cleared and hiddenFloat removes both windows,
                        // dropping the docking message just scheduled.
                        pullover(delayedTime);
                        mBottomLayout.setVisibility(View.GONE);
                        if (isScrollHideArea(viewRawY)) {
                            tv_float_bottom.setTextSize(14);
                            tv_float_bottom.setText("拖到此处隐藏");
                            SdkConstants.isShowFloat = false;
                            hiddenFloat();
                        }
                        break;
                }
                // Returns true only after a drag beyond the slop, which consumes the event so no
                // click follows. ACTION_DOWN has zero distance and returns false, so taps still
                // reach onClick.
                return isFloatViewMove(event);
            }
        });
        iv_float.setOnClickListener(onclick);
        ll_float_item_user.setOnClickListener(onclick);
        ll_float_item_identify.setOnClickListener(onclick);
        // The first docking happens here with the full delay, so a freshly shown icon keeps its
        // plain image for 3000 ms.
        pullover(delayedTime);// 自动贴边，加上延时
    }

    /**
     * 清理控件，放置内存泄漏
     */
    @Override
    public void removeFloat() {
        hiddenFloat();
        // Clearing the static field makes the next getInstance build a new object; this one then
        // ignores showFloat.
        instance = null;
    }

    /**
     * 方法描述：显示在当前视图
     */
    @Override
    public void showFloat() {
        if (instance != null) {
            // createFloatView does nothing if the windows already exist, so repeated calls only
            // re-dock.
            createFloatView();
            // A delay of 0 sets the edge image as soon as the message is handled.
            pullover(0);
        }
    }

    /**
     * 方法描述：移除显示，清理控件
     */
    @Override
    public void hiddenFloat() {
        /** 防止内存泄漏，移除小V */
        handler.removeCallbacksAndMessages(null);

        // Pending docking messages were cleared just above, so handleMessage cannot update a
        // window being removed. Each window is then hidden, emptied and removed, and its field
        // nulled so createFloatView can rebuild it. mWindowManager is fetched again if null.
        if (mBottomLayout != null) {
            // 隐藏
            mBottomLayout.setVisibility(View.GONE);
            // 移除内部的view
            mBottomLayout.removeAllViews();
            // 移除当前容器
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            }
            mWindowManager.removeView(mBottomLayout);
            mBottomLayout = null;
        }
        if (mFloatLayout != null) {
            // 隐藏
            mFloatLayout.setVisibility(View.GONE);
            // 移除内部的view
            mFloatLayout.removeAllViews();
            // 移除当前容器
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            }
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout = null;
        }
    }

    /**
     * 拖动时的间隔，超过认定移动，否则点击
     */
    private boolean isFloatViewMove(MotionEvent moveEvent) {
        float moveX = moveEvent.getRawX();
        float moveY = moveEvent.getRawY();
        // Each axis is truncated to int before squaring.
        int downX = (int) Math.abs(moveX - beforeRawX);
        int downY = (int) Math.abs(moveY - beforeRawY);
        // Compares squared distance to squared slop, so no square root is needed. For example,
        // slop 8 and a move of (5, 7) gives 25 + 49 = 74, which is above 64, so it counts as a
        // drag.
        boolean isMove = ((downX * downX) + (downY * downY) > scaledTouchSlop * scaledTouchSlop);// 拖动的乘积大于此时手指移动距离的乘积

        SdkLogUtils.i(TAG, "isFloatViewMove：" + isMove);
        return isMove;
    }

    /**
     * 方法描述：拖动超出范围
     */
    private boolean isFloatMoveLimit(MotionEvent moveEvent) {
        try {
            float moveY = moveEvent.getRawY();
            // For example, an icon 100 tall and a status bar 60 tall give 110; a release at raw y
            // ≤ 110 returns true. Any exception in the lookup returns false.
            int bottom = iv_float.getMeasuredHeight() / 2 + DimensionUtils.getStatusBarHeight(mActivity);// 移动超出此Y则为false
            if (moveY <= bottom) {
                SdkLogUtils.i(TAG, "isFloatMoveLimit：true");
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 方法描述：底部隐藏
     */
    private boolean isScrollHideArea(int rawY) {
        /** 手机底部坐标 */
        int bottomY = DimensionUtils.getHeight(mActivity);
        /** 是否移动到指定区域范围内 */
        if (rawY >= bottomY - ll_float_bottom.getMeasuredHeight() - iv_float.getMeasuredHeight() + 10 && rawY <= bottomY)
            return true;
        return false;
    }

    /**
     * 方法描述：初始化底部隐藏区域
     */
    private void initFloatHideBottom() {
        // The hide strip is built before the icon window, because the icon's touch listener uses
        // mBottomLayout, ll_float_bottom and tv_float_bottom.
        mBottomLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_float_bottom"), null);
        ll_float_bottom = (LinearLayout) mBottomLayout.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_float_bottom"));
        tv_float_bottom = (TextView) mBottomLayout.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_float_bottom"));

        WindowManager.LayoutParams lmParams = new WindowManager.LayoutParams();
        lmParams.type = 14;
        lmParams.format = PixelFormat.RGBA_8888;
        lmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lmParams.gravity = Gravity.LEFT | Gravity.TOP;
        lmParams.x = 0;
        // The strip's y is set to the screen height, and its width spans the whole screen.
        lmParams.y = DimensionUtils.getHeight(mActivity);
        lmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The strip starts hidden; only the drag branch of the touch listener shows it.
        mBottomLayout.setVisibility(View.GONE);
        mWindowManager.addView(mBottomLayout, lmParams);
    }

    /**
     * 方法描述：设置Handler 的 delayed延时开关
     */
    private void pullover(int delayed) {
        // Docks left at x 0 unless the last x is past mid-screen. For example, width 1080 and
        // viewRawX 600 (above 540) docks right, with x set to width + 500.
        wmParams.x = 0;
        wmParams.y = viewRawY;
        isleft = true;
        int width = mWindowManager.getDefaultDisplay().getWidth();
        if (viewRawX > width / 2) {// 大于时，取右边
            wmParams.x = width + 500;
            isleft = false;
        }
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        // Drops any earlier docking message, so each new call restarts the timer from its own
        // delay.
        handler.removeMessages(handlerFlag);
        Message message = handler.obtainMessage(handlerFlag);
        handler.sendMessageDelayed(message, delayed);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the FloatView, so
     * getInstance must first run on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case handlerFlag:
                    // Sets the edge image for the docked side and collapses the menu row.
                    // removeView does nothing if the row is not attached.
                    iv_float.setImageResource(ResourcesUtils.getIdByName(mActivity, "drawable",
                            isleft ? "dk_sdk_pull_left" : "dk_sdk_pull_right"));
                    isShowMore = false;
                    ll_float_item.removeView(mFloatLayoutItem);
                    // The window may already be gone if hiddenFloat ran in between; the null check
                    // prevents updating a removed view.
                    if (mWindowManager != null && mFloatLayout != null) {
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    }

                    break;
            }
        }
    };

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When identity verification is on, an icon tap toggles the menu row; otherwise it
            // opens the user center directly.
            if (v.getId() == iv_float.getId()) {// icon
                if (isShowIdentify) {
                    if (!isShowMore) {
                        isShowMore = true;
                        if (isleft) {
                            // When docked left, the menu row is inserted at index 1 of
                            // ll_float_item; when docked right, at index 0.
                            ll_float_item.addView(mFloatLayoutItem, 1);
                        } else {
                            ll_float_item.addView(mFloatLayoutItem, 0);
                        }
                    } else {
                        isShowMore = false;
                        ll_float_item.removeView(mFloatLayoutItem);
                    }
                } else {
                    openUserCenter();
                }
            } else if (v.getId() == ll_float_item_user.getId()) {// 个人中性
                openUserCenter();
            } else if (v.getId() == ll_float_item_identify.getId()) {// 实名验证
                openIdentify();
            }
        }
    };

    /**
     * 方法描述：实名验证
     */
    public void openIdentify() {
        openPage(ApiUrls.webIdentifyUrl(), "实名认证");
    }

    /**
     * 方法描述：弹出会员中心
     */
    @Override
    public void openUserCenter() {
        openPage(ApiUrls.webUserUrl(),"用户中心");
    }

    /**
     * Signs the JSON of a default-constructed WebRequestBean for this URL, turns the signed
     * parameters into a string with getUrlObjectParams, and opens DkWebActivity with the URL,
     * title and that string.
     */
    private void openPage(String url,String title) {
        // url
        SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(new WebRequestBean()));
        String urlParams = CommonHelper.getUrlObjectParams(signedRequestParams.params.getParams());
        // open
        DkWebActivity.openActivity(mActivity,url,title,urlParams);
    }
}
