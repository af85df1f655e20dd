/*
 * Drives the point search through text steps and checks both the screen and what is stored. A
 * chosen city fills the trip and the history, and results without a city show a placeholder. A
 * repeated query still answers with the server stopped, while a new one offers a retry, and fifty
 * quick saves all survive. Tests that stop the server restart it in a finally block, so a failing
 * assertion cannot leave it down.
 */
package vm.bus;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.AppHost;
import vm.bus.model.Point;
import vm.bus.utils.CurrentDataStorage;
import vm.bus.utils.SearchManager;
import vm.bus.utils.db.DataBaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchPointTest extends AppTest {

    @Test
    public void aFoundCityGoesIntoTheTripAndTheHistory() throws Exception {
        launch();
        step("tap Откуда");
        step("type мос");
        assertTrue(screen(), screen().endsWith("Москва\nРоссия\n"));
        step("tap Москва");

        assertTrue(screen(), screen().startsWith("Откуда\nМосква\nКуда\n"));
        // The trip keeps the id that came with the suggestion, not just the name.
        assertEquals("c213", CurrentDataStorage.getInstance().getDestination().getPointFrom().getYid());
        step("tap Куда");
        // Opening the second field's search shows the history icon; Robolectric's shadow reports
        // which drawable resource that icon was created from.
        ImageView icon = (ImageView) controller.get().findViewById(R.id.iv_history);
        assertEquals(R.drawable.ic_query_builder_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Thread.sleep(300); // SearchManager writes the history on a thread of its own
        List<Point> stored = DataBaseManager.getDBManager().getHistory();
        assertEquals("Москва", stored.get(0).getName());
    }

    @Test
    public void stationsAreDroppedAndNoMatchShowsThePlaceholder() throws Exception {
        launch();
        step("tap Откуда");
        step("type Авто");

        assertTrue(screen(), screen().endsWith("Ничего не найдено\n"));
        // The stored result for the query is empty as well, so the rows left out are not kept
        // either.
        assertTrue(SearchManager.getManager().getSearch("Авто").isEmpty());
    }

    @Test
    public void aCachedQueryNeedsNoNetworkAndAFailureOffersARetry() throws Exception {
        launch();
        step("tap Откуда");
        step("type Тв");
        // startServer hands back the one shared server, creating it only if none exists; stopping
        // it makes every request fail until restartServer listens on the same port again.
        AppHost.startServer().stop();
        try {
            // The same query a second time: with the server stopped, its rows can only come from
            // what was kept for it.
            step("type Тв");
            assertTrue(screen(), screen().endsWith("Тверь\nТверская область\n"));
            // A row tapped after the list is refreshed, before it is laid out again, has no position.
            ((EditText) controller.get().findViewById(R.id.et_name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ((RecyclerView) controller.get().findViewById(R.id.rv_search)).getChildAt(0).findViewById(R.id.ll_search).performClick();
            // performClick alone does not run the queued work, so settle lets the looper and the
            // background tasks finish before the screen is read.
            AppHost.settle();
            assertTrue(screen(), screen().endsWith("Тверь\nТверская область\n"));
            // A query never typed before needs the stopped server, so its request fails.
            step("type Кл");
            assertTrue(screen(), screen().contains("Ошибка соединения\n[Повторить]\n"));
        } finally {
            AppHost.restartServer();
        }
        tap("Повторить");
        assertTrue(screen(), screen().endsWith("Клин\nМосковская область\n"));
        tap("Очистить");
        assertEquals("", ((EditText) controller.get().findViewById(R.id.et_name)).getText().toString());
        assertFalse(screen(), screen().contains("Клин"));
    }

    @Test
    public void citiesAndSearchesSavedAtOnceAreAllKept() throws Exception {
        launch();
        // Fifty searches and fifty distinct cities are saved back to back, so their background
        // writes overlap.
        for (int i = 0; i < 50; i++) {
            SearchManager.getManager().setSearch("Тв" + i, new ArrayList<>(Collections.singletonList(TVER)));
            SearchManager.getManager().setCity(new Point("Город " + i, "", "c" + i));
        }
        Thread.sleep(2000); // SearchManager writes on threads of its own

        // All three counts must be 50, so a write lost to a concurrent one shows up as a smaller
        // number.
        assertEquals(50, SearchManager.getManager().getCitiesHistory().size());
        assertEquals(50, DataBaseManager.getDBManager().getHistory().size());
        assertEquals(50, DataBaseManager.getDBManager().getSearches().size());
    }
}
