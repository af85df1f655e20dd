/*
 * Keeps an in-memory list of bookmarks that mirrors the database table, loaded once when
 * getManager first builds the singleton. Each change goes to both the database and the list.
 * Lookups match entries with isEquals against the result of copyBookmark on the argument.
 * getBookmarks hands out the live list, so callers see later changes and any change they make
 * reaches the manager's state.
 */
package vm.bus.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vm.bus.model.Bookmark;
import vm.bus.utils.db.DataBaseManager;

public class BookmarkManager {

    /**
     * Created lazily by getManager and kept for the life of the process.
     */
    private static BookmarkManager sBookmarkManager;

    /**
     * Never null after construction, because loadFromDB turns a null result into an empty list.
     */
    List<Bookmark> mBookmarks;

    private BookmarkManager() {
        mBookmarks = loadFromDB();
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each build an instance and
     * load the database twice.
     */
    public static synchronized BookmarkManager getManager() {
        if (sBookmarkManager == null)
            sBookmarkManager = new BookmarkManager();
        return sBookmarkManager;
    }

    private List<Bookmark> loadFromDB() {
        List<Bookmark> bookmarks = DataBaseManager
                .getDBManager()
                .getBookmarks();
        if (bookmarks == null)
            bookmarks = new ArrayList<>();
        return bookmarks;
    }

    /**
     * A null argument is ignored. The id is set before the database write so the stored row and
     * the list entry share it.
     */
    public void saveBookmark(Bookmark bookmark) {
        if (bookmark != null) {
            Bookmark newBookmark = bookmark.copyBookmark();
            long id = 0;
            // The id is one more than the largest id in the list, or 0 for an empty list. For
            // example, a largest id of 4 gives 5. The list loaded from the database is newest first,
            // so its last entry has the smallest id.
            for (Bookmark tmp : mBookmarks) {
                id = Math.max(id, tmp.getId() + 1);
            }
            newBookmark.setId(id);
            DataBaseManager.getDBManager().saveBookmarkToDB(newBookmark);
            mBookmarks.add(newBookmark);
        }
    }

    /**
     * Deletes the database row by the stored entry's id, since the argument's id may not match.
     * Only the first match is removed, and iterator.remove keeps the loop from throwing
     * ConcurrentModificationException.
     */
    public void deleteBookmark(Bookmark bookmark) {
        if (bookmark != null) {
            Bookmark bookmarkCopy = bookmark.copyBookmark();
            Iterator<Bookmark> iterator = mBookmarks.listIterator();
            while (iterator.hasNext()) {
                Bookmark tmpBookmark = iterator.next();
                if (tmpBookmark.isEquals(bookmarkCopy)) {
                    DataBaseManager.getDBManager().deleteBookmark(tmpBookmark.getId());
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Returns false for null or when no stored entry matches.
     */
    public boolean isInBookmark(Bookmark trip) {
        if (trip != null) {
            Bookmark tripCopy = trip.copyBookmark();
            for (Bookmark bookmark : mBookmarks) {
                if (bookmark.isEquals(tripCopy)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<Bookmark> getBookmarks() {
        return mBookmarks;
    }

    /**
     * Returns what copyBookmark gives for the first match, or null when the argument is null or
     * nothing matches.
     */
    public Bookmark getBookmark(Bookmark bookmark) {
        if (bookmark != null) {
            Bookmark tripCopy = bookmark.copyBookmark();
            for (Bookmark tmp : mBookmarks) {
                if (tmp.isEquals(tripCopy)) {
                    return tmp.copyBookmark();
                }
            }
        }
        return null;
    }

    /**
     * There is no break, so every matching entry has its routes replaced and is written to the
     * database. Only the routes change.
     */
    public void updateBookmark(Bookmark bookmark) {
        if (bookmark != null) {
            Bookmark tripCopy = bookmark.copyBookmark();
            for (Bookmark tmp : mBookmarks) {
                if (tmp.isEquals(tripCopy)) {
                    // The stored entry keeps its id, so only its own row is rewritten.
                    tmp.setRoutes(tripCopy.getRoutes());
                    DataBaseManager.getDBManager().updateBookmark(tmp);
                }
            }
        }
    }

    /**
     * The database is cleared first, then the list.
     */
    public void deleteBookmarks() {
        DataBaseManager.getDBManager().deleteBookmarks();
        mBookmarks.clear();
    }

}
