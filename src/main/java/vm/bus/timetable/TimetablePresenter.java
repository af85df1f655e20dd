/*
 * Loads the routes for one Destination, caches them, and keeps the bookmark state in step with
 * BookmarkManager. Network loads run in LoadTimetableTask; the result comes back on the main
 * thread through setData, is cached in mData, and is shown only while a view is bound. A
 * bookmarked destination first shows its stored routes from mBookmarkRoute, and a successful load
 * overwrites the stored copy. The view is held through a WeakReference, and anything that arrives
 * while unbound is replayed by bindView.
 */
package vm.bus.timetable;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;

import vm.bus.BasePresenter;
import vm.bus.model.Bookmark;
import vm.bus.model.Destination;
import vm.bus.model.Route;
import vm.bus.network.Downloader;
import vm.bus.utils.BookmarkManager;
import vm.bus.utils.DateTimeFormatter;

public class TimetablePresenter extends BasePresenter<TimetableView> {
    /**
     * Result of the latest network load; null before any load finishes or after a failed one.
     */
    private List<Route> mData;
    /**
     * Routes stored with the bookmark, shown right away while a fresh load runs; null when the
     * destination is not bookmarked.
     */
    private List<Route> mBookmarkRoute;
    private boolean mIsInBookmark = false;
    /**
     * Set by the fragment before opening the calendar and consumed once by getCalendar.
     */
    private boolean mCalendar = false;
    private Destination mDestination;

    public TimetablePresenter(Destination destination) {
        mDestination = destination;
        // The lookup key is a Bookmark built with null routes, so only the destination takes part
        // in matching.
        mIsInBookmark = BookmarkManager.getManager().isInBookmark(new Bookmark(mDestination, null));
        if (mIsInBookmark) {
            Bookmark bookmark = BookmarkManager.getManager().getBookmark(new Bookmark(mDestination, null));
            mBookmarkRoute = bookmark.getRoutes();
        }
    }

    /**
     * Bookmark state is refreshed only while a view is bound, but a new load always starts. A
     * bookmarked destination shows stored routes at once and hides the spinner before the network
     * result arrives.
     */
    public void changeDestination(Destination destination) {
        mDestination = destination;
        if (getView() != null) {
            getView().showProgress();
            mIsInBookmark = BookmarkManager.getManager().isInBookmark(new Bookmark(mDestination, null));
            if (mIsInBookmark) {
                Bookmark bookmark = BookmarkManager.getManager().getBookmark(new Bookmark(mDestination, null));
                mBookmarkRoute = bookmark.getRoutes();
                if (mBookmarkRoute != null) {
                    getView().setData(mBookmarkRoute);
                }
                getView().isBookmark(true);
                getView().hideProgress();
            } else {
                mBookmarkRoute = null;
                getView().isBookmark(false);
            }
        }
        searchTimetable();
    }

    public void searchTimetable() {
        // Each call starts a new task for the current destination; nothing cancels an earlier one.
        new LoadTimetableTask().execute(mDestination);
    }

    @Override
    public void bindView(@NonNull TimetableView view) {
        // Three cases on binding: stored bookmark routes are shown and refreshed, cached mData is
        // replayed, or with nothing cached the spinner shows and a load starts.
        mView = new WeakReference<TimetableView>(view);
        if (mBookmarkRoute != null) {
            getView().setData(mBookmarkRoute);
            getView().isBookmark(true);
            searchTimetable();
        } else if (mData != null) {
            updateView();
        } else {
            getView().showProgress();
            searchTimetable();
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @Override
    protected void updateView() {
        if (getView() != null) {
            getView().setData(mData);
            getView().isBookmark(mIsInBookmark);
            getView().hideProgress();
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * A null result means the load failed. The spinner stops, and the connection error shows only
     * when no bookmarked routes are on screen. A successful load for a bookmarked destination
     * shows the data-updated notice.
     */
    private void setData(List<Route> data) {
        resetState();
        mData = data;
        if (getView() != null) {
            if (mData == null) {
                getView().hideProgress();
                if (!mIsInBookmark) {
                    getView().showConnectionError();
                }
            } else if (mIsInBookmark) {
                getView().showDataUpdate();
            }
        }
        if (setupDone()) {
            updateView();
        }
    }

    /**
     * Saves whatever mData holds when the task runs, which may still be null if no load has
     * finished.
     */
    public void saveToBookmarks() {
        new SaveBookmarkTask().execute();
    }

    public void deleteFromBookmarks() {
        new DeleteBookmarkTask().execute();
    }

    @Override
    protected boolean setupDone() {
        // The view only takes a refresh once a view is bound and a load has produced data.
        return getView() != null && mData != null;
    }


    public void setCalendar(boolean enable) {
        mCalendar = enable;
    }

    // Returns the flag and resets it, so it is only reported once
    public boolean getCalendar() {
        boolean calendar = mCalendar;
        mCalendar = false;
        return calendar;
    }


    private class LoadTimetableTask extends AsyncTask<Destination, Void, List<Route>> {
        @Override
        protected List<Route> doInBackground(Destination... params) {
            // Runs off the main thread, querying by the points' Yid values and the date in query
            // format.
            Destination destination = params[0];
            String from = destination.getPointFrom().getYid();
            String to = destination.getPointTo().getYid();
            String date = DateTimeFormatter.getQueryDate(destination.getDate());
            List<Route> routes = new Downloader().getPoints(from, to, date);
            // When bookmarked, a successful result also replaces the stored routes, so the next
            // opening shows them.
            if (routes != null && mIsInBookmark) {
                mBookmarkRoute = routes;
                BookmarkManager.getManager().updateBookmark(new Bookmark(mDestination, routes));
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<Route> data) {
            super.onPostExecute(data);
            setData(data);
        }
    }

    private class SaveBookmarkTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getView() != null) {
                getView().showBookmarkProgress();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The flag changes only after the save has finished, so a failed save would still mark
            // the destination as bookmarked.
            mIsInBookmark = true;
            if (getView() != null) {
                getView().hideBookmarkProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            BookmarkManager.getManager().saveBookmark(new Bookmark(mDestination, mData));
            return null;
        }
    }

    private class DeleteBookmarkTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getView() != null) {
                getView().showBookmarkProgress();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mIsInBookmark = false;
            // Clearing the stored routes keeps bindView from showing routes of a deleted bookmark.
            mBookmarkRoute = null;
            if (getView() != null) {
                getView().hideBookmarkProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            BookmarkManager.getManager().deleteBookmark(new Bookmark(mDestination, null));
            return null;
        }
    }
}
