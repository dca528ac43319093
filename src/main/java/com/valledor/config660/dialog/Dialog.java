/*
 * Minimal dialog contract: show, dismiss with a crowd-out flag that is passed back to the dismiss
 * listener, and a showability check.
 */
package com.valledor.config660.dialog;

public interface Dialog {

    void show();

    void dismiss(boolean isCrowdOut);

    boolean isCanShow();

    void setOnDismissListener(OnDismissListener onDismissListener);

    void setOnShowListener(OnShowListener onShowListener);

    interface OnShowListener {
        void onShow();
    }

    interface OnDismissListener {
        void onDismiss(boolean isCrowdOut);
    }
}
