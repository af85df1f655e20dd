/*
 * Holds the destination and selected route that screens share through AppCallbacks, in a singleton
 * built on first use. A new instance starts with a fresh Destination dated today.
 */
package vm.bus.utils;

import java.util.Calendar;

import vm.bus.AppCallbacks;
import vm.bus.model.Destination;
import vm.bus.model.Route;
import vm.bus.model.SelectedDate;

public class CurrentDataStorage implements AppCallbacks{

    private static CurrentDataStorage sDataStorage;

    private Destination mDestination;
    /**
     * Null until setRoute is called.
     */
    private Route mSelectedRoute;

    private CurrentDataStorage() {
        mDestination = new Destination();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is stored unchanged; getQueryDate adds 1
        // later.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        SelectedDate date = new SelectedDate(day,month,year,dayOfWeek);
        mDestination.setDate(date);
    }

    @Override
    public Destination getDestination() {
        return mDestination;
    }

    @Override
    public void setDestination(Destination destination) {
        // Replaces the whole object, with no null check.
        mDestination = destination;
    }

    public static CurrentDataStorage getInstance() {
        if (sDataStorage == null)
            sDataStorage = new CurrentDataStorage();
        return sDataStorage;
    }

    @Override
    public Route getRoute() {
        return mSelectedRoute;
    }

    @Override
    public void setRoute(Route route) {
        mSelectedRoute = route;
    }

}
