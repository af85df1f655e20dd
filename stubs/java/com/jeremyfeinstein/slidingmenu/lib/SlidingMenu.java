package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry here serves: a small working view with
 * only the members the app calls. Its first child is the content and its second the menu, shown at
 * the left over the content. A swipe to the right opens the menu; a swipe to the left or toggle()
 * closes it. The shadow, fade and scroll settings are purely visual and do nothing here.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private View mMenu;
    private float mDownX;
    private final int mTouchSlop;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            setMenuView(getChildAt(1));
        }
    }

    private void setMenuView(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        if (menu.getParent() == null) {
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        menu.setVisibility(GONE);
    }

    public void setMenu(int layoutId) {
        setMenuView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public View getMenu() {
        return mMenu;
    }

    /**
     * Moves the activity's content into this view, below the menu, and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        if (content != null) {
            root.removeView(content);
            addView(content, 0);
        }
        root.addView(this);
    }

    public void setBehindWidth(int width) {
        if (mMenu != null) {
            mMenu.getLayoutParams().width = width;
            mMenu.requestLayout();
        }
    }

    public boolean isMenuShowing() {
        return mMenu != null && mMenu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (mMenu != null) {
            mMenu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return isSwipe(ev.getX() - mDownX);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(ev.getX() - mDownX)) {
            toggle();
        }
        return true;
    }

    /**
     * A swipe to the right while the menu is hidden, or to the left while it shows.
     */
    private boolean isSwipe(float dx) {
        return isMenuShowing() ? dx < -mTouchSlop : dx > mTouchSlop;
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }
}
