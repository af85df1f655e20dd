/*
 * Opens routes from the Moscow–Tver timetable and checks the detail screen: times, stations,
 * duration, carrier, contacts, running days and stops. It checks the intents started by tapping
 * the site, phone and email, and that carrier rows with no data are hidden.
 */
package vm.bus;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import vm.bus.detail_screen.RouteDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteDetailTest extends AppTest {

    private Intent started() {
        // Robolectric records the started activities; a chooser wraps the real intent in
        // EXTRA_INTENT, so that one is unwrapped before the check.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        return intent.getAction().equals(Intent.ACTION_CHOOSER) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void aRouteShowsItsCarrierStopsAndDays() throws Exception {
        trip(MOSCOW, TVER, null);
        launch();
        tap("Найти автобусы");
        tap("08:00");

        assertTrue(screenFragment() instanceof RouteDetailFragment);
        // The whole detail text in order: the 08:00 to 11:30 trip gives 3ч 30м, and Клин's 09:20
        // arrival and 09:30 departure give the 10м stop.
        assertTrue(screen(), screen().contains("Москва - Тверь\n08:00:00\n08:00\nАвтовокзал Центральный\n3ч 30м\n"
                + "11:30:00\n11:30\nАвтовокзал Тверь\n550\nМосква — Тверь\nАвтобус Higer\nПеревозчик\nАвтолайн\n"
                + "Сайт\nhttp://avtoline.example\nТелефон\n+7 495 100-20-30\nE-mail\ninfo@avtoline.example\n"
                + "Контакты\nКасса: Автовокзал Центральный, с 6:00 до 23:00\nДни курсирования\nежедневно\nОстановки\n"
                + "Автовокзал Центральный\nОтправление \n08:00\nАвтостанция Клин\nПрибытие \n09:20\nОтправление \n09:30\n10м\n"
                + "Автовокзал Тверь\nПрибытие \n11:30\n"));
        tap("http://avtoline.example");
        // Tapping the site starts an intent whose data is that address.
        assertEquals("http://avtoline.example", started().getDataString());
        tap("+7 495 100-20-30");
        // Tapping the phone starts a dial intent.
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        tap("info@avtoline.example");
        // Tapping the email puts the address first in EXTRA_EMAIL.
        assertEquals("info@avtoline.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aCarrierShowsOnlyTheContactsItHas() throws Exception {
        trip(MOSCOW, TVER, null);
        launch();
        tap("Найти автобусы");
        tap("12:00");

        assertTrue(screen(), screen().contains("Перевозчик\nТверьТранс\nТелефон\n+7 4822 50-60-70\nДни курсирования\n"));
        // A carrier with no site or contacts has those rows gone, not just left empty.
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_carrier_url).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_carrier_contacts).getVisibility());
    }
}
