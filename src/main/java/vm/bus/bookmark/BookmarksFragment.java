/*
 * Screen that lists bookmarks. Its presenter is restored from saved state or created new, bound on
 * resume, unbound on pause and saved with the instance state. The presenter delivers the list
 * through setData, which hides the loading spinner and fills the adapter. A row tap puts the
 * bookmark's destination into the app-wide store and opens the timetable with an empty back stack.
 * A delete tap goes to the presenter, which later calls hideBookmarkProgress so the row can be
 * removed.
 */
package vm.bus.bookmark;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import vm.bus.App;
import vm.bus.AppCallbacks;
import vm.bus.R;
import vm.bus.model.Bookmark;
import vm.bus.timetable.TimetableFragment;
import vm.bus.utils.CurrentDataStorage;
import vm.bus.utils.PresenterManager;
import vm.bus.utils.RoutingCallbacks;

public class BookmarksFragment extends Fragment implements BookmarksView, BookmarksAdapter.OnItemClickListener {

    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    private Unbinder mUnbinder;
    private BookmarksPresenter mPresenter;
    private RoutingCallbacks mRoutingCallbacks;
    private AppCallbacks mAppCallbacks;
    private BookmarksAdapter mAdapter;

    @Override
    public void setData(List<Bookmark> bookmarks) {
        hideProgress();
        // A null list leaves the adapter's contents unchanged, but the spinner is still hidden.
        if (bookmarks != null)
            mAdapter.setBookmarks(bookmarks);
    }

    /**
     * Runs when a non-pending row is tapped: it sets the current destination, then switches to the
     * timetable.
     */
    @Override
    public void onItemClick(Bookmark bookmark) {
        mAppCallbacks.setDestination(bookmark.getDestination().copyDestination());
        openTimetable();
    }

    @Override
    public void onItemDelete(Bookmark bookmark, int position) {
        // By the time the row shows its spinner, this call has already returned, because the
        // adapter marks the row after notifying this listener.
        mPresenter.deleteFromBookmarks(bookmark);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().trackScreenView("Bookmarks");
        mAppCallbacks = CurrentDataStorage.getInstance();
        // Restoring the presenter lets it outlive a recreation of the fragment; when none comes
        // back, a new one is created.
        mPresenter = (BookmarksPresenter) PresenterManager.getInstance().restorePresenter(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = new BookmarksPresenter();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        // Top padding is the status bar height plus 5 pixels. For example, a 63 px status bar
        // gives 68.
        rootView.setPadding(0, getLayoutPaddingTop(), 0, 0);
        mUnbinder = ButterKnife.bind(this, rootView);
        // Stays visible until the presenter's first setData.
        showProgress();
        // A fresh, empty adapter for each created view; it fills only when setData arrives.
        mAdapter = new BookmarksAdapter();
        mAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    private void showProgress() {
        // The check covers calls made while no view is bound.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideBookmarkProgress(Bookmark bookmark) {
        // mAdapter is null before the first onCreateView.
        if (mAdapter != null)
            mAdapter.deleteFromBookmark(bookmark);

    }

    private void openTimetable() {
        mRoutingCallbacks.selectSearch();
        final TimetableFragment fragment = new TimetableFragment();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, so the timetable
        // replaces the container with nothing to go back to.
        getActivity().getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Transition classes exist only from Lollipop on; the custom transition is used for
        // shared-element enter and return, with a fade for the enter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition changeTrans = TransitionInflater.from(getActivity()).inflateTransition(R.transition.my_transition);
            TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.slide_bottom);
            TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.slide_right);
            TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.slide_left);
            fragment.setSharedElementEnterTransition(changeTrans);
            fragment.setSharedElementReturnTransition(changeTrans);
            fragment.setEnterTransition(new Fade());
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.container_layout, fragment, "bookmark")
                    .commit();
        } else {
            // Older platforms get a plain fragment fade instead.
            getActivity().getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, fragment, "bookmark")
                    .commit();
        }

    }

    protected int getLayoutPaddingTop() {
        return getStatusBarHeight() + 5;
    }


    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's dimension by name. A result of 0 means it was not found, which
        // leaves the padding at 5.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter reaches this view only between resume and pause.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unbindView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the presenter so onCreate can get it back.
        PresenterManager.getInstance().savePresenter(mPresenter, outState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings created in onCreateView.
        mUnbinder.unbind();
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
        mAppCallbacks = null;
    }

    /**
     * Platforms below API 23 call only this overload; newer ones call both, and both assign the
     * same activity.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRoutingCallbacks = (RoutingCallbacks) activity;
    }
}
