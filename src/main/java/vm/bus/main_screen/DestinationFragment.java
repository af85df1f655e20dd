/*
 * Shows the current trip, with its origin, destination and date, from the Destination held by
 * CurrentDataStorage, and sends taps to the screens that change it. onCreateView binds the views,
 * reads the destination's two points and date into fields and fills the titles. checkState then
 * shows the search button only when both points have ids, the ids differ and a date exists. A tap
 * on a point, the date or search replaces this fragment in R.id.container_layout with
 * SearchPointFragment, CalendarFragment or TimetableFragment and adds the change to the back
 * stack. On Lollipop and later the card and titles animate as shared elements.
 */
package vm.bus.main_screen;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import vm.bus.AppCallbacks;
import vm.bus.Constants;
import vm.bus.R;
import vm.bus.model.Destination;
import vm.bus.model.Point;
import vm.bus.model.SelectedDate;
import vm.bus.timetable.TimetableFragment;
import vm.bus.utils.CurrentDataStorage;
import vm.bus.utils.DateTimeFormatter;

public class DestinationFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.ll_from)
    LinearLayout mllFrom;
    @BindView(R.id.ll_to)
    LinearLayout mllTo;
    @BindView(R.id.tv_from_title)
    TextView mtvFrom;
    @BindView(R.id.tv_to_title)
    TextView mtvTo;
    @BindView(R.id.tv_hint_from)
    TextView mtvHintFrom;
    @BindView(R.id.tv_hint_to)
    TextView mtvHintTo;
    @BindView(R.id.cv_container)
    CardView mcvContainer;
    @BindView(R.id.ll_date)
    LinearLayout mllDate;
    @BindView(R.id.tv_date_title)
    TextView mtvDate;
    @BindView(R.id.ib_swap)
    ImageButton mibSwap;
    @BindView(R.id.btn_search)
    Button mbtnSearch;

    /**
     * The shared trip from the storage singleton. The point and date fields below are copied from
     * it in onCreateView, so changes made on the other screens appear when this view is created
     * again after the back stack pops.
     */
    private Destination mDestination;
    private AppCallbacks mCallback;
    private Unbinder mUnbinder;
    private Point mPointFrom;
    private Point mPointTo;
    private SelectedDate mSelectedDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_destination, container, false);
        rootView.setPadding(0, getLayoutPaddingTop(), 0, 0);
        mUnbinder = ButterKnife.bind(this, rootView);
        // The destination is read here rather than in onCreate, so each new view picks up the
        // latest points and date.
        mCallback = CurrentDataStorage.getInstance();
        mDestination = mCallback.getDestination();

        // The destination and both points must be non-null here, because their names are read
        // without checks.
        mPointFrom = mDestination.getPointFrom();
        mPointTo = mDestination.getPointTo();
        mSelectedDate = mDestination.getDate();

        mtvFrom.setText(mPointFrom.getName());
        mtvTo.setText(mPointTo.getName());
        mtvDate.setText(DateTimeFormatter.getDate(getActivity(), mSelectedDate));

        mllFrom.setOnClickListener(this);
        mllTo.setOnClickListener(this);
        mllDate.setOnClickListener(this);
        mibSwap.setOnClickListener(this);
        mbtnSearch.setOnClickListener(this);
        // Runs after the fields and titles are set, since it tests those fields.
        checkState();
        return rootView;
    }

    /**
     * Hides search unless the trip is complete. For example, from "a" and to "b" with a date gives
     * VISIBLE. From "a" and to "a", or any null id, gives INVISIBLE.
     */
    private void checkState() {
        boolean isSuccess = true;
        if (mPointFrom.getYid() == null) {
            isSuccess = false;
        }
        if (mPointTo.getYid() == null) {
            isSuccess = false;
        }
        if (mSelectedDate == null) {
            isSuccess = false;
        }
        if (mPointFrom.getYid() != null &&
                mPointTo != null &&
                mPointFrom.getYid().equals(mPointTo.getYid())) {
            isSuccess = false;
        }
        // INVISIBLE keeps the button's space in the layout, so nothing shifts when it appears.
        mbtnSearch.setVisibility(isSuccess ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_from:
                // STATE_FROM opens the origin picker. Any other state, here STATE_TO, opens the
                // destination picker. The same value chooses the shared views in
                // showSearchPointFragment.
                showSearchPointFragment(Constants.STATE_FROM);
                break;
            case R.id.ll_to:
                showSearchPointFragment(Constants.STATE_TO);
                break;
            case R.id.ib_swap:
                swapPoints();
                break;
            case R.id.ll_date:
                showCalendar();
                break;
            case R.id.btn_search:
                openSearchFragment();
                break;

        }
    }

    /**
     * The card and the date title are shared under the names "container" and "all_days". Only
     * views in TimetableFragment that carry the same transition names animate from them.
     */
    public void openSearchFragment() {
        Fragment fragment = new TimetableFragment();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition changeTransform = TransitionInflater.from(getActivity()).
                    inflateTransition(R.transition.my_transition);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_top);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_bottom);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_right);
            TransitionInflater.from(getActivity()).
                    inflateTransition(android.R.transition.slide_left);
            // The same transition is used for entering and returning, so the card animates both
            // ways.
            fragment.setSharedElementEnterTransition(changeTransform);
            fragment.setSharedElementReturnTransition(changeTransform);
            fragment.setEnterTransition(new Fade());
            getActivity().getFragmentManager().beginTransaction()
                    .addSharedElement(mcvContainer, "container")
                    .addSharedElement(mtvDate, "all_days")
                    .replace(R.id.container_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            // Shared-element transitions need API 21, so older devices get a plain fade.
            getActivity().getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Returns the bound card, which is null after onDestroyView.
     */
    public View getContainer() {
        return mcvContainer;
    }

    /**
     * Returns the bound date title, which is null after onDestroyView.
     */
    public View getDate() {
        return mtvDate;
    }

    /**
     * Swaps the points in the destination first, then reloads both fields from it, so the fields
     * match the stored trip. checkState is not run again, because its tests give the same result
     * with the points swapped.
     */
    private void swapPoints() {
        if (mDestination != null || mPointFrom != null || mPointTo != null) {
            Animation animationRotateCenter = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            if (mibSwap != null) {
                mibSwap.startAnimation(animationRotateCenter);
            }
            mDestination.swapPoints();
            mPointTo = mDestination.getPointTo();
            mPointFrom = mDestination.getPointFrom();
            // Each title fades out over 50 ms, takes the new name in the end action and fades back
            // in over 50 ms. The null checks cover a view unbound before the fade ends, because
            // unbind nulls the view fields.
            mtvFrom.animate().alpha(0).setDuration(50).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mtvFrom != null && mPointFrom != null) {
                        mtvFrom.setText(mPointFrom.getName());
                        mtvFrom.animate().alpha(1).setDuration(50);
                    }
                }
            });
            mtvTo.animate().alpha(0).setDuration(50).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mtvTo != null && mPointTo != null) {
                        mtvTo.setText(mPointTo.getName());
                        mtvTo.animate().alpha(1).setDuration(50);
                    }
                }
            });
        }
    }


    /**
     * The state is passed to the picker and also chooses which hint and title views are shared and
     * under which names. The card is always shared as "container".
     */
    private void showSearchPointFragment(int state) {
        Fragment fragment = SearchPointFragment.newInstance(state);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String textViewTitle;
            String textViewDestination;
            View viewTitle;
            View viewDestination;
            if (state == Constants.STATE_FROM) {
                textViewTitle = "hint_from";
                textViewDestination = "title_from";
                viewTitle = mtvHintFrom;
                viewDestination = mtvFrom;
            } else {
                textViewTitle = "hint_to";
                textViewDestination = "title_to";
                viewTitle = mtvHintTo;
                viewDestination = mtvTo;
            }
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
                    .addSharedElement(viewTitle, textViewTitle)
                    .addSharedElement(mcvContainer, "container")
                    .addSharedElement(viewDestination, textViewDestination)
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
     * Only the card is shared with the calendar, under "container".
     */
    private void showCalendar() {
        Fragment fragment = new CalendarFragment();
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
     * Top padding is the status bar height plus 5 pixels, so the content starts below the bar.
     */
    protected int getLayoutPaddingTop() {
        return getStatusBarHeight() + 5;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. An id of 0 means it was not found, and the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. The swap animations check for the resulting nulls.
        mUnbinder.unbind();
    }
}
