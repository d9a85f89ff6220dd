package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;

/**
 * 行为监听器
 */
public interface ActionListener extends BaseListener {

    /**
     * 行为完成
     */
    void onComplete();
}
