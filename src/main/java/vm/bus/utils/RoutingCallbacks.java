/*
 * Declares two navigation callbacks: one selects search, and the other opens a destination from
 * two views.
 */
package vm.bus.utils;

import android.view.View;

public interface RoutingCallbacks {

    void selectSearch();
    void openDestination(View from, View to);

}
