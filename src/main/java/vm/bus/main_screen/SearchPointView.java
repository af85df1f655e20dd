/*
 * Callbacks the presenter uses to show results and search progress.
 */
package vm.bus.main_screen;

import java.util.List;

import vm.bus.model.Point;

public interface SearchPointView {
    void setData(List<Point> points);
    void showProgress();
    void hideProgress();
}
