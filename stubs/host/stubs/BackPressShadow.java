package stubs;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part: Robolectric's own Activity.onBackPressed only finishes the activity, while Android's
 * first pops the activity's (framework) fragment back stack, as the app's screens expect. This does
 * what Android does; robolectric.properties installs it.
 */
@Implements(Activity.class)
public class BackPressShadow extends ShadowActivity {
    @RealObject
    private Activity mActivity;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        if (fragmentManager.isStateSaved() || !fragmentManager.popBackStackImmediate()) {
            mActivity.finish();
        }
    }
}
