/*
 * Checks the first screen after a start: the empty search form under a sliding menu that opens by
 * itself only on the first visit, with the stored visit count rising by one per start.
 */
package vm.bus;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;

import stubs.AppHost;

import vm.bus.main_screen.DestinationFragment;
import vm.bus.utils.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheSearchFormWithTheMenuOpenOnTheFirstVisit() throws Exception {
        controller = AppHost.launch();
        SlidingMenu menu = (SlidingMenu) controller.get().findViewById(R.id.slidingmenulayout);

        assertTrue(screenFragment() instanceof DestinationFragment);
        assertTrue(menu.isMenuShowing());
        String screen = screen();
        assertTrue(screen, screen.contains("* Поиск\nЗакладки\nАвиабилеты\nО приложении\n"));
        // Empty fields show their hints in parentheses and the swap image its description in angle
        // brackets, as AppHost renders them.
        assertTrue(screen, screen.contains("Откуда\n(Выберите город)\nКуда\n(Выберите город)\n<Поменять местами>\nДата\n"));
        assertFalse(screen, screen.contains("Найти автобусы"));
        assertEquals(1, PreferenceManager.getManager().getVisitCount());
    }

    @Test
    public void everyStartCountsAVisitAndOnlyTheFirstOpensTheMenu() throws Exception {
        AppHost.launch();
        // The second launch in one test is the second visit, so the menu stays closed and the
        // count reads 2.
        SlidingMenu menu = (SlidingMenu) AppHost.launch().get().findViewById(R.id.slidingmenulayout);

        assertFalse(menu.isMenuShowing());
        assertEquals(2, PreferenceManager.getManager().getVisitCount());
    }
}
