/*
 * Base for the Robolectric tests, run with a Russian locale and a tall screen. Before each test
 * AppHost starts the local HTTP server. After each test, every static field of the listed
 * singleton classes that holds its own type is set to null, so the next test builds fresh
 * managers. Helpers set the starting trip in CurrentDataStorage, launch the activity, read the
 * screen as text, tap by text, and run named steps such as rotate or back, keeping controller on
 * the current activity.
 */
package vm.bus;

import android.app.Activity;
import android.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import stubs.AppHost;
import vm.bus.main_screen.CalendarFragment;
import vm.bus.model.Destination;
import vm.bus.model.Point;
import vm.bus.model.SelectedDate;
import vm.bus.utils.BookmarkManager;
import vm.bus.utils.CurrentDataStorage;
import vm.bus.utils.PreferenceManager;
import vm.bus.utils.PresenterManager;
import vm.bus.utils.SearchManager;
import vm.bus.utils.db.DataBaseManager;

/**
 * Runs the app as the start command does, against the stand-in server, and gives every test the
 * app's singletons anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-w411dp-h1500dp")
public abstract class AppTest {
    /**
     * The yids are the ids the server answers to, and tests compare against them directly, for
     * example c14 for TVER.
     */
    protected static final Point MOSCOW = new Point("Москва", "Россия", "c213");
    protected static final Point TVER = new Point("Тверь", "Тверская область", "c14");
    protected static final Point VLADIMIR = new Point("Владимир", "Владимирская область", "c192");

    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        AppHost.startServer();
    }

    @After
    public void resetSingletons() throws Exception {
        // Only fields whose type is the class itself are cleared, so a class's other static fields
        // stay as they are.
        for (Class<?> type : new Class<?>[]{PreferenceManager.class, DataBaseManager.class, SearchManager.class,
                BookmarkManager.class, CurrentDataStorage.class, PresenterManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Starts the app for a returning user, whose menu stays closed: the first visit is StartTest's.
     */
    protected Activity launch() throws Exception {
        // When no visit is recorded yet, isFirstVisit is asked once before launching, so the
        // launch itself is not treated as the first visit.
        if (PreferenceManager.getManager().getVisitCount() == 0) {
            PreferenceManager.getManager().isFirstVisit();
        }
        controller = AppHost.launch();
        return controller.get();
    }

    /**
     * Sets the trip that the search form starts with; a null date is "all days".
     */
    protected static Destination trip(Point from, Point to, SelectedDate date) {
        // The Destination held by CurrentDataStorage is changed in place and returned, so a test
        // can keep the reference and see what the screens later write into it.
        Destination destination = CurrentDataStorage.getInstance().getDestination();
        destination.setPointFrom(from);
        destination.setPointTo(to);
        if (date == null) {
            // A null date clears the held SelectedDate, so the trip keeps the same date object.
            destination.getDate().clear();
        } else {
            destination.setDate(date);
        }
        return destination;
    }

    protected Fragment screenFragment() {
        // The fragment in the container layout is the current screen; after a rebuild this reads
        // the new activity's instance.
        return controller.get().getFragmentManager().findFragmentById(R.id.container_layout);
    }

    protected String screen() {
        return AppHost.screen(controller.get());
    }

    protected void tap(String text) {
        AppHost.tap(controller.get(), text);
    }

    /**
     * Picks the 15th of next month on the calendar screen, as a tap on that day does.
     */
    protected Calendar pickDay() {
        Calendar day = Calendar.getInstance();
        // The month is added first and the day set after, so the 15th always exists. Example: from
        // January 31 the add lands in February, and then February 15 is picked.
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        ((CalendarFragment) screenFragment()).onDateSelected((MaterialCalendarView) controller.get().findViewById(R.id.calendarView),
                CalendarDay.from(day), true);
        // onDateSelected is called directly on the fragment with selected set to true, and settle
        // runs before the caller reads the screen.
        AppHost.settle();
        return day;
    }

    protected static String month(Calendar day) {
        // Month names come from the default locale's DateFormatSymbols, so they match the screen
        // text only while that locale is the one the app shows.
        return new DateFormatSymbols().getMonths()[day.get(Calendar.MONTH)];
    }

    protected void step(String step) throws Exception {
        // The returned controller is kept, because a step such as rotate leaves a different
        // activity.
        controller = AppHost.perform(controller, step);
    }
}
