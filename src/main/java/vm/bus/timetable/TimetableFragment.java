/*
 * Shows the timetable for the destination kept in CurrentDataStorage: a header with origin, target
 * and date, a swipe-to-refresh list of routes, and a bookmark checkbox. It is the passive view of
 * TimetablePresenter. onCreate restores the presenter saved through PresenterManager or builds a
 * new one, onResume binds this fragment to it and onPause unbinds it, and in between the presenter
 * pushes routes, spinners and bookmark state back through the TimetableView methods. User actions
 * either go to the presenter (refresh, swap, bookmark) or replace container_layout with
 * CalendarFragment or RouteDetailFragment on the back stack. A missing destination or a blank
 * point name sends the user back to destination selection.
 */
package vm.bus.timetable;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import vm.bus.AppCallbacks;
import vm.bus.R;
import vm.bus.detail_screen.RouteDetailFragment;
import vm.bus.main_screen.CalendarFragment;
import vm.bus.model.Destination;
import vm.bus.model.Route;
import vm.bus.utils.CurrentDataStorage;
import vm.bus.utils.DateTimeFormatter;
import vm.bus.utils.PresenterManager;
import vm.bus.utils.RoutingCallbacks;
import vm.bus.utils.SnackbarHelper;
import vm.bus.utils.StringHelper;

public class TimetableFragment extends Fragment
        implements TimetableView,
        TimetableAdapter.OnItemClickListener,
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_DESTINATION = "destination";

    /**
     * ButterKnife.bind in onCreateView fills these fields, and mUnbinder nulls them again in
     * onDestroyView, so presenter callbacks that can arrive after the view is gone check them for
     * null.
     */
    @BindView(R.id.tv_to) TextView mtvTo;
    @BindView(R.id.tv_from) TextView mtvFrom;
    @BindView(R.id.ib_swap) ImageButton mibSwap;
    @BindView(R.id.tv_date) TextView mtvDate;
    @BindView(R.id.ib_date) ImageButton mibDate;
    @BindView(R.id.iv_back) ImageView mivBack;
    @BindView(R.id.rv_timetable) RecyclerView mRecyclerView;
    @BindView(R.id.cv_container) CardView mcvContainer;
    @BindView(R.id.ib_bookmark) CheckBox mcbBookmark;
    @BindView(R.id.bookmark_container) View mBookmarkContainer;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_hint) View mviewHint;
    @BindView(R.id.progress) ProgressBar mProgressBar;
    @BindView(R.id.placeholder) View mviewPlaceholder;

    /**
     * Survives configuration changes: onSaveInstanceState hands it to PresenterManager and
     * onCreate takes it back, together with its cached routes and calendar flag.
     */
    private TimetablePresenter mPresenter;
    /**
     * This is the shared object from CurrentDataStorage. swapPoints changes it in place and then
     * passes the same instance back to the presenter.
     */
    private Destination mDestination;
    /**
     * Created only in onCreateView when a destination exists; setData, onResume and swapPoints use
     * it without a null check.
     */
    TimetableAdapter mTimetableAdapter;
    Unbinder mUnbinder;

    private boolean calendar = false;
    /**
     * The hosting activity, cast in onAttach and cleared in onDetach, which is why every use
     * checks for null.
     */
    private RoutingCallbacks mRoutingCallbacks;
    private AppCallbacks mAppCallbacks;

    /**
     * The list must be non-null because size() is read directly. An empty list clears the adapter
     * and shows the placeholder; any other list hides the placeholder and replaces the adapter's
     * rows.
     */
    @Override
    public void setData(List<Route> routes) {
        if (routes.size() > 0) {
            mviewPlaceholder.setVisibility(View.GONE);
            mTimetableAdapter.setRoutes(routes);
        } else {
            mTimetableAdapter.clear();
            mviewPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void isBookmark(boolean isBookmark) {
        // Guarded because the presenter may report bookmark state after onDestroyView has cleared
        // the binding.
        if (mcbBookmark != null) {
            mcbBookmark.setChecked(isBookmark);
        }
    }

    @Override
    public void showConnectionError() {
        // The Snackbar's retry action starts a fresh LoadTimetableTask for whatever destination
        // the presenter holds at that moment.
        SnackbarHelper.showNetworkError(mcvContainer, Snackbar.LENGTH_LONG, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.searchTimetable();
            }
        });
    }

    @Override
    public void showDataUpdate() {
        SnackbarHelper.showDataUpdate(mcvContainer);
    }

    /**
     * Puts the tapped route in the shared storage before the detail screen replaces this one.
     */
    @Override
    public void onItemClick(Route route) {
        mAppCallbacks.setRoute(route);
        openDetail();
    }

    /**
     * Declining the rating prompt needs no action on this screen.
     */
    @Override
    public void onRateCancelClick() {
    }

    @Override
    public void onRateClick() {
        // Tries the store app's market: URI first. If no activity handles it,
        // ActivityNotFoundException makes it fall back to the store's web page in a browser.
        String appPackageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the four views wired in onCreateView send clicks here; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.ib_swap:
                swapPoints();
                break;
            case R.id.ib_date:
                changeDate();
                break;
            // A CheckBox toggles its checked state before calling its click listener, so
            // changeBookmark sees the state the user just chose.
            case R.id.ib_bookmark:
                changeBookmark();
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.searchTimetable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The CurrentDataStorage singleton serves as AppCallbacks and holds both the destination
        // and the route chosen for the detail screen.
        mAppCallbacks = CurrentDataStorage.getInstance();
        mDestination = mAppCallbacks.getDestination();
        // onAttach has run before onCreate, so the host callbacks are normally set. Without a
        // destination the screen goes back to destination selection, but execution still continues
        // to the presenter setup below.
        if (mDestination == null) {
            if (mRoutingCallbacks != null) {
                mRoutingCallbacks.openDestination(null, null);
            } else {
                getActivity().onBackPressed();
            }
        }
        // When a presenter is restored, its cached routes and bookmark state are reused. Otherwise
        // a new one is built, and its constructor reads bookmark state for the destination
        // straight away.
        mPresenter = (TimetablePresenter) PresenterManager.getInstance().restorePresenter(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = new TimetablePresenter(mDestination);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
        // Pushes content below the status bar; see getLayoutPaddingTop for the value.
        rootView.setPadding(0, getLayoutPaddingTop(), 0, 0);
        // Must run before any bound field is touched. The returned Unbinder is kept so
        // onDestroyView can clear the fields.
        mUnbinder = ButterKnife.bind(this, rootView);
        // Repeats the onCreate guard. When it fires, the views below are never wired and the
        // adapter stays null.
        if (mDestination == null) {
            if (mRoutingCallbacks != null) {
                mRoutingCallbacks.openDestination(null, null);
            } else {
                getActivity().onBackPressed();
            }
        } else {
            String from = mDestination.getPointFrom().getName();
            String to = mDestination.getPointTo().getName();
            // A blank origin or target name also routes away, yet the header and list setup below
            // still runs.
            if (!StringHelper.notNullAndEmpty(from) || !StringHelper.notNullAndEmpty(to)) {
                if (mRoutingCallbacks != null) {
                    mRoutingCallbacks.openDestination(null, null);
                } else {
                    getActivity().onBackPressed();
                }
            }
            mRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh_colors));
            mtvFrom.setText(mDestination.getPointFrom().getName());
            mtvTo.setText(mDestination.getPointTo().getName());
            mtvDate.setText(DateTimeFormatter.getFullDate(getActivity(), mDestination.getDate()));
            // A new adapter is built each time the view is created, for example when popping back
            // from the calendar or detail screen. The presenter's bindView in onResume refills it.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mTimetableAdapter = new TimetableAdapter();
            mTimetableAdapter.setOnClickListener(this);
            mRecyclerView.setAdapter(mTimetableAdapter);
            mivBack.setOnClickListener(this);
            mibSwap.setOnClickListener(this);
            mibDate.setOnClickListener(this);
            mcbBookmark.setOnClickListener(this);
            // Touches on the whole container toggle the bookmark checkbox
            mBookmarkContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return mcbBookmark.onTouchEvent(motionEvent);
                }
            });
            mRefreshLayout.setOnRefreshListener(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding pushes cached routes at once, or shows progress and starts a load when nothing
        // is cached.
        mPresenter.bindView(this);
        // getCalendar is true only once after showCalendar set it, that is, on the first resume
        // after returning from the date picker. The list is then cleared and the timetable
        // reloaded for mDestination instead of showing old rows.
        if (mPresenter.getCalendar()) {
            mTimetableAdapter.clear();
            mPresenter.changeDestination(mDestination);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Results that arrive while paused stay in the presenter and are replayed on the next
        // bindView.
        mPresenter.unbindView();
    }

    @Override
    public void showProgress() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
        showBookmarkProgress();
    }

    @Override
    public void hideProgress() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        hideBookmarkProgress();
    }

    @Override
    public void hideBookmarkProgress() {
        // Both views are swapped together so the checkbox and its progress bar never show at the
        // same time.
        if (mProgressBar != null && mcbBookmark != null) {
            mProgressBar.setVisibility(View.GONE);
            mcbBookmark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBookmarkProgress() {
        if (mProgressBar != null && mcbBookmark != null) {
            mcbBookmark.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public View getContainer() {
        return mcvContainer;
    }

    public View getDate() {
        return mtvDate;
    }

    /**
     * Status bar height plus 5 px. For example, a 72 px status bar gives 77 px of top padding.
     */
    @SuppressWarnings("ResourceType")
    protected int getLayoutPaddingTop() {
        return getStatusBarHeight() + 5;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void swapPoints() {
        // Clears the old rows, swaps the endpoints on the shared destination and asks the
        // presenter to reload. It then rotates the swap button and cross-fades both names.
        if (mDestination != null) {
            mTimetableAdapter.clear();
            mDestination.swapPoints();
            mPresenter.changeDestination(mDestination);
            Animation animationRotateCenter = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            if (mibSwap != null) {
                mibSwap.startAnimation(animationRotateCenter);
            }
            // Each name fades out over 50 ms, takes its new text in the end action, then fades
            // back in. The end action rechecks the fields because the view may have been unbound
            // by then.
            mtvFrom.animate().alpha(0f).setDuration(50).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mtvFrom != null && mDestination != null && mDestination.getPointFrom() != null) {
                        mtvFrom.setText(mDestination.getPointFrom().getName());
                        mtvFrom.animate().alpha(1f).setDuration(50);
                    }
                }
            });
            mtvTo.animate().alpha(0f).setDuration(50).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mtvTo != null && mDestination != null && mDestination.getPointTo() != null) {
                        mtvTo.setText(mDestination.getPointTo().getName());
                        mtvTo.animate().alpha(1f).setDuration(50);
                    }
                }
            });
        } else {
            // Without host callbacks, nothing happens here.
            if (mRoutingCallbacks != null) {
                mRoutingCallbacks.openDestination(null, null);
            }
        }
    }

    private void changeBookmark() {
        // Reads the state the click just toggled: checked saves the current routes as a bookmark,
        // unchecked deletes the bookmark.
        if (mcbBookmark.isChecked()) {
            mPresenter.saveToBookmarks();
        } else {
            mPresenter.deleteFromBookmarks();
        }
    }

    private void changeDate() {
        showCalendar();
    }

    private void showCalendar() {
        // Set before navigating so that onResume, after the user returns from the calendar, knows
        // to reload.
        mPresenter.setCalendar(true);
        Fragment fragment = new CalendarFragment();
        // From Lollipop onward, the header card is shared with the new fragment under the name
        // "container", using my_transition for both enter and return, and the rest fades in. Older
        // versions get a plain fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition changeTransform = TransitionInflater.from(getActivity()).
                    inflateTransition(R.transition.my_transition);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_bottom);
            fragment.setSharedElementEnterTransition(changeTransform);
            fragment.setSharedElementReturnTransition(changeTransform);
            fragment.setEnterTransition(new Fade());
            getActivity().getFragmentManager().beginTransaction()
                    .addSharedElement(mcvContainer, "container")
                    .replace(R.id.container_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getActivity().getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Same navigation as showCalendar but leaves the calendar flag unset, so coming back from the
     * detail screen reuses the cached routes instead of reloading.
     */
    private void openDetail() {
        Fragment fragment = new RouteDetailFragment();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition changeTransform = TransitionInflater.from(getActivity()).
                    inflateTransition(R.transition.my_transition);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_bottom);
            fragment.setSharedElementEnterTransition(changeTransform);
            fragment.setSharedElementReturnTransition(changeTransform);
            fragment.setEnterTransition(new Fade());
            getActivity().getFragmentManager().beginTransaction()
                    .addSharedElement(mcvContainer, "container")
                    .replace(R.id.container_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getActivity().getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the presenter, with its cached data and any running tasks, across recreation of
        // the fragment.
        PresenterManager.getInstance().savePresenter(mPresenter, outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement RoutingCallbacks, or this cast throws
        // ClassCastException.
        mRoutingCallbacks = (RoutingCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRoutingCallbacks = null;
    }

    /**
     * The older Activity overload covers platform versions that do not call onAttach(Context).
     * Where both run, they assign the same host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRoutingCallbacks = (RoutingCallbacks) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. A second call would throw IllegalStateException from the
        // unbinder.
        mUnbinder.unbind();
    }
}
