/*
 * Ordered stack of views, where the last element is the top and is the only one left visible.
 * Every path ends in show, which sets each other stacked view to GONE and the target to VISIBLE.
 * Views are never attached or detached here; only their visibility changes, so they must already
 * sit in a layout. removeTopView finishes the given activity once the stack is empty. The tips
 * views share one instance through getInstance, though the public constructor also allows separate
 * stacks.
 */
package com.zensavia.ui.view.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图栈：同一时间只显示栈顶的一个视图
 */
public class TipsViewStackManager {

    private static TipsViewStackManager instance;
    /**
     * Bottom first, top last; addView and showView both keep each view at most once.
     */
    private final List<View> stack = new ArrayList<>();

    /**
     * 提示页共用的实例
     */
    public static synchronized TipsViewStackManager getInstance() {
        if (instance == null) {
            instance = new TipsViewStackManager();
        }
        return instance;
    }

    public TipsViewStackManager() {
    }

    /**
     * 入栈（已存在则移到栈顶）并显示
     */
    public void addView(View view) {
        if (view == null) return;
        // Removing before adding moves an existing view to the top instead of adding it twice.
        stack.remove(view);
        stack.add(view);
        show(view);
    }

    /**
     * 显示视图：已在栈中则弹出其上方的视图，否则入栈
     */
    public void showView(View view) {
        if (view == null) return;
        int index = stack.indexOf(view);
        if (index >= 0) {
            // Pops everything above the view. With [A, B, C], showView(A) hides and removes C and
            // then B, leaving [A] with A shown.
            while (stack.size() > index + 1) {
                stack.remove(stack.size() - 1).setVisibility(View.GONE);
            }
        } else {
            stack.add(view);
        }
        show(view);
    }

    public void removeView(View view) {
        if (view == null) return;
        int index = stack.indexOf(view);
        // A view not on the stack is just hidden.
        if (index < 0) {
            view.setVisibility(View.GONE);
            return;
        }
        boolean isTop = index == stack.size() - 1;
        stack.remove(index);
        view.setVisibility(View.GONE);
        // The next view is shown only when the removed view was the top; removing a lower view
        // leaves the current top as it is.
        if (isTop && !stack.isEmpty()) {
            show(stack.get(stack.size() - 1));
        }
    }

    /**
     * 移除栈顶视图，栈空时关闭页面
     */
    public void removeTopView(Activity activity) {
        // With [A, B], B is hidden and A shown; with [A], A is hidden and the activity finished;
        // an empty stack with a null activity does nothing.
        if (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).setVisibility(View.GONE);
        }
        if (!stack.isEmpty()) {
            show(stack.get(stack.size() - 1));
        } else if (activity != null) {
            activity.finish();
        }
    }

    public void showNextView(Activity activity) {
        // Same as removeTopView.
        removeTopView(activity);
    }

    /**
     * 在栈中视图及其兄弟视图中查找指定类型的视图
     */
    public View getViewByClass(Class<?> cls) {
        // The first pass checks stacked views from bottom to top and returns the first match. The
        // second scans the siblings of each stacked view in its parent, so a matching view that
        // was never pushed can still be found.
        if (cls == null) return null;
        for (View view : stack) {
            if (cls.isInstance(view)) return view;
        }
        for (View view : stack) {
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (cls.isInstance(parent.getChildAt(i))) return parent.getChildAt(i);
                }
            }
        }
        return null;
    }

    public void clear() {
        // Only empties the list; the views keep their current visibility.
        stack.clear();
    }

    private void show(View view) {
        // Every other stacked view that is not already GONE is hidden; the target itself need not
        // be on the stack.
        for (View other : new ArrayList<>(stack)) {
            if (other != view && other.getVisibility() != View.GONE) {
                other.setVisibility(View.GONE);
            }
        }
        view.setVisibility(View.VISIBLE);
    }
}
