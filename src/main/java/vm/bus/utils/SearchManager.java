/*
 * Caches place searches by query text and a recent-cities history, both loaded from the database
 * when getManager first builds the singleton. Writes run on a new thread per call, which locks the
 * synchronized wrapper and mirrors the change to the database. A read made right after a write may
 * not see it yet. getCitiesHistory returns the live synchronized list, and callers must lock it
 * while iterating.
 */
package vm.bus.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import vm.bus.model.Point;
import vm.bus.utils.db.DataBaseManager;

public class SearchManager {
    private static SearchManager sSearchManager;

    private Map<String, List<Point>> mPointSearches;
    /**
     * Newest first, since setCity always inserts at index 0.
     */
    private List<Point> mCitiesHistory;

    private SearchManager() {
        // Both are written on threads of their own while the UI reads them.
        mPointSearches = Collections.synchronizedMap(loadSearchesFromDB());
        mCitiesHistory = Collections.synchronizedList(loadCitiesFromDB());
    }

    public static synchronized SearchManager getManager() {
        if (sSearchManager == null)
            sSearchManager = new SearchManager();
        return sSearchManager;
    }

    private Map<String, List<Point>> loadSearchesFromDB() {
        Map<String, List<Point>> map = DataBaseManager
                .getDBManager()
                .getSearches();
        if (map == null)
            map = new HashMap<>();
        return map;
    }

    /**
     * The first result stored for a query wins, and later calls with the same text are ignored.
     * The database is written only for new keys.
     */
    public void setSearch(final String search, final List<Point> points) {
        Thread setSearch = new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the map's lock makes the check and the insert one step, so two threads
                // cannot both store the same query.
                synchronized (mPointSearches) {
                    if (!mPointSearches.containsKey(search)) {
                        mPointSearches.put(search, points);
                        saveSearch(search, points);
                    }
                }
            }
        });
        setSearch.start();
    }

    private void saveSearch(String search, List<Point> points) {
        DataBaseManager.getDBManager().saveSearchToDb(search, points);
    }

    /**
     * Null if the query was never stored or its background thread has not run yet.
     */
    public List<Point> getSearch(String search) {
        return mPointSearches.get(search);
    }

    private List<Point> loadCitiesFromDB() {
        List<Point> points = DataBaseManager
                .getDBManager()
                .getHistory();
        if (points == null)
            points = new ArrayList<>();
        return points;
    }

    /**
     * A null point is ignored. If a point with comparePoint true exists, it is removed, the new
     * object goes to the front and its database row is updated. Otherwise the point is inserted at
     * the front and saved.
     */
    public void setCity(final Point point) {
        if (point != null) {
            Thread setCity = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mCitiesHistory) {
                        ListIterator<Point> iterator = mCitiesHistory.listIterator();
                        while (iterator.hasNext()) {
                            Point tmp = iterator.next();
                            if (tmp.comparePoint(point)) {
                                iterator.remove();
                                mCitiesHistory.add(0, point);
                                updateCity(point);
                                // Returning right away means the iterator is not used again after
                                // add changed the list.
                                return;
                            }
                        }
                        mCitiesHistory.add(0, point);
                        saveCity(point);
                    }
                }
            });
            setCity.start();
        }
    }

    private void saveCity(Point point) {
        DataBaseManager.getDBManager().saveCityToDb(point);
    }

    private void updateCity(Point point) {
        DataBaseManager.getDBManager().updateHistory(point);
    }

    public List<Point> getCitiesHistory() {
        return mCitiesHistory;
    }

    /**
     * Clears both caches and the database on the caller's thread.
     */
    public void deleteHistory() {
        mCitiesHistory.clear();
        mPointSearches.clear();
        DataBaseManager.getDBManager().deleteHistory();
    }
}
