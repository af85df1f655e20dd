/*
 * Builds the about screen, whose three buttons all go through one onClick. The licenses button
 * builds a one-notice list and shows it in a LicensesDialog. The two clear buttons empty the
 * search history or the bookmarks through their managers, then show a data-deleted snackbar on the
 * tapped view. The screen view is reported to App when the fragment is created, and the root view
 * is pushed down below the status bar.
 */
package vm.bus.about_srcreen;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import vm.bus.App;
import vm.bus.FlaticonLicense;
import vm.bus.R;
import vm.bus.utils.BookmarkManager;
import vm.bus.utils.SearchManager;
import vm.bus.utils.SnackbarHelper;

/**
 * About screen: the licenses dialog, and clearing the search history or the bookmarks.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported in onCreate, so it is logged once per fragment creation, as "Screen: About"
        // under App's log tag.
        App.getInstance().trackScreenView("About");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // Only the top gets padding, to keep the content clear of the status bar; the other sides
        // stay zero.
        rootView.setPadding(0, getLayoutPaddingTop(), 0, 0);
        rootView.findViewById(R.id.btn_licenses).setOnClickListener(this);
        rootView.findViewById(R.id.btn_clear_history).setOnClickListener(this);
        rootView.findViewById(R.id.btn_clear_bookmarks).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.btn_licenses:
                Notices notices = new Notices();
                notices.addNotice(new Notice("Flaticon", "http://www.flaticon.com",
                        "Icons designed by Flaticon", new FlaticonLicense()));
                // The dialog is built against the host activity, so this needs the fragment to be
                // attached.
                new LicensesDialog.Builder(getActivity()).setNotices(notices).build().show();
                break;
            case R.id.btn_clear_history:
                SearchManager.getManager().deleteHistory();
                // The snackbar is anchored on the tapped button and is shown only after
                // deleteHistory has returned.
                SnackbarHelper.showDataDeleted(v);
                break;
            case R.id.btn_clear_bookmarks:
                BookmarkManager.getManager().deleteBookmarks();
                SnackbarHelper.showDataDeleted(v);
                break;
        }
    }

    /**
     * Status bar height plus 5 px, as on the other screens.
     */
    protected int getLayoutPaddingTop() {
        // Looks the system dimension up by name. A result of 0 means none was found, and then only
        // the 5 px margin is used. Example: a 24 px status bar gives 24 + 5 = 29.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return (resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0) + 5;
    }
}
