/*
 * Lets the user pick a travel date on a calendar, or choose all days, and writes the choice into
 * the Destination held by CurrentDataStorage before going back. onCreate reads the destination and
 * its SelectedDate before onCreateView uses that date to set the shown month and the preselected
 * day. Both a calendar selection and the all-days button update that SelectedDate, set it back on
 * the destination and then leave the screen. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package vm.bus.main_screen;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;

import vm.bus.AppCallbacks;
import vm.bus.R;
import vm.bus.model.Destination;
import vm.bus.model.SelectedDate;
import vm.bus.utils.CurrentDataStorage;

public class CalendarFragment extends Fragment implements OnDateSelectedListener, View.OnClickListener {
    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @BindView(R.id.btn_all_days)
    Button mbtnAllDays;
    @BindView(R.id.iv_back)
    ImageView mivBack;

    /**
     * The storage singleton, seen through AppCallbacks, is the only source of the destination this
     * screen edits.
     */
    private AppCallbacks mCallback;
    private Unbinder mUnbinder;
    private Destination mDestination;
    private SelectedDate mSelectedDate;
    private static final String ARG_SELECTED_DATE = "date";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_all_days:
                if (mDestination != null || mSelectedDate != null) {
                    // The cleared date is set back on the destination. The transition name set
                    // next is the same name DestinationFragment gives its date title when it opens
                    // the timetable.
                    mSelectedDate.clear();
                    mDestination.setDate(mSelectedDate);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mbtnAllDays.setTransitionName("all_days");
                    }
                }
                // The fragment is closed whether or not a date was changed.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (mDestination != null || mSelectedDate != null) {
            // Day, month and year are copied as CalendarDay holds them. The day of week comes from
            // its Calendar, so it uses the Calendar.DAY_OF_WEEK values.
            mSelectedDate.setDay(date.getDay());
            mSelectedDate.setMonth(date.getMonth());
            mSelectedDate.setYear(date.getYear());
            mSelectedDate.setDayOfWeek(date.getCalendar().get(Calendar.DAY_OF_WEEK));
            mDestination.setDate(mSelectedDate);
        }
        // Any selection closes the calendar at once.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mSelectedDate is set by the time the calendar is filled.
        mCallback = CurrentDataStorage.getInstance();
        mDestination = mCallback.getDestination();
        if (mDestination != null) {
            mSelectedDate = mDestination.getDate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        rootView.setPadding(0, getLayoutPaddingTop(), 0, 0);
        mUnbinder = ButterKnife.bind(this, rootView);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH);
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        // Today is the minimum date, so earlier days can't be selected. Calendar.MONTH is passed
        // straight to CalendarDay.from.
        mCalendarView.state().edit()
                .setMinimumDate(CalendarDay.from(currentYear, currentMonth, currentDay)).commit();

        // mSelectedDate must be non-null here, so the destination must already hold a date.
        mCalendarView.setCurrentDate(CalendarDay.from(mSelectedDate.getYear(), mSelectedDate.getMonth(), mSelectedDate.getDay()));
        mCalendarView.setDateSelected(CalendarDay.from(mSelectedDate.getYear(), mSelectedDate.getMonth(), mSelectedDate.getDay()), true);
        mCalendarView.setOnDateChangedListener(this);
        mbtnAllDays.setOnClickListener(this);
        mivBack.setOnClickListener(this);
        return rootView;
    }

    /**
     * Top padding is the status bar height plus 5 pixels. For example, a 63-pixel bar gives 68.
     */
    protected int getLayoutPaddingTop() {
        return getStatusBarHeight() + 5;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. If it is not found, the id is 0 and the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null.
        mUnbinder.unbind();
    }
}
