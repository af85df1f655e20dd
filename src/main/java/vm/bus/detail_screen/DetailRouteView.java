/*
 * Callbacks a presenter uses to toggle separate carrier and route progress and show loaded
 * results.
 */
package vm.bus.detail_screen;

import vm.bus.model.Carrier;
import vm.bus.model.RouteWrapper;

public interface DetailRouteView {

    void showCarrierProgress();

    void hideCarrierProgress();

    void showRouteProgress();

    void hideRouteProgress();

    void setCarrier(Carrier carrier);

    void setRoute(RouteWrapper route);
}
