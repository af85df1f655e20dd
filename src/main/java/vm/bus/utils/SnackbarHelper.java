/*
 * Shows fixed-text Snackbar messages on a caller's view. Every method is synchronized on the
 * class, so changes to the shared reference happen one at a time.
 */
package vm.bus.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Only the network-error snackbar stays referenced, so hideSnackbar dismisses only that one.
 */
public class SnackbarHelper {
    private static Snackbar sSnackbar;

    /**
     * duration is a Snackbar length constant, and listener runs when the retry action is tapped.
     * This replaces any earlier reference, so hideSnackbar dismisses the newest error.
     */
    public synchronized static void showNetworkError(View view, int duration, View.OnClickListener listener) {
        sSnackbar = Snackbar.make(view, "Ошибка соединения", duration);
        sSnackbar.setAction("Повторить", listener);
        sSnackbar.show();
    }

    public synchronized static void showDataUpdate(View view) {
        sSnackbar = Snackbar.make(view, "Данные обновлены", Snackbar.LENGTH_SHORT);
        sSnackbar.show();
        // Cleared at once so hideSnackbar leaves this message alone.
        sSnackbar = null;
    }

    public synchronized static void showDataDeleted(View view) {
        sSnackbar = Snackbar.make(view, "Данные удалены", Snackbar.LENGTH_SHORT);
        sSnackbar.show();
        sSnackbar = null;
    }
    public synchronized static void showEmailError(View view) {
        sSnackbar = Snackbar.make(view, "Нет приложения для отправки почты", Snackbar.LENGTH_SHORT);
        sSnackbar.show();
        sSnackbar = null;
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing.
     */
    public synchronized static void hideSnackbar() {
        if (sSnackbar != null) {
            sSnackbar.dismiss();
            sSnackbar = null;
        }
    }
}
