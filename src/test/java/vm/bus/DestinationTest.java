package vm.bus;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;

import java.util.Calendar;

import stubs.AppHost;

import vm.bus.main_screen.CalendarFragment;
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
        assertEquals("c14", trip.getPointFrom().getYid());
    }

    @Test
    public void aChosenDayOrAllDaysIsWrittenIntoTheTrip() throws Exception {
        Destination trip = trip(MOSCOW, TVER, null);
        launch();
        tap("Дата");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        ((CalendarFragment) screenFragment()).onDateSelected((MaterialCalendarView) controller.get().findViewById(R.id.calendarView),
                CalendarDay.from(day), true);
        AppHost.settle();

        SelectedDate date = trip.getDate();
        assertEquals(day.get(Calendar.DAY_OF_WEEK), date.getDayOfWeek());
        assertEquals(day.get(Calendar.MONTH), date.getMonth());
        String month = new java.text.DateFormatSymbols().getMonths()[day.get(Calendar.MONTH)];
        assertTrue(screen(), screen().contains("Дата\n15 " + month + ", "));
        tap("Дата");
        tap("Все дни");
        assertTrue(trip.getDate().isEmpty());
        assertTrue(screen(), screen().contains("Дата\nВсе дни\n"));
    }

    @Test
    public void searchIsOfferedOnlyForTwoDifferentCities() throws Exception {
        trip(MOSCOW, MOSCOW, null);
        launch();
        assertFalse(screen(), screen().contains("Найти автобусы"));
        trip(MOSCOW, TVER, null);
        step("rotate");
        assertTrue(screen(), screen().contains("[Найти автобусы]"));
    }
}
