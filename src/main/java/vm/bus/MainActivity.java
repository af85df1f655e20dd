/*
 * Hosts the app's screens in a single fragment container beside a sliding navigation menu.
 * onCreate adds the search screen unless the framework already restored a fragment, then
 * initNavMenu pads the menu below the status bar and attaches one click listener to every row.
 * Menu taps and the RoutingCallbacks entry points swap the container through the open*Fragment
 * methods, each of which empties the back stack first. selectItem then highlights the matching row
 * and closes the menu. onBackPressed closes an open menu before anything else, and the destination
 * and route are written to the saved-instance bundle.
 */
package vm.bus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Calendar;

import vm.bus.about_srcreen.AboutFragment;
import vm.bus.add.FlightFragment;
import vm.bus.bookmark.BookmarksFragment;
import vm.bus.main_screen.DestinationFragment;
import vm.bus.model.Destination;
import vm.bus.model.Route;
import vm.bus.model.SelectedDate;
import vm.bus.timetable.TimetableFragment;
import vm.bus.utils.PreferenceManager;
import vm.bus.utils.RoutingCallbacks;
import vm.bus.utils.SnackbarHelper;

public class MainActivity extends AppCompatActivity implements RoutingCallbacks {

    /**
     * Bundle keys under which onSaveInstanceState stores the destination and the selected route.
     */
    public static final String EXTRA_DESTINATION = "extra_destination";
    public static final String EXTRA_ROUTE = "extra_route";

    /**
     * Assigned in initNavMenu; selectItem and onBackPressed read it to recolor rows and to open or
     * close the menu.
     */
    private SlidingMenu mNavigationMenu;
    /**
     * Saved with the instance state; getCurrentDate writes today's date into it, so it must be
     * non-null before that call.
     */
    private Destination mDestination;
    private Route mSelectedRoute;

    /**
     * Only highlights the search row and closes the menu; the fragment in the container is left as
     * it is.
     */
    @Override
    public void selectSearch() {
        selectItem(R.id.menu_search);
    }

    /**
     * Replaces the container with the search screen, animating the two given views as shared
     * elements when both are non-null, then marks the search row as selected.
     */
    @Override
    public void openDestination(View container, View date) {
        openDestinationFragment(container, date);
        selectItem(R.id.menu_search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These flags let the layout draw under the status bar, which is why initNavMenu gives the
        // menu a top padding based on the status bar height.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container_layout);
        // After a configuration change the framework restores the fragment in the container, so a
        // new one is added only on a fresh start; adding it unconditionally would put a second
        // search screen on top.
        if (fragment == null) {
            fragment = new DestinationFragment();
            getFragmentManager().beginTransaction().add(R.id.container_layout, fragment)
                    .commit();
        }

        initNavMenu();
    }

    private void initNavMenu() {

        mNavigationMenu = findViewById(R.id.slidingmenulayout);
        ViewGroup menu = (ViewGroup) mNavigationMenu.getMenu();
        menu.setPadding(0, getLayoutPaddingTop(), 0, 0);
        for (int i = 0; i < menu.getChildCount(); i++) {

            View v = menu.getChildAt(i);
            // Only the first row starts highlighted; later changes go through selectItem, which
            // matches rows by view id rather than by position.
            if (i == 0) {
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_select));
            }
            v.setOnClickListener(menuClickListener);
        }

        // Each build of the menu counts a visit; on the first one the menu opens by itself.
        if (PreferenceManager.getManager().isFirstVisit()) {
            mNavigationMenu.toggle(true);
        }
    }


    /**
     * Each case opens its screen only when the container holds a fragment of another type, so
     * tapping the current screen's row does not rebuild it; with an empty container nothing opens.
     * The tapped row is highlighted either way.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Fragment topFragment = getFragmentManager().findFragmentById(R.id.container_layout);
            switch (v.getId()) {

                case R.id.menu_search:
                    if (topFragment != null && !(topFragment instanceof DestinationFragment)) {
                        openDestinationFragment(null, null);
                    }
                    break;

                case R.id.menu_bookmark:
                    if (topFragment != null && !(topFragment instanceof BookmarksFragment)) {
                        openBookmarksFragment();
                    }
                    break;

                case R.id.menu_airport:
                    if (topFragment != null && !(topFragment instanceof FlightFragment)) {
                        // The event is recorded only when the screen actually changes, not on
                        // repeated taps while it is already showing.
                        App.getInstance().trackEvent("Category", "Ads");
                        openFlightFragment();
                    }
                    break;

                case R.id.menu_info:
                    if (topFragment != null && !(topFragment instanceof AboutFragment)) {
                        openAboutFragment();
                    }
                    break;

            }

            selectItem(v.getId());
        }
    };

    /**
     * Colors the row whose id equals the argument and makes every other row transparent, so an id
     * matching no row clears all highlights; an open menu is then closed. Calls made before
     * initNavMenu has assigned the menu do nothing.
     */
    private void selectItem(int id) {
        if (mNavigationMenu != null) {

            ViewGroup menu = (ViewGroup) mNavigationMenu.getMenu();

            for (int i = 0; i < menu.getChildCount(); i++) {

                View child = menu.getChildAt(i);
                if (child.getId() == id) {
                    child.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_select));
                } else {
                    child.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                }
            }

            if (mNavigationMenu.isMenuShowing()) {
                mNavigationMenu.toggle();
            }
        }
    }

    /**
     * Builds a SelectedDate from the current time in the default time zone. Calendar months are
     * zero-based and days of the week run from Sunday as 1 to Saturday as 7, so a Tuesday 5 March
     * gives day 5, month 2, day-of-week 3.
     */
    private void getCurrentDate() {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        mDestination.setDate(new SelectedDate(currentDay, currentMonth, currentYear, currentDayOfWeek));
    }

    /**
     * Top padding of the menu: status bar height plus a small margin.
     */
    private int getLayoutPaddingTop() {
        // Both terms are raw pixels: a 63 px status bar gives 68, and the 50 px fallback gives 55.
        return getStatusBarHeight() + 5;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no dimension of that name, so the size is
        // read only for a positive id; the value is in pixels for the current display.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        // Fallback when the system dimension is not available.
        if (result == 0) {
            result = 50;
        }

        return result;
    }

    /**
     * Convert DP to PX
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the display density. For example, density 2 turns 10 dp into 20 px, and
        // density 1.5 turns 10 dp into 15 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Empties the whole back stack before replacing, and none of these transactions is added to
     * the back stack, so after this swap the default back action leaves the activity. On Lollipop
     * and later the new fragment gets my_transition for shared-element enter and return plus a
     * fade on entry; older versions use the standard fade animation only.
     */
    public void openDestinationFragment(View container, View date) {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment newFragment = new DestinationFragment();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final TransitionInflater transitionInflater = TransitionInflater.from(this);
            Transition transition = transitionInflater.inflateTransition(R.transition.my_transition);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_bottom);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_right);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_left);

            newFragment.setSharedElementEnterTransition(transition);
            newFragment.setSharedElementReturnTransition(transition);
            newFragment.setEnterTransition(new Fade());
            // The names "container" and "all_days" must match the transition names of the
            // receiving views in the new fragment's layout for the framework to pair them; if
            // either view is null the swap runs without shared elements.
            if (container != null && date != null) {
                getFragmentManager().beginTransaction()
                        .addSharedElement(container, "container")
                        .addSharedElement(date, "all_days")
                        .replace(R.id.container_layout, newFragment)
                        .commit();
            } else {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_layout, newFragment)
                        .commit();
            }
        } else {
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, newFragment)
                    .commit();
        }

    }

    /**
     * Same steps as openDestinationFragment, but no shared elements are ever passed, so on
     * Lollipop and later only the entry fade is visible.
     */
    public void openBookmarksFragment() {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment newFragment = new BookmarksFragment();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final TransitionInflater transitionInflater = TransitionInflater.from(this);
            Transition transition = transitionInflater.inflateTransition(R.transition.my_transition);

            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_bottom);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_right);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_left);

            newFragment.setSharedElementEnterTransition(transition);
            newFragment.setSharedElementReturnTransition(transition);
            newFragment.setEnterTransition(new Fade());
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_layout, newFragment)
                    .commit();
        } else {
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, newFragment)
                    .commit();
        }
    }

    /**
     * Same clear-and-replace scheme as openBookmarksFragment, applied to the about screen.
     */
    public void openAboutFragment() {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment newFragment = new AboutFragment();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final TransitionInflater transitionInflater = TransitionInflater.from(this);
            Transition transition = transitionInflater.inflateTransition(R.transition.my_transition);

            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_bottom);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_right);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_left);

            newFragment.setSharedElementEnterTransition(transition);
            newFragment.setSharedElementReturnTransition(transition);
            newFragment.setEnterTransition(new Fade());
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_layout, newFragment)
                    .commit();
        } else {
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, newFragment)
                    .commit();
        }
    }

    /**
     * Same clear-and-replace scheme as openBookmarksFragment; menuClickListener calls it only when
     * another screen is showing.
     */
    public void openFlightFragment() {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment newFragment = new FlightFragment();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final TransitionInflater transitionInflater = TransitionInflater.from(this);
            Transition transition = transitionInflater.inflateTransition(R.transition.my_transition);

            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_bottom);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_right);
            TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.slide_left);

            newFragment.setSharedElementEnterTransition(transition);
            newFragment.setSharedElementReturnTransition(transition);
            newFragment.setEnterTransition(new Fade());
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_layout, newFragment)
                    .commit();
        } else {
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, newFragment)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Destination and Route are stored as Parcelables under the EXTRA_ keys, nulls included.
        outState.putParcelable(EXTRA_DESTINATION, mDestination);
        outState.putParcelable(EXTRA_ROUTE, mSelectedRoute);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Hide snackbar message.
        SnackbarHelper.hideSnackbar();

        // An open menu absorbs the back press; the screen underneath is left alone until the next
        // press.
        if (mNavigationMenu.isMenuShowing()) {
            mNavigationMenu.toggle();
            return;
        }

        Fragment fragment = getFragmentManager().findFragmentById(R.id.container_layout);
        // getTag is checked for null before equals, so untagged fragments fall through. A
        // timetable shown with the "bookmark" tag returns to the search screen and hands over its
        // container and date views as shared elements, in place of the default back behavior.
        if (fragment != null
                && fragment.getTag() != null
                && fragment.getTag().equals("bookmark")
                && fragment instanceof TimetableFragment) {
            View container = ((TimetableFragment) fragment).getContainer();
            View date = ((TimetableFragment) fragment).getDate();
            openDestination(container, date);
        } else {
            // Pops a back-stack entry if one exists; otherwise the activity finishes.
            super.onBackPressed();
        }
    }
}
