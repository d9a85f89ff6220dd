/*
 * Single-method exit callback; it has no onFailed, since it extends nothing.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 退出游戏回调：设置后由游戏自己退出，未设置时退出弹窗直接关闭游戏
 */
@NotProguard
public interface ExitGameListener {

    void onExit();
}
