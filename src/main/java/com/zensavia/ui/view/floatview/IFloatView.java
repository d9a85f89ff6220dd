/*
 * Contract for a floating window view: set its initial x and y, show, hide and remove it, and open
 * the user centre from it.
 */
package com.zensavia.ui.view.floatview;

/**
 * 悬浮窗接口
 */
public interface IFloatView {

    void setInitXY(int x, int y);

    void removeFloat();

    void showFloat();

    void hiddenFloat();

    void openUserCenter();
}
