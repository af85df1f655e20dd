/*
 * Builds a left-side sliding navigation menu for an activity and wires its four item views
 * (search, bookmark, airport, info) to one click handler. The constructor stores the activity
 * weakly and builds everything at once in createMenu, which attaches a SlidingMenu, inflates its
 * layout, sizes it, marks search as selected and opens it on a first visit. A click on an item
 * re-colours the items so only that one is highlighted, hands the view to the caller's listener
 * and then toggles the menu. The other public methods open or close the menu, report whether it is
 * showing, or highlight search without notifying the listener.
 */
package vm.bus.custom_view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import vm.bus.R;
import vm.bus.utils.PreferenceManager;

/**
 * Global navigation menu for app
 * @see SlidingMenu
 */
public class NavigationMenu implements View.OnClickListener {

    private SlidingMenu mMenu;
    /**
     * Held weakly, so each use reads it through get(); createMenu returns early and
     * getStatusBarHeight falls back to 0 when it is null.
     */
    private WeakReference<Activity> mActivity;
    private View.OnClickListener mOnClickListener;
    /**
     * Item views in insertion order search, bookmark, airport, info; onClick and selectSearch walk
     * this list to reset the highlight of every item.
     */
    private List<View> mItems;

    public NavigationMenu(Activity activity, View.OnClickListener listener) {
        this.mActivity = new WeakReference<>(activity);
        this.mOnClickListener = listener;
        this.mItems = new ArrayList<>();
        createMenu();
    }

    /**
     * Create sliding menu slide from left side of screen
     */
    private void createMenu() {
        Activity activity = mActivity.get();
        if (activity == null) return;

        // Slides in from the left, can be dragged open anywhere on the screen, fades the content
        // by 0.35, and a behind-scroll scale of 0 keeps the menu still while the content moves.
        mMenu = new SlidingMenu(activity);
        mMenu.setMode(SlidingMenu.LEFT);
        mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mMenu.setFadeDegree(0.35f);
        mMenu.setBehindScrollScale(0.0f);
        mMenu.setShadowWidthRes(R.dimen.shadow_width);
        mMenu.setShadowDrawable(R.drawable.shadow);
        mMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT, true);
        mMenu.setMenu(R.layout.navigation_layout);

        // The listeners and padding go on the menu that setMenu inflated and shows.
        View layout = mMenu.getMenu();
        LinearLayout navigationLayout = layout.findViewById(R.id.navigation);
        // Top padding is the status bar height plus 5 raw pixels; with a 72 px status bar the
        // items start 77 px down.
        navigationLayout.setPadding(0, getLayoutPaddingTop(), 0, 0);

        // Fixed 58 dp width; on a screen with density 2 this gives 116 px.
        int menuWidth = dpToPx(58, activity);
        mMenu.setBehindWidth(menuWidth);

        View menuSearch = navigationLayout.findViewById(R.id.menu_search);
        View menuBookmark = navigationLayout.findViewById(R.id.menu_bookmark);
        View menuAirport = navigationLayout.findViewById(R.id.menu_airport);
        View menuInfo = navigationLayout.findViewById(R.id.menu_info);

        menuSearch.setOnClickListener(this);
        menuBookmark.setOnClickListener(this);
        menuAirport.setOnClickListener(this);
        menuInfo.setOnClickListener(this);

        mItems.add(menuSearch);
        mItems.add(menuBookmark);
        mItems.add(menuAirport);
        mItems.add(menuInfo);

        // Search starts highlighted, the same state selectSearch restores later.
        menuSearch.setBackgroundColor(ContextCompat.getColor(menuSearch.getContext(), R.color.menu_select));

        // On a first visit the menu opens by itself through the posted, animated toggle.
        if (PreferenceManager.getManager().isFirstVisit()) {
            toggle(true);
        }
    }

    /**
     * Converts dp to px for current resolution screen of device
     * @param dp dp value
     * @param context context
     * @return px value
     */
    public int dpToPx(int dp, Activity context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses the display density, so 58 dp at density 3 is 58 * 3 = 174 px.
        return Math.round(dp * displayMetrics.density);
    }

    @Override
    public void onClick(View view) {
        // Every item is cleared first, so after this loop only the clicked view is highlighted.
        for (View v : mItems) {
            v.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));
        }
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.menu_select));
        // The listener runs after the highlight is set and before the menu toggles; the item was
        // tapped in the showing menu, so the toggle closes it.
        mOnClickListener.onClick(view);
        mMenu.toggle();
    }

    /**
     * Returns whether sliding menu is open
     * @return true if open
     */
    public boolean isOpen() {
        return mMenu.isMenuShowing();
    }

    private int getLayoutPaddingTop() {
        // The extra 5 is in pixels, not dp, so it does not scale with density.
        return getStatusBarHeight() + 5;
    }

    private int getStatusBarHeight() {
        int result = 0;
        Activity activity = mActivity.get();
        if (activity != null) {
            // getIdentifier returns 0 when the platform has no such dimen, so the size is only
            // read for a positive id and 0 is returned otherwise.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Opens the menu when it is closed and closes it when it is open, straight away.
     */
    public void toggle() {
        mMenu.toggle();
    }

    public void toggle(final boolean animation) {
        // Posted to the menu view's message queue, so the toggle runs later on the UI thread
        // rather than during the current call.
        mMenu.post(new Runnable() {
            @Override
            public void run() {
                mMenu.toggle(animation);
            }
        });

    }

    public void selectSearch() {
        // Items are matched by id; this changes only colours and neither calls the outer listener
        // nor toggles the menu.
        for (View view : mItems) {
            if (view.getId() == R.id.menu_search) {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.menu_select));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));
            }
        }
    }
}
