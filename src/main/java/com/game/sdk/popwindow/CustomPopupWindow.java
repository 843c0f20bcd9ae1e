/*
 * A PopupWindow that tells a back-key dismissal apart from any other. dismiss inspects its own
 * call stack. When the direct caller is dispatchKeyEvent and a listener is set, it calls onBack
 * instead of closing, so the listener decides what happens. Every other path, and the back key
 * with no listener, closes the window through dismiss2.
 */
package com.game.sdk.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    /**
     * 回调接口
     *
     */
    public interface OnBackPressListener {
        /** 点击返回键时的回调方法 */
        void onBack();
    }

    /**
     * When this is null, the back key closes the window as usual.
     */
    private OnBackPressListener mOnBackPressListener;

    public CustomPopupWindow() {
        super();
    }

    public CustomPopupWindow(Context context) {
        super(context);
    }

    public CustomPopupWindow(int width, int height) {
        super(width, height);
    }

    public CustomPopupWindow(View contentView) {
        super(contentView);
    }

    public CustomPopupWindow(View contentView, int width, int height,
                             boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void dismiss() {
        // Index 0 of the trace is this method, so index 1 is its direct caller; the check relies
        // on that caller being named dispatchKeyEvent.
        StackTraceElement[] stackElements = new Exception().getStackTrace();
        if (stackElements.length >= 2) {
            // 判断是否点击了返回键
            if ("dispatchKeyEvent".equals(stackElements[1].getMethodName())) {
                // 判断是否设置了回调接口
                if (mOnBackPressListener != null) {
                    // The window stays open here; a dismiss call made from inside onBack has a
                    // different caller and so does close the window.
                    mOnBackPressListener.onBack();
                } else {
                    dismiss2();
                }
            } else {// 没有点击返回键
                dismiss2();
            }
        } else {
            dismiss2();
        }
    }

    /**
     * Skips the stack check and closes through PopupWindow directly.
     */
    private void dismiss2() {
        super.dismiss();
    }

    public OnBackPressListener getOnBackPressListener() {
        return mOnBackPressListener;
    }

    /**
     * 设置回调接口
     */
    public void setOnBackPressListener(OnBackPressListener listener) {
        this.mOnBackPressListener = listener;
    }

}
