/*
 * Checks the search form, built on the trip set through AppTest. The swap button exchanges the
 * cities in the held Destination. A picked day, or all days, is written into its date. The search
 * button appears only when the two cities differ.
 */
package vm.bus;


import org.junit.Test;

import java.util.Calendar;

import vm.bus.model.Destination;
import vm.bus.model.SelectedDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DestinationTest extends AppTest {

    @Test
    public void swapExchangesTheCitiesOnTheForm() throws Exception {
        Destination trip = trip(MOSCOW, TVER, null);
        launch();
        tap("Поменять местами");

        assertTrue(screen(), screen().startsWith("Откуда\nТверь\nКуда\nМосква\n"));
        // trip is the stored Destination itself, so the swap must show there as well as on screen.
        assertEquals("c14", trip.getPointFrom().getYid());
    }

    @Test
    public void aChosenDayOrAllDaysIsWrittenIntoTheTrip() throws Exception {
        Destination trip = trip(MOSCOW, TVER, null);
        launch();
        tap("Дата");
        Calendar day = pickDay();

        SelectedDate date = trip.getDate();
        assertEquals(day.get(Calendar.DAY_OF_WEEK), date.getDayOfWeek());
        assertEquals(day.get(Calendar.MONTH), date.getMonth());
        // The date line starts with 15 and the month name from the default locale.
        assertTrue(screen(), screen().contains("Дата\n15 " + month(day) + ", "));
        tap("Дата");
        tap("Все дни");
        // Choosing all days clears the date, so isEmpty is true on the same object.
        assertTrue(trip.getDate().isEmpty());
        assertTrue(screen(), screen().contains("Дата\nВсе дни\n"));
    }

    @Test
    public void searchIsOfferedOnlyForTwoDifferentCities() throws Exception {
        trip(MOSCOW, MOSCOW, null);
        launch();
        assertFalse(screen(), screen().contains("Найти автобусы"));
        trip(MOSCOW, TVER, null);
        // The trip changes after launch, so the rotation is what makes the rebuilt form read it.
        step("rotate");
        assertTrue(screen(), screen().contains("[Найти автобусы]"));
    }
}
