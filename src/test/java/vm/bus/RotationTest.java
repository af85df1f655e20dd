/*
 * Checks that rebuilt screens keep what they loaded. With the server stopped, the rotated route
 * detail, and after back the timetable, still show their data, so their presenters were kept. A
 * city picker rebuilt in the middle of a search still queries and fills the second field.
 */
package vm.bus;

import org.junit.Test;

import stubs.AppHost;
import vm.bus.timetable.TimetableFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RotationTest extends AppTest {

    @Test
    public void rebuiltScreensKeepTheirPresentersAndWhatTheyLoaded() throws Exception {
        trip(MOSCOW, TVER, null);
        launch();
        tap("Найти автобусы");
        tap("08:00");
        // With the server stopped, anything shown after the rotation must come from the kept
        // presenters.
        AppHost.startServer().stop();
        try {
            step("rotate");
            assertTrue(screen(), screen().contains("Перевозчик\nАвтолайн\nСайт\nhttp://avtoline.example\n"));
            assertTrue(screen(), screen().contains("Автостанция Клин\nПрибытие \n09:20\n"));
            step("back");
            assertTrue(screenFragment() instanceof TimetableFragment);
            assertTrue(screen(), screen().contains("22:00\nАвтовокзал Центральный\n"));
            assertFalse(screen(), screen().contains("Ошибка соединения"));
        } finally {
            AppHost.restartServer();
        }
    }

    @Test
    public void aPickerRebuiltByARotationStillSearches() throws Exception {
        launch();
        tap("Откуда");
        step("type Мос");
        // The rotation falls between typing and picking, so the rebuilt picker must still offer
        // Москва and later search for "Тв".
        step("rotate");
        tap("Москва");
        tap("Куда");
        step("type Тв");
        assertTrue(screen(), screen().contains("Тв\n<Очистить>\nТверь\nТверская область\n"));
    }
}
