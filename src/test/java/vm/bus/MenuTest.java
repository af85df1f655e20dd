/*
 * Checks the sliding menu. Each item closes the menu, opens its screen and becomes the highlighted
 * entry. Back or a left swipe closes an open menu before doing anything else. The about screen
 * shows the licenses and clears search history and bookmarks, both in the managers and in the
 * database.
 */
package vm.bus;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;

import vm.bus.about_srcreen.AboutFragment;
import vm.bus.add.FlightFragment;
import vm.bus.bookmark.BookmarksFragment;
import vm.bus.main_screen.DestinationFragment;
import vm.bus.model.Bookmark;
import vm.bus.model.Route;
import vm.bus.utils.BookmarkManager;
import vm.bus.utils.SearchManager;
import vm.bus.utils.db.DataBaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest extends AppTest {

    private SlidingMenu menu() {
        // The menu is looked up by id on each call, because a step may leave a new activity.
        return (SlidingMenu) controller.get().findViewById(R.id.slidingmenulayout);
    }

    /**
     * Opens an item, checks that the menu closed itself, reopens the menu to see the item marked
     * with "* ", then closes it with back.
     */
    private void open(String item) throws Exception {
        step("swipe right");
        tap(item);
        assertFalse(menu().isMenuShowing());
        step("swipe right");
        assertTrue(screen(), screen().contains("* " + item + "\n"));
        step("back");
    }

    @Test
    public void eachItemOpensItsScreenAndTheHighlightFollows() throws Exception {
        launch();
        open("Закладки");
        assertTrue(screenFragment() instanceof BookmarksFragment);
        open("Авиабилеты");
        assertTrue(screenFragment() instanceof FlightFragment);
        assertTrue(screen(), screen().contains("Авиабилеты\nЗдесь показываются предложения авиабилетов\n"));
        // The last line logged under App's tag must be the Category / Ads event.
        assertEquals("Event: Category / Ads", ShadowLog.getLogsForTag("App").get(ShadowLog.getLogsForTag("App").size() - 1).msg);
        open("О приложении");
        assertTrue(screenFragment() instanceof AboutFragment);
        open("Поиск");
        assertTrue(screenFragment() instanceof DestinationFragment);
    }

    @Test
    public void backAndASwipeToTheLeftCloseAnOpenMenuFirst() throws Exception {
        launch();
        step("swipe right");
        assertTrue(menu().isMenuShowing());
        step("back");
        assertFalse(menu().isMenuShowing());
        // Back only closed the menu, so the activity is not finishing.
        assertFalse(controller.get().isFinishing());
        step("swipe right");
        step("swipe left");
        assertFalse(menu().isMenuShowing());
    }

    @Test
    public void theAboutScreenShowsTheLicensesAndClearsHistoryAndBookmarks() throws Exception {
        SearchManager.getManager().setSearch("Мос", new ArrayList<>(Collections.singletonList(MOSCOW)));
        SearchManager.getManager().setCity(MOSCOW);
        Thread.sleep(300); // SearchManager writes on threads of its own
        // The bookmark is saved after the wait, so history, searches and bookmarks all exist
        // before the clear buttons are tapped.
        BookmarkManager.getManager().saveBookmark(new Bookmark(trip(MOSCOW, TVER, null).copyDestination(), new ArrayList<Route>()));
        launch();
        open("О приложении");

        tap("Лицензии");
        assertTrue(screen(), screen().contains("Flaticon ( http://www.flaticon.com ) Icons designed by Flaticon FREE LICENSE"));
        tap("Закрыть");
        tap("Очистить историю поиска");
        assertTrue(screen(), screen().contains("Данные удалены\n"));
        // Clearing history must empty both the city history and the cached searches, in the
        // manager and in the database.
        assertTrue(SearchManager.getManager().getCitiesHistory().isEmpty());
        assertTrue(SearchManager.getManager().getSearch("Мос") == null);
        assertTrue(DataBaseManager.getDBManager().getHistory().isEmpty());
        assertTrue(DataBaseManager.getDBManager().getSearches().isEmpty());
        tap("Удалить закладки");
        // The bookmarks button empties the manager's list and the stored rows.
        assertTrue(BookmarkManager.getManager().getBookmarks().isEmpty());
        assertTrue(DataBaseManager.getDBManager().getBookmarks().isEmpty());
    }
}
