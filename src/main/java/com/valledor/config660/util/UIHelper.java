/*
 * A lazily created singleton wraps a Handler on the main looper, so static post, postDelayed,
 * removeCallbacks and showToast can be called from any thread and run their work on the UI thread.
 * init must supply a context before the first toast is shown.
 */
package com.valledor.config660.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UIHelper {
    private Context _context = null;
    private Handler _handler = null;
    private static UIHelper _inst = null;
    private Toast _toast = null;

    private UIHelper() {
        _handler= new Handler(Looper.getMainLooper());
    }

    public static UIHelper Inst() {
        if (_inst == null) {
            _inst = new UIHelper();
        }
        return _inst;
    }

    public void init(Context cxt) {
        this._context = cxt;
    }

    private void _Post(Runnable task) {
        _handler.post(task);
    }

    private void _postDelayed(Runnable task, long delayMillis) {
        _handler.postDelayed(task, delayMillis);
    }

    private void _removeCallbacks(Runnable task) {
        _handler.removeCallbacks(task);
    }

    private void _showToast(final String content) {
        _Post(new Runnable() {
            @Override
            public void run() {
                // One Toast is created on first use and then reused with new text, so a new
                // message replaces the one on screen instead of queuing behind it.
                if (_toast == null) {
                    _toast = Toast.makeText(_context, content, Toast.LENGTH_SHORT);
                } else {
                    _toast.setText(content);
                }
                _toast.show();
            }
        });
    }

    public static void showToast(String content) {
        Inst()._showToast(content);
    }

    public static void post(Runnable r) {
        Inst()._Post(r);
    }

    public static void postDelayed(Runnable r, long time) {
        Inst()._postDelayed(r, time);
    }

    /**
     * Removes only pending posts of this exact Runnable instance.
     */
    public static void removeCallbacks(Runnable r) {
        Inst()._removeCallbacks(r);
    }
}
