/*
 * Adds and removes a loading overlay, inflated from progress_bar_loading, on an activity's content
 * FrameLayout. At most one is added at a time, since showLoading first asks isLoading whether a
 * view with id cover_root is already a direct child. showCover controls whether the cover part is
 * visible and takes taps, and des, when not null, is shown as detail text.
 */
package com.valledor.config660.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valledor.config660.R;

public class LoadingViewUtil {
    /**
     * Delay lengths in milliseconds: 3000, 5000 and 8000.
     */
    public static final long LOADING_SHORT_DELAY = 3 * 1000L;
    public static final long LOADING_MIDDLE_DELAY = 5 * 1000L;
    public static final long LOADING_LONG_DELAY = 8 * 1000L;

    public static final long MIN_HIDE_LOADING_VIEW_DELAY = 1 * 1000L; //隐藏加载视图最小时间

    public static void showLoading(Activity activity, boolean showCover) {
        showLoading(activity, showCover, null);
    }

    public static void showLoading(Activity activity, boolean showCover, CharSequence des) {
        if (isLoading(activity)) return;
        FrameLayout viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (viewGroup != null) {
            View layout = LayoutInflater.from(activity).inflate(R.layout.progress_bar_loading, null);
            if (showCover) {
                // The empty listener makes the cover consume taps so they do not reach views under
                // the overlay.
                layout.findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            layout.findViewById(R.id.cover).setVisibility(showCover ? View.VISIBLE : View.GONE);
            TextView textView = layout.findViewById(R.id.tv_details);
            textView.setVisibility(des == null ? View.GONE : View.VISIBLE);
            if (des != null) {
                textView.setText(des);
            }
            viewGroup.removeView(layout);
            viewGroup.addView(layout);
        }
    }

    public static void hideLoading(Activity activity) {
        FrameLayout viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (viewGroup != null) {
            // Only a view with id cover_root that is a direct child is actually removed, because
            // removeView does nothing for a deeper descendant that findViewById also finds.
            View loadingView = viewGroup.findViewById(R.id.cover_root);
            if (loadingView != null) {
                viewGroup.removeView(loadingView);
            }
        }
    }

    public static boolean isLoading(Activity activity) {
        FrameLayout viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (viewGroup != null) {
            View loadingView = viewGroup.findViewById(R.id.cover_root);
            if (loadingView != null) {
                // findViewById also searches deeper descendants, so this confirms the match is a
                // direct child of the content layout.
                return viewGroup.indexOfChild(loadingView) != -1;
            }
        }
        return false;
    }
}
