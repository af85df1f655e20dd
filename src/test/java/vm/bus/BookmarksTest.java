/*
 * Checks bookmarks end to end. The timetable checkbox stores a bookmark with its routes, both in
 * memory and in the database, and a bookmarked search shows the stored timetable even with the
 * server stopped. The bookmarks screen opens and deletes entries, and deletes, refreshes and
 * restarts each touch only their own row. The helper reads the database rows, so tests can compare
 * them with BookmarkManager's in-memory list.
 */
package vm.bus;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;
import vm.bus.bookmark.BookmarksFragment;
import vm.bus.main_screen.DestinationFragment;
import vm.bus.model.Bookmark;
import vm.bus.model.Point;
import vm.bus.model.Route;
import vm.bus.utils.BookmarkManager;
import vm.bus.utils.db.DataBaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookmarksTest extends AppTest {

    private static List<Bookmark> stored() {
        // Reads the rows as stored by DataBaseManager, not BookmarkManager's in-memory list.
        return DataBaseManager.getDBManager().getBookmarks();
    }

    @Test
    public void theCheckboxKeepsTheTimetableAndABookmarkedSearchShowsItAtOnce() throws Exception {
        trip(MOSCOW, TVER, null);
        launch();
        tap("Найти автобусы");
        // "[ ]" is how the unticked bookmark checkbox reads as screen text. Ticking it saves the
        // five routes of the Moscow–Tver search.
        tap("[ ]");
        assertEquals(5, BookmarkManager.getManager().getBookmarks().get(0).getRoutes().size());
        assertEquals(5, stored().get(0).getRoutes().size());

        step("back");
        tap("Найти автобусы");
        // Searching the bookmarked trip again shows the ticked box and the data-updated notice.
        assertTrue(screen(), screen().contains("[x] \n"));
        assertTrue(screen(), screen().contains("Данные обновлены\n"));
        step("back");
        // With the server stopped, the timetable must come from the bookmark, and no connection
        // error may appear.
        AppHost.startServer().stop();
        try {
            tap("Найти автобусы");
            assertTrue(screen(), screen().contains("07:10\nАвтостанция Тушинская\n"));
            assertFalse(screen(), screen().contains("Ошибка соединения"));
        } finally {
            // The server is restarted in finally, so later steps and tests still reach it.
            AppHost.restartServer();
        }
        // Unticking removes the bookmark from memory and from the database. Opening a route and
        // coming back then shows the box unticked.
        tap("[x]");
        assertTrue(BookmarkManager.getManager().getBookmarks().isEmpty());
        assertTrue(stored().isEmpty());
        tap("07:10");
        step("back");
        assertTrue(screen(), screen().contains("[ ] \n"));
    }

    @Test
    public void aSwapAwayFromABookmarkedTripLeavesItsRoutesBehind() throws Exception {
        // Bookmarked with an empty route list, so any routes shown later must come from the
        // server.
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(MOSCOW, TVER, null).copyDestination(), new ArrayList<Route>()));
        launch();
        tap("Найти автобусы");
        // After the swap the search is Tver–Moscow, which has no bookmark. Opening 16:00 and
        // coming back with the server stopped must show the unticked box and the single route that
        // search loaded.
        tap("Поменять местами");
        tap("16:00");
        AppHost.startServer().stop();
        try {
            step("back");
            assertTrue(screen(), screen().contains("[ ] \n"));
            assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.rv_timetable)).getAdapter().getItemCount());
        } finally {
            AppHost.restartServer();
        }
    }

    @Test
    public void theBookmarksScreenListsOpensAndDeletesBookmarks() throws Exception {
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(MOSCOW, TVER, null).copyDestination(), new ArrayList<Route>()));
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(TVER, MOSCOW, null).copyDestination(), new ArrayList<Route>()));
        trip(VLADIMIR, MOSCOW, null);
        launch();
        step("swipe right");
        tap("Закладки");
        // Entries appear in save order, each showing its all-days date and a delete button.
        assertTrue(screen(), screen().contains("Москва - Тверь\nВсе дни\n<Удалить>\nТверь - Москва\nВсе дни\n<Удалить>\n"));

        tap("Тверь - Москва");
        // Opening a bookmark shows a fragment tagged "bookmark", and back returns from it to the
        // search form.
        assertEquals("bookmark", screenFragment().getTag());
        assertTrue(screen(), screen().contains("16:00\nАвтовокзал Тверь\n"));
        step("back");
        assertTrue(screenFragment() instanceof DestinationFragment);

        step("swipe right");
        tap("Закладки");
        // The first delete button belongs to Moscow–Tver, so the row left must be the one starting
        // at c14.
        tap("Удалить");
        assertTrue(screenFragment() instanceof BookmarksFragment);
        assertFalse(screen(), screen().contains("Москва - Тверь"));
        assertEquals(1, stored().size());
        assertEquals("c14", stored().get(0).getDestination().getPointFrom().getYid());
    }

    @Test
    public void twoDeletesStartedTogetherEachRemoveTheirOwnRow() throws Exception {
        for (Point to : new Point[]{TVER, VLADIMIR, MOSCOW}) {
            BookmarkManager.getManager().saveBookmark(new Bookmark(trip(MOSCOW, to, null).copyDestination(), new ArrayList<Route>()));
        }
        launch();
        step("swipe right");
        tap("Закладки");
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // Rows 0 and 2 are Moscow–Tver and Moscow–Moscow. Both clicks happen before settle, so
        // both deletes are under way together, and only Moscow–Vladimir (c192) may remain, on
        // screen and in the database.
        list.getChildAt(0).findViewById(R.id.iv_bookmark).performClick();
        list.getChildAt(2).findViewById(R.id.iv_bookmark).performClick();
        AppHost.settle();

        assertTrue(screen(), screen().contains("Москва - Владимир\n"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("c192", stored().get(0).getDestination().getPointTo().getYid());
    }

    @Test
    public void refreshingABookmarkRewritesOnlyThatBookmark() throws Exception {
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(MOSCOW, TVER, null).copyDestination(), new ArrayList<Route>()));
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(TVER, MOSCOW, null).copyDestination(), new ArrayList<Route>()));
        launch();
        tap("Найти автобусы");
        // The last trip call made Tver–Moscow the form's trip, so the search fills bookmark 1 with
        // its one route.
        assertEquals(1, BookmarkManager.getManager().getBookmarks().get(1).getRoutes().size());
        // A pull-down refresh must rewrite only that bookmark, while bookmark 0 keeps its empty
        // route list.
        step("swipe down");

        List<Bookmark> bookmarks = BookmarkManager.getManager().getBookmarks();
        assertEquals(0, bookmarks.get(0).getRoutes().size());
        assertEquals(1, bookmarks.get(1).getRoutes().size());
        for (Bookmark bookmark : stored()) {
            String from = bookmark.getDestination().getPointFrom().getYid();
            // The stored ids follow save order here, so id 0 is the Moscow row with no routes and
            // id 1 is the Tver row with one.
            assertEquals(bookmark.getId() == 0 ? "c213" : "c14", from);
            assertEquals(bookmark.getId() == 0 ? 0 : 1, bookmark.getRoutes().size());
        }
    }

    @Test
    public void aBookmarkSavedAfterARestartGetsAnIdOfItsOwn() throws Exception {
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(MOSCOW, TVER, null).copyDestination(), new ArrayList<Route>()));
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(TVER, MOSCOW, null).copyDestination(), new ArrayList<Route>()));
        // Nulling the singleton holder makes the next getManager build a new manager, as an app
        // restart would.
        Field manager = BookmarkManager.class.getDeclaredField("sBookmarkManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // The third save must get an id of its own, so deleting it leaves both earlier rows, with
        // Moscow–Tver first.
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(MOSCOW, VLADIMIR, null).copyDestination(), new ArrayList<Route>()));

        assertEquals(3, stored().size());
        // The delete is given a new Bookmark whose trip matches and whose routes are null.
        BookmarkManager.getManager().deleteBookmark(new Bookmark(trip(MOSCOW, VLADIMIR, null), null));
        assertEquals(2, stored().size());
        assertEquals("c14", stored().get(0).getDestination().getPointFrom().getYid());
    }
}
