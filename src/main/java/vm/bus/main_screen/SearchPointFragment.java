/*
 * Lets the user pick the origin or destination point of a trip by typing a query, running a search
 * and tapping a result. onCreate reads the direction argument and the shared Destination from
 * CurrentDataStorage. onCreateView fills the field with the current point's name and lists the
 * search history. The keyboard's search action sends the text to SearchPointPresenter, which
 * answers through setData, showProgress and hideProgress while bound between onResume and onPause.
 * Tapping a result writes it into the Destination, hands it to SearchManager and goes back.
 */
package vm.bus.main_screen;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import vm.bus.AppCallbacks;
import vm.bus.Constants;
import vm.bus.R;
import vm.bus.model.Destination;
import vm.bus.model.Point;
import vm.bus.utils.CurrentDataStorage;
import vm.bus.utils.PresenterManager;
import vm.bus.utils.SearchManager;
import vm.bus.utils.SnackbarHelper;

/**
 * Screen for choosing the origin (STATE_FROM) or the destination (any other direction) of a trip.
 * The presenter is kept across recreation through PresenterManager.
 */
public class SearchPointFragment extends Fragment implements View.OnClickListener,
        SearchAdapter.OnItemClickListener, SearchPointView {

    /**
     * ButterKnife.bind in onCreateView fills the annotated fields, and onDestroyView sets them to
     * null again, so they are null whenever no view exists. They are not private because the
     * binding class in this package assigns them directly.
     */
    @BindView(R.id.iv_back)
    ImageView mivBack;
    @BindView(R.id.et_name)
    EditText metName;
    @BindView(R.id.tv_title)
    TextView mtvTitle;
    @BindView(R.id.tv_fake_name)
    TextView mtvFakeName;
    @BindView(R.id.rv_search)
    RecyclerView mRecyclerView;
    @BindView(R.id.ib_clear)
    ImageButton mibClear;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.placeholder)
    View mviewPlaceholder;

    private static final String ARG_DIRECTION = "direction";
    private static final String ARG_CALLBACK = "callback";
    private static final String ARG_POINT = "point";

    /**
     * mDirection is the title text and mPoint is the point whose name pre-fills the field;
     * onCreate picks both from mStateDirection.
     */
    private String mDirection;
    private Point mPoint;
    private int mStateDirection;
    /**
     * When CurrentDataStorage already holds a Destination, this is that same object, so
     * onItemClick edits it in place.
     */
    private Destination mDestination;
    private SearchAdapter mAdapter;
    private AppCallbacks mCallback;
    private Unbinder unbinder;
    private SearchPointPresenter mPresenter;

    @Override
    public void setData(List<Point> points) {
        // A null list is how a failed download reaches the view, while an empty list means the
        // search ran and matched nothing.
        if (points != null) {
            // History rows are dropped first, so after a search the list shows only results or the
            // placeholder.
            mAdapter.clearHistory();
            if (points.size() > 0) {
                mAdapter.setPoints(points);
                mviewPlaceholder.setVisibility(View.GONE);
            } else {
                mAdapter.clearData();
                mviewPlaceholder.setVisibility(View.VISIBLE);
            }
        } else {
            mviewPlaceholder.setVisibility(View.GONE);
            // The snackbar stays until dismissed, and its action reruns searchPoints on the
            // current text; any edit, the clear button or a new search hides it.
            SnackbarHelper.showNetworkError(mtvTitle, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchPoints();
                }
            });
        }
    }

    @Override
    public void onItemClick(Point point) {
        if (mDestination == null) {
            mDestination = new Destination();
        }

        // Same rule as onCreate: STATE_FROM sets the from-point, anything else sets the to-point.
        if (mStateDirection == Constants.STATE_FROM) {
            mDestination.setPointFrom(point);
        } else {
            mDestination.setPointTo(point);
        }

        // The Destination is updated before onBackPressed, so the previous screen finds the new
        // point when it returns.
        metName.setText(point.getName());
        SearchManager.getManager().setCity(point);
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                hideKeyboard();
                getActivity().onBackPressed();
                break;
            case R.id.ib_clear:
                // Clearing removes any error snackbar, empties the field and the list, then
                // refocuses the field and asks for the keyboard for a new query.
                SnackbarHelper.hideSnackbar();
                metName.setText(null);
                mAdapter.clear();
                showKeyboard(metName);
                break;
        }
    }

    public SearchPointFragment() {
    }

    /**
     * STATE_FROM opens the origin picker; any other value opens the destination picker.
     */
    public static SearchPointFragment newInstance(int direction) {
        SearchPointFragment fragment = new SearchPointFragment();

        Bundle args = new Bundle();

        args.putInt(ARG_DIRECTION, direction);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, the direction stays 0 (STATE_FROM) and the screen acts as the origin
        // picker.
        if (getArguments() != null) {
            mStateDirection = getArguments().getInt(ARG_DIRECTION);
        }

        // The storage singleton serves as the AppCallbacks; when it has no Destination, a fresh
        // one is used only inside this fragment.
        mCallback = CurrentDataStorage.getInstance();
        mDestination = mCallback.getDestination();

        if (mDestination == null) {
            mDestination = new Destination();
        }

        if (mStateDirection == Constants.STATE_FROM) {
            mDirection = "Откуда";
            mPoint = mDestination.getPointFrom();
        } else {
            mDirection = "Куда";
            mPoint = mDestination.getPointTo();
        }

        // restorePresenter returns the presenter stored in onSaveInstanceState, or null on a first
        // creation, so a search in progress survives recreation.
        mPresenter = (SearchPointPresenter) PresenterManager.getInstance().restorePresenter(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = new SearchPointPresenter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search,
                container,
                false);
        // Top padding is the status bar height plus 5 px; for example, a 72 px status bar gives 77
        // px.
        rootView.setPadding(0, getLayoutPaddingTop(),0,0);
        unbinder = ButterKnife.bind(this, rootView);
        // Transition names exist only from Lollipop; for the origin, the title gets "hint_from"
        // and the hidden name view "title_from", so a shared element transition pairs them with
        // views bearing the same names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionNameTitle;
            String transitionNameDestination;

            if (mStateDirection == Constants.STATE_FROM) {
                transitionNameTitle = "hint_from";
                transitionNameDestination = "title_from";
            } else {
                transitionNameTitle = "hint_to";
                transitionNameDestination = "title_to";
            }
            mtvTitle.setTransitionName(transitionNameTitle);
            mtvFakeName.setTransitionName(transitionNameDestination);
        }

        String pointName = mPoint.getName();
        metName.setText(pointName);
        mtvTitle.setText(mDirection);
        mivBack.setOnClickListener(this);
        mibClear.setOnClickListener(this);

        mAdapter = new SearchAdapter();
        mAdapter.setClickListener(this);
        // History is shown before any search; a null history leaves the list empty.
        List<Point> history = SearchManager.getManager().getCitiesHistory();
        if (history != null) {
            mAdapter.setHistoryPoints(history);
        }
        mRecyclerView.setAdapter(mAdapter);

        metName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action starts a search, and returning false still lets the
                // framework handle the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPoints();
                }
                return false;
            }
        });

        metName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit dismisses the snackbar, since an error refers to the earlier query.
                SnackbarHelper.hideSnackbar();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        return rootView;
    }

    private void searchPoints() {
        // The null check matters because the snackbar's retry can fire after onDestroyView has set
        // the bound fields to null.
        if (metName != null) {
            Spannable span = metName.getText();
            if (span != null) {
                mPresenter.searchPoints(span.toString());
                SnackbarHelper.hideSnackbar();
                hideKeyboard();
                metName.clearFocus();
            }
        }
    }

    @Override
    public void showProgress() {
        // The progress bar and the clear button share a slot and swap visibility; the guard skips
        // the swap when no view is bound.
        if (mProgressBar != null && mibClear != null) {
            mibClear.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null && mibClear != null) {
            mProgressBar.setVisibility(View.GONE);
            mibClear.setVisibility(View.VISIBLE);
        }
    }

    protected int getLayoutPaddingTop(){
        return getStatusBarHeight()+5;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // The system dimension is looked up by name; an id of 0 means it was not found, and the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the window token of the focused view; with nothing
        // focused this does nothing.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showKeyboard(View view) {
        if (view != null) {
            // Focus is requested first because showSoftInput works on the view that has focus.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind sets every bound field to null; it must run once for each onCreateView, since a
        // second call throws.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // PresenterManager stores the presenter against outState so that onCreate can get it back.
        PresenterManager.getInstance().savePresenter(mPresenter, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding in onResume and unbinding in onPause limits the presenter's calls on this
        // fragment to the time it is in the foreground.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unbindView();
    }
}
