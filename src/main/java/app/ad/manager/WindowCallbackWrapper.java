/*
 * Forwards every Window.Callback method to the callback the Activity's window had when the wrapper
 * was built. A subclass can override single methods and call super to pass the event on. The
 * target is held weakly. Once it is collected or clearCallback runs, each forward does nothing:
 * boolean methods return false, and view or ActionMode methods return null. The constructor does
 * not install the wrapper, so the caller must pass it to the window's setCallback for events to go
 * through it.
 */
package app.ad.manager;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;

public class WindowCallbackWrapper implements Window.Callback {
    /**
     * Weak, so the wrapper does not keep the original callback alive; that callback is typically
     * the Activity itself.
     */
    public WeakReference<Window.Callback> callback;

    public WindowCallbackWrapper(Activity activity) {
        // Captured once. A callback set on the window later is not seen here.
        this.callback = new WeakReference<>(activity.getWindow().getCallback());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no target, false is returned, which reports the event as not handled.
        return getCallback() != null && getCallback().dispatchKeyEvent(event);

    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return getCallback() != null && getCallback().dispatchKeyShortcutEvent(event);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return getCallback() != null && getCallback().dispatchTouchEvent(event);

    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return getCallback() != null && getCallback().dispatchTrackballEvent(event);

    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return getCallback() != null && getCallback().dispatchGenericMotionEvent(event);

    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return getCallback() != null && getCallback().dispatchPopulateAccessibilityEvent(event);

    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        // Null means no custom panel view, and the window then uses its default.
        return getCallback() == null ? null : getCallback().onCreatePanelView(featureId);

    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return getCallback() != null && getCallback().onCreatePanelMenu(featureId, menu);

    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return getCallback() != null && getCallback().onPreparePanel(featureId, view, menu);

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return getCallback() != null && getCallback().onMenuOpened(featureId, menu);

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return getCallback() != null && getCallback().onMenuItemSelected(featureId, item);

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        // Void methods simply skip the call when there is no target.
        if (getCallback() != null) {
            getCallback().onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (getCallback() != null) {
            getCallback().onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (getCallback() != null) {
            getCallback().onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (getCallback() != null) {
            getCallback().onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (getCallback() != null) {
            getCallback().onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (getCallback() != null) {
            getCallback().onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return getCallback() != null && getCallback().onSearchRequested();

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // This overload and the typed onWindowStartingActionMode exist from API level 23, hence
        // the annotation.
        return getCallback() != null && getCallback().onSearchRequested(searchEvent);

    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // Returns null when there is no target, so no action mode is started through this wrapper.
        return getCallback() != null ? getCallback().onWindowStartingActionMode(callback) : null;

    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return getCallback() != null ? getCallback().onWindowStartingActionMode(callback, type) : null;

    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (getCallback() != null) {
            getCallback().onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (getCallback() != null) {
            getCallback().onActionModeFinished(mode);
        }
    }

    public Window.Callback getCallback() {
        // Returns null both after clearCallback and after the original callback has been
        // garbage-collected.
        return callback == null ? null : callback.get();
    }

    public void clearCallback() {
        // Drops the reference itself, so every later forward does nothing even if the original
        // callback is still alive.
        callback = null;
    }

}
