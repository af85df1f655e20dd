/*
 * Callbacks a presenter uses to drive the timetable screen: route list, error and update notices,
 * spinners and bookmark checkbox state.
 */
package vm.bus.timetable;

import java.util.List;

import vm.bus.model.Route;

public interface TimetableView {

    void setData(List<Route> data);

    void showConnectionError();

    void showDataUpdate();

    void showProgress();

    void hideProgress();

    void isBookmark(boolean isBookmark);

    void showBookmarkProgress();

    void hideBookmarkProgress();

}
