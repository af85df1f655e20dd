package vm.bus.add;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vm.bus.R;

/**
 * Flights screen. Its content comes from an ad service, which is not rebuilt here: the layout
 * shows a plain stand-in for it, a title and a placeholder.
 */
public class FlightFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_flight, container, false);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        rootView.setPadding(0, (resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0) + 5, 0, 0);
        return rootView;
    }
}
