package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import vm.bus.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, which Robolectric plays here in place of a device: starts
 * the stand-in ScheduleServer on the loopback address and points the app's settings at it, then
 * starts the app as Android does (the manifest's App, then its launcher activity) and prints the
 * texts the screen shows. Then it does each step of -Dsteps, split by ";" ("tap TEXT",
 * "type TEXT", "back", "swipe right", "swipe left", "swipe down", "rotate"), and prints the
 * screen after each. The tests drive the app through the same helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-w411dp-h1500dp")
public class AppHost {

    private static final Queue<Runnable> TASKS = new ConcurrentLinkedQueue<>();
    private static ScheduleServer sServer;
    private static int sPort;

    @Test
    public void start() throws Exception {
        startServer();
        ActivityController<? extends Activity> controller = launch();
        System.out.println("== start ==\n" + screen(controller.get()));
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            controller = perform(controller, step.trim());
            System.out.println("== " + step.trim() + " ==\n" + screen(controller.get()));
        }
    }

    /**
     * Starts the server once, on a free port, and points both of the app's base URLs at it.
     */
    public static ScheduleServer startServer() throws IOException {
        if (sServer == null) {
            sServer = new ScheduleServer("stubs/schedule.tsv");
            sPort = sServer.start(0);
        }
        System.setProperty("vm.bus.api.url", "http://127.0.0.1:" + sPort + "/v1.0/");
        System.setProperty("vm.bus.suggest.url", "http://127.0.0.1:" + sPort + "/");
        return sServer;
    }

    /**
     * Serves again on the same port after a test stopped the server.
     */
    public static void restartServer() throws IOException {
        sServer.start(sPort);
    }

    /**
     * Starts the launcher activity that the manifest names, with the launch intent.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowPausedAsyncTask.overrideExecutor(TASKS::add);
        // A touch screen's window is in touch mode, where a field that gives up its focus hands it to no other view.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    public static ActivityController<? extends Activity> perform(ActivityController<? extends Activity> controller, String step)
            throws ReflectiveOperationException {
        Activity activity = controller.get();
        String argument = step.replaceFirst("^\\S+\\s*", "");
        if (step.startsWith("tap ")) {
            tap(activity, argument);
        } else if (step.startsWith("type ")) {
            EditText field = (EditText) find(activity, EditText.class, null);
            field.setText(argument);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("swipe down")) {
            ViewGroup list = (ViewGroup) activity.findViewById(R.id.refresh_layout);
            swipe(list, 0, 600);
            // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, through
            // which SwipeRefreshLayout starts the refresh: call it as the end of a drawn frame does.
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            for (int i = 0; i < list.getChildCount(); i++) {
                onAnimationEnd.invoke(list.getChildAt(i));
            }
        } else if (step.startsWith("swipe ")) {
            swipe(activity.findViewById(R.id.slidingmenulayout), argument.equals("right") ? 300 : -300, 0);
        } else if (step.equals("rotate")) {
            controller = controller.recreate();
        } else {
            throw new IllegalArgumentException("Unknown step: " + step);
        }
        settle();
        return controller;
    }

    /**
     * Clicks the nearest clickable view around the shown view whose text or description is this.
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity, View.class, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * A finger that goes down near the view's left edge and moves by dx and dy.
     */
    public static void swipe(View view, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE,
                    10 + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10 + dx, y + dy, 0));
        settle();
    }

    /**
     * Lets the screen settle, its animations and transitions included, then runs the background
     * tasks (AsyncTask) that it started, one at a time, each on a thread of its own, and lets the
     * screen settle again after each, until none is left. So a reply always comes in after the
     * screen has settled, as over a device's network, whatever the stand-in server's speed.
     */
    public static void settle() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Runnable task = TASKS.poll();
            if (task == null) return;
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The first shown view of the type whose text or description is the text (any, for null), in
     * the open dialog first and then in the activity. Throws when there is none.
     */
    public static View find(Activity activity, Class<? extends View> type, String text) {
        for (View root : roots(activity)) {
            View found = find(root, type, text);
            if (found != null) return found;
        }
        throw new AssertionError("Not on the screen: " + text + "\n" + screen(activity));
    }

    private static View find(View view, Class<? extends View> type, String text) {
        if (!view.isShown()) return null;
        if (type.isInstance(view) && (text == null || text.equals(label(view))
                || text.equals(String.valueOf(line(view)).trim()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static String label(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }

    /**
     * What the screen shows, a line a view: texts, (hints) of empty fields, [buttons], [x] or [ ]
     * checkboxes, <image descriptions>, a web page's text; "*" marks the highlighted menu item.
     */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (View root : roots(activity)) {
            describe(root, out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String line = line(view);
        if (line != null) {
            boolean selected = view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor()
                    == ContextCompat.getColor(view.getContext(), R.color.menu_select);
            out.append(selected ? "* " : "").append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String line(View view) {
        String line = null;
        if (view instanceof CheckBox) {
            line = (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText();
        } else if (view instanceof Button) {
            line = "[" + ((Button) view).getText() + "]";
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            line = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() != null ? "(" + textView.getHint() + ")" : null;
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            line = "<" + view.getContentDescription() + ">";
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            line = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data
                    .replaceAll("(?s)<style.*</style>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
        return line;
    }
}
