/*
 * Contract for reading and replacing the shared route and destination.
 */
package vm.bus;

import vm.bus.model.Destination;
import vm.bus.model.Route;

public interface AppCallbacks {

    Route getRoute();

    Destination getDestination();

    void setDestination(Destination destination);

    void setRoute(Route route);
}
