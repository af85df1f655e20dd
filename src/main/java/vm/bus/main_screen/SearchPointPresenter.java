/*
 * Runs point searches for SearchPointView, answering from SearchManager's cache when it holds the
 * query and otherwise downloading in the background. Each result is kept in mData and pushed
 * through updateView, which also stops the progress indicator.
 */
package vm.bus.main_screen;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.util.List;

import vm.bus.BasePresenter;
import vm.bus.model.Point;
import vm.bus.network.Downloader;
import vm.bus.utils.SearchManager;

public class SearchPointPresenter
        extends BasePresenter<SearchPointView> {
    private List<Point> mData;

    public void searchPoints(String search) {
        if (getView() != null) {
            getView().showProgress();
        }
        // A null return means the query is not cached; a cached empty list still counts as an
        // answer.
        List<Point> points = SearchManager.getManager().getSearch(search);

        if (points == null) {
            new LoadPointTask().execute(search);
        } else {
            setData(points);
        }
    }

    @Override
    public void bindView(@NonNull SearchPointView view) {
        super.bindView(view);
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void updateView() {
        // If no view is bound when a result arrives, nothing is shown, but mData keeps the result.
        if (getView() != null) {
            getView().hideProgress();
            getView().setData(mData);
        }
    }

    private void setData(List<Point> data) {
        resetState();
        mData = data;
        updateView();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread; the query is
     * kept in mSearch so onPostExecute can cache under it.
     */
    private class LoadPointTask extends AsyncTask<String, Void, List<Point>> {
        private String mSearch;

        @Override
        protected List<Point> doInBackground(String... search) {
            mSearch = search[0];

            return new Downloader().getPoints(mSearch);
        }

        @Override
        protected void onPostExecute(List<Point> points) {
            super.onPostExecute(points);
            // Only successful downloads are cached, so a failed query goes to the network again
            // next time, while null still reaches the view as a network error.
            if (points != null) {
                SearchManager.getManager().setSearch(mSearch, points);
            }
            mSearch = "";
            setData(points);
        }
    }

    @Override
    protected boolean setupDone() {
        // Setup counts as done once a view is bound and a result is stored.
        return getView() != null && mData != null;
    }
}
