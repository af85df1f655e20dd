/*
 * Opens the timetable for trips set before launch and checks the routes, the swap, a date change,
 * the empty and failed replies, and the rate card on the seventh visit. The counts follow from
 * ScheduleServer, which pages three threads per reply. So the five Moscow–Tver routes without a
 * date arrive as two pages that the list joins.
 */
package vm.bus;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;


import org.junit.Test;

import java.util.Calendar;

import stubs.AppHost;
import vm.bus.utils.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimetableTest extends AppTest {

    private RecyclerView.Adapter<?> routes() {
        return ((RecyclerView) controller.get().findViewById(R.id.rv_timetable)).getAdapter();
    }

    @Test
    public void theTimetableListsTheRoutesOfEveryPage() throws Exception {
        trip(MOSCOW, TVER, null);
        launch();
        tap("Найти автобусы");

        // Five items means both pages were loaded: three routes from the first reply and two from
        // the second.
        assertEquals(5, routes().getItemCount());
        assertTrue(screen(), screen().contains("Москва\nТверь\n<Поменять местами>\nВсе дни\n"));
        assertTrue(screen(), screen().contains("07:10\nАвтостанция Тушинская\n3ч 30м\n10:40\nАвтовокзал Тверь\n"));
        // The 22:00 bus arrives at 01:10 the next day. The server adds 24 hours to the negative
        // difference of -20h50m, giving 3ч 10м.
        assertTrue(screen(), screen().endsWith("22:00\nАвтовокзал Центральный\n3ч 10м\n01:10\nАвтовокзал Тверь\n"));
    }

    @Test
    public void swapOnTheTimetableLoadsTheWayBack() throws Exception {
        trip(MOSCOW, TVER, null);
        launch();
        tap("Найти автобусы");
        tap("Поменять местами");

        assertEquals(1, routes().getItemCount());
        assertTrue(screen(), screen().contains("Тверь\nМосква\n"));
        assertTrue(screen(), screen().contains("16:00\nАвтовокзал Тверь\n3ч 10м\n19:10\n"));
    }

    @Test
    public void aDateChosenFromTheTimetableReloadsIt() throws Exception {
        trip(MOSCOW, TVER, null);
        launch();
        tap("Найти автобусы");
        tap("Изменить дату");
        Calendar day = pickDay();

        // Expecting 5 on weekdays and 4 at weekends means one Moscow–Tver thread runs on weekdays
        // only. The server drops any thread whose run days lack the chosen weekday.
        boolean weekday = day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
        assertEquals(weekday ? 5 : 4, routes().getItemCount());
        assertTrue(screen(), screen().contains("\n15 " + month(day)
                + " " + day.get(Calendar.YEAR) + "\n"));
    }

    @Test
    public void noRouteShowsThePlaceholderAndAFailureOffersARetry() throws Exception {
        // No thread stops in Tver and later in Vladimir, so the reply holds no route.
        trip(TVER, VLADIMIR, null);
        launch();
        tap("Найти автобусы");
        assertTrue(screen(), screen().endsWith("Рейсов не найдено\n"));

        step("back");
        trip(MOSCOW, TVER, null);
        AppHost.startServer().stop();
        try {
            tap("Найти автобусы");
            assertTrue(screen(), screen().contains("Ошибка соединения\n[Повторить]\n"));
        } finally {
            AppHost.restartServer();
        }
        tap("Повторить");
        assertEquals(5, routes().getItemCount());
    }

    @Test
    public void theSeventhVisitShowsTheRateCardUntilItIsClosed() throws Exception {
        trip(MOSCOW, TVER, null);
        // Six calls to isFirstVisit stand for six earlier starts, making the launch below the
        // seventh visit.
        for (int visit = 1; visit < 7; visit++) {
            PreferenceManager.getManager().isFirstVisit();
        }
        launch();
        tap("Найти автобусы");

        // View type 1 at position 1 is the rate card, placed after the first route, as the screen
        // text below confirms.
        assertEquals(1, routes().getItemViewType(1));
        assertTrue(screen(), screen().contains("3ч 30м\n10:40\nАвтовокзал Тверь\nНравится приложение? Оцените его!\n[Оценить]\n<Закрыть>\n08:00\n"));
        tap("Оценить");
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=vm.bus", store.getDataString());
        tap("Закрыть");
        // Closing drops the card, leaving the five routes, and stores false under
        // APP_ALLOW_RATE_VISIT in the app's preferences.
        assertEquals(5, routes().getItemCount());
        assertFalse(screen(), screen().contains("Оценить"));
        assertFalse(controller.get().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("APP_ALLOW_RATE_VISIT", true));
    }
}
