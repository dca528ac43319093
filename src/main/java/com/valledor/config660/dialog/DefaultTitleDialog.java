/*
 * Builds a modal dialog with a title, text content, an optional custom view, and confirm and
 * cancel buttons, all inflated from one layout in the constructor. The Builder gathers values, and
 * build passes the Builder to the private constructor. init copies those values onto the views
 * once, and later public setters change the live views directly. Each button click goes to its
 * stored listener, or dismisses the dialog when no listener is set. dismiss(boolean) records a
 * flag that the wrapped dismiss listener passes back to the caller.
 */
package com.valledor.config660.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.config660.R;

/***
 * 默认标题的对话框
 */
public class DefaultTitleDialog extends android.app.Dialog implements Dialog {

    private LinearLayout llDialog;
    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;
    private ViewGroup viewContainer;
    private OnDialogClickListener confirmDialogClickListener;
    private OnDialogClickListener cancelDialogClickListener;
    private View contentView;
    /**
     * Set only by dismiss(boolean) and read by the wrapped dismiss listener; a plain dismiss()
     * leaves the last value in place, which is false until first set.
     */
    private boolean isCrowdOut;

    private DefaultTitleDialog(Context context, Builder builder) {
        super(context, R.style.DefaultTitleDialog);
        init(context, builder);
    }

    private void init(Context context, final Builder builder) {
        // Inflated with a null parent, so the root takes its size from the window once
        // setContentView attaches it.
        contentView = View.inflate(context, R.layout.dialog_default_title, null);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvTitle = contentView.findViewById(R.id.tv_title);
        llDialog = contentView.findViewById(R.id.ll_dialog_shape);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        viewContainer = contentView.findViewById(R.id.view_container);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        String title = builder.title;
        String contentString = builder.contentString;
        Spanned contentSpanned = builder.contentSpanned;
        String confirmText = builder.confirmText;
        String cancelText = builder.cancelText;
        confirmDialogClickListener = builder.confirmClickListener;
        cancelDialogClickListener = builder.cancelClickListener;
        int cancelButtonState = builder.cancelButtonState;
        int titleState = builder.titleState;
        // With no builder view, the container is emptied and set to GONE; passing false keeps the
        // container width from the layout.
        setView(builder.view, false);
        // Null or empty builder strings are skipped here and below, so the layout's own text stays
        // instead of being blanked.
        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Applied whether or not a title was given; the builder default is VISIBLE, so a
        // title-less dialog still shows the layout's title view.
        tvTitle.setVisibility(titleState);
        if (contentString != null && !TextUtils.isEmpty(contentString)) {
            tvContent.setText(contentString);
        }
        // Runs after the plain string, so when both content forms are set the Spanned one wins.
        if (contentSpanned != null && !TextUtils.isEmpty(contentSpanned)) {
            tvContent.setText(contentSpanned);
        }
        if (confirmText != null && !TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        if (cancelText != null && !TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener fully replaces the default action: the dialog stays open unless the
                // listener dismisses it, using the dialog it is handed.
                if (confirmDialogClickListener != null) {
                    confirmDialogClickListener.onClick(v, DefaultTitleDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialogClickListener != null) {
                    cancelDialogClickListener.onClick(v, DefaultTitleDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // The default state keeps the layout's own visibility for the cancel button.
        if (cancelButtonState != View.VISIBLE) {
            tvCancel.setVisibility(cancelButtonState);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null hides the content view, but an empty non-null string still shows it, blank.
     */
    public void setContent(CharSequence content) {
        tvContent.setText(content);
        if (content != null)
            tvContent.setVisibility(View.VISIBLE);
        else
            tvContent.setVisibility(View.GONE);
    }

    /**
     * Takes effect on the next click, because the click handlers read this field at click time
     * rather than capturing it in init.
     */
    public void setConfirmClickListener(OnDialogClickListener clickListener) {
        this.confirmDialogClickListener = clickListener;
    }

    public void setCancelClickListener(OnDialogClickListener clickListener) {
        this.cancelDialogClickListener = clickListener;
    }

    public View getCancelButton() {
        return tvCancel;
    }

    public View getConfirmButton() {
        return tvConfirm;
    }

    public void setView(View view) {
        setView(view, false);
    }

    /**
     * When isFullWidth is true, the container's layout params take the content view's width as it
     * stands at the moment of the call.
     */
    public void setView(View view, boolean isFullWidth) {
        if (isFullWidth) {
            ViewGroup.LayoutParams layoutParams = viewContainer.getLayoutParams();
            layoutParams.width = contentView.getWidth();
        }
        // Clears first so the container holds at most one custom view; each call replaces the
        // previous one.
        viewContainer.removeAllViews();
        if (view != null) {
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.addView(view);
        } else {
            viewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        // Forces the title visible even if the builder hid it through titleState.
        tvTitle.setText(text);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isCanShow() {
        // No condition is checked; this dialog always reports that it may be shown.
        return true;
    }

    public interface OnDialogClickListener {
        void onClick(View v, DefaultTitleDialog dialog);
    }

    @Override
    public void dismiss(boolean isCrowdOut) {
        // Stored before super.dismiss() so the dismiss callback, which runs after, can read the
        // flag.
        this.isCrowdOut = isCrowdOut;
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(final Dialog.OnDismissListener onDismissListener) {
        // Adapts the interface listener onto the platform one; since the platform dialog keeps a
        // single dismiss listener, this replaces any set earlier.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissListener.onDismiss(isCrowdOut);
            }
        });
    }

    @Override
    public void setOnShowListener(final Dialog.OnShowListener onShowListener) {
        // Same adaptation for show; the DialogInterface argument is dropped because the interface
        // callback takes none.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onShowListener.onShow();
            }
        });
    }

    /**
     * Every setting is optional; unset strings fall back to the layout's text and both visibility
     * states default to VISIBLE.
     */
    public static class Builder {
        private String contentString;
        private Spanned contentSpanned;
        private String confirmText;
        private String cancelText;
        private OnDialogClickListener confirmClickListener;
        private OnDialogClickListener cancelClickListener;
        private String title;
        private View view;
        private int titleState = View.VISIBLE;
        private int cancelButtonState = View.VISIBLE;

        private Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.contentString = content;
            return this;
        }

        public Builder content(Spanned content) {
            this.contentSpanned = content;
            return this;
        }

        public Builder confirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder cancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder confirmClickListener(OnDialogClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder cancelClickListener(OnDialogClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        /**
         * Takes a View visibility constant; VISIBLE, the default, leaves the cancel button as the
         * layout declares it.
         */
        public Builder cancelButtonState(int state) {
            cancelButtonState = state;
            return this;
        }

        public Builder titleState(int state) {
            this.titleState = state;
            return this;
        }

        /**
         * Each call creates a new dialog from the current builder values.
         */
        public DefaultTitleDialog build(Context context) {
            return new DefaultTitleDialog(context, this);
        }
    }
}
