/*
 * Loads a carrier and a route for the ids given at construction and hands them to a bound
 * DetailRouteView. Each value is downloaded on its own AsyncTask; on completion the result is
 * cached in a field and, if a view is bound, its progress is hidden and the value shown. loadData
 * starts a download only for a value still missing, updateView re-sends both cached values, and
 * setupDone reports true only when a view is bound and both values are cached.
 */
package vm.bus.detail_screen;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import vm.bus.BasePresenter;
import vm.bus.model.Carrier;
import vm.bus.model.RouteWrapper;
import vm.bus.network.Downloader;

public class DetailRoutePresenter extends BasePresenter<DetailRouteView> {

    /**
     * Both stay null until their download completes.
     */
    private Carrier mCarrier;
    private RouteWrapper mRouteWrapper;

    public void searchCarrier() {
        // The progress shown here is hidden in setCarrier when the result arrives.
        if (getView() != null) getView().showCarrierProgress();
        // Each call starts a new task; two calls run two downloads and the one finishing last sets
        // the field.
        new LoadCarrierTask().execute(mCarrierId);
    }

    public void searchRoute() {
        if (getView() != null) getView().showRouteProgress();
        new LoadRouteTask().execute(mRouteId);
    }

    private String mCarrierId;
    private String mRouteId;

    DetailRoutePresenter(String carrierId, String routeId) {
        mCarrierId = carrierId;
        mRouteId = routeId;
    }

    @Override
    public void bindView(@NonNull DetailRouteView view) {
        super.bindView(view);
    }

    @Override
    protected void loadData() {
        // Only missing values are fetched, so a call after both have loaded starts no download.
        if (mCarrier == null) {
            searchCarrier();
        }

        if (mRouteWrapper == null) {
            searchRoute();
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @Override
    protected void updateView() {
        // May pass null for a value whose download is still running.
        if (getView() != null) {
            getView().setCarrier(mCarrier);
            getView().setRoute(mRouteWrapper);
        }
    }

    private void setCarrier(Carrier carrier) {
        mCarrier = carrier;
        // With no view bound the result is only cached, and updateView can deliver it later.
        if (getView() != null) {
            getView().hideCarrierProgress();
            getView().setCarrier(carrier);
        }
    }

    private void setRoute(RouteWrapper route) {
        mRouteWrapper = route;
        if (getView() != null) {
            getView().hideRouteProgress();
            getView().setRoute(route);
        }
    }

    @Override
    protected boolean setupDone() {
        return getView() != null && mCarrier != null && mRouteWrapper != null;
    }

    private class LoadRouteTask extends AsyncTask<String, Void, RouteWrapper> {

        @Override
        protected RouteWrapper doInBackground(String... params) {
            // Runs on a worker thread; params[0] is the id given to execute.
            return new Downloader().getRoute(params[0]);
        }

        @Override
        protected void onPostExecute(RouteWrapper routeWrapper) {
            super.onPostExecute(routeWrapper);
            // onPostExecute runs on the main thread, so the view may be touched here; as an inner
            // class the task calls the presenter's setter directly.
            setRoute(routeWrapper);
        }
    }

    private class LoadCarrierTask extends AsyncTask<String, Void, Carrier> {

        @Override
        protected Carrier doInBackground(String... params) {
            return new Downloader().getCarrier(params[0]);
        }

        @Override
        protected void onPostExecute(Carrier carrier) {
            super.onPostExecute(carrier);
            setCarrier(carrier);
        }
    }
}
