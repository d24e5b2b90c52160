/*
 * Runs one plug-in screen outside the host and scripts it from system properties. launch picks the
 * screen and its extras, starts a stub server when api.base is unset, then applies each action and
 * reports after it. Open screens sit on a stack of controllers, with a parallel list of request
 * codes. follow pushes the intent the top screen last started, and settle pops finished screens,
 * passing a result down when a request code was given. Each report prints visible texts, any
 * popup, dialog, new toasts and started intents, and writes a PNG of the window, drawn in native
 * graphics mode, to target/screens.
 */
package com.cyrotec.app.mass.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part for one screen of the plug-in and prints what it shows.
 * Not a test (plain `mvn test` does not run it); see README for the command.
 * -Dscreen=ActivityName -Dextras=k=v,k2=v2 -Dactions=click:id;tap:text;type:id=text;row:N;row:list_id:N;dialog:positive;dialog:N (list item);wait;follow;back
 * (ids are looked up in a showing dialog first; tap clicks the nearest clickable view holding exactly that text;
 * only what lies inside the window's visible area is printed, tapped or taken as the list)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

    /**
     * Screens in the order they were opened; the last one is acted on, and settle never pops the
     * first.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Request code for the stack entry at the same index. It is -1 for the first screen, so no
     * result is delivered from it.
     */
    private final List<Integer> requestCodes = new ArrayList<>();

    /**
     * Newest started intent seen by printStarted. follow opens it and then clears it.
     */
    private ShadowActivity.IntentForResult lastStarted;

    /**
     * Number of toasts already printed, so each report prints only the new ones.
     */
    private int toastsSeen;

    /**
     * Report number, used in the heading and in the screenshot file name.
     */
    private int step;

    @Test
    public void launch() throws Exception {
        // A stub server on a free port (0) is started only when api.base is not given. finally
        // stops it and clears only the property set here, leaving a caller's api.base alone.
        StubServer server = null;
        if (System.getProperty("api.base") == null) {
            server = StubServer.start(0);
            System.setProperty("api.base", server.baseUrl());
        }
        try {
            String screen = System.getProperty("screen", "PurchaseListWithFilterActivity");
            Intent intent = intentOf(activityClass(screen));
            String extras = System.getProperty("extras", "");
            // Splits on a comma only where a key= follows, so values may hold commas: a=1,2,b=3
            // gives a="1,2" and b="3". A piece with no = or a leading = is dropped, which also
            // covers the empty default.
            for (String pair : extras.split(",(?=[A-Za-z_][A-Za-z0-9_]*=)")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            open(intent, -1);
            report("start " + screen);
            String actions = System.getProperty("actions", "");
            // Actions are separated by semicolons. Blank ones are skipped, and each action is
            // reported after it runs.
            for (String action : actions.split(";")) {
                if (!action.trim().isEmpty()) {
                    act(action.trim());
                    report(action.trim());
                }
            }
        } finally {
            if (server != null) {
                server.stop();
                System.clearProperty("api.base");
            }
        }
    }

    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        // A bare simple name is looked up in the plug-in's activity package; a dotted name is used
        // as given. asSubclass throws ClassCastException for a class that is not an Activity.
        String full = name.contains(".") ? name : "com.cyrotec.app.mass.purchase.activity." + name;
        return Class.forName(full).asSubclass(Activity.class);
    }

    /** The intent the program itself sends: the screen's getIntent2Me(Context) where it has one. */
    private static Intent intentOf(Class<? extends Activity> cls) throws Exception {
        try {
            // Calls the static method reflectively with the application as context. Only a missing
            // method falls back; other reflection failures propagate.
            return (Intent) cls.getMethod("getIntent2Me", Context.class).invoke(null, RuntimeEnvironment.getApplication());
        } catch (NoSuchMethodException e) {
            return PluginActivity.newIntent(cls);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent, int requestCode) {
        // Runs the screen through setup and records its request code at the same index. It then
        // settles so the first replies land.
        stack.add(Robolectric.buildActivity(activityClassOf(intent), intent).setup());
        requestCodes.add(requestCode);
        settle();
    }

    private Class<? extends Activity> activityClassOf(Intent intent) {
        try {
            // An intent with no component throws inside the try, and that failure is rethrown as
            // IllegalStateException along with the intent.
            return activityClass(intent.getComponent().getClassName());
        } catch (Exception e) {
            throw new IllegalStateException("no screen of this plug-in answers " + intent, e);
        }
    }

    private void act(String action) {
        // At most three parts: row:N gives two and row:list_id:N gives three.
        String[] parts = action.split(":", 3);
        Activity activity = top();
        switch (parts[0]) {
            case "click":
                view(activity, parts[1]).performClick();
                break;
            case "wait":
                break;
            case "tap":
                View shown = withText(root(activity), parts[1]);
                if (shown == null) {
                    throw new IllegalArgumentException("no view shows " + parts[1]);
                }
                // a touch there clicks the nearest clickable view that holds the text
                while (!shown.isClickable() && !shown.hasOnClickListeners() && shown.getParent() instanceof View
                        && !(shown.getParent() instanceof AbsListView)) {
                    shown = (View) shown.getParent();
                }
                // Inside a list the item is clicked through the list, so the item-click listener
                // gets the item's position.
                if (shown.getParent() instanceof AbsListView) {
                    AbsListView list = (AbsListView) shown.getParent();
                    list.performItemClick(shown, list.getPositionForView(shown), 0);
                } else {
                    shown.performClick();
                }
                break;
            case "type": {
                // The part before the first = names the view id, and the rest becomes its text.
                int eq = parts[1].indexOf('=');
                ((TextView) view(activity, parts[1].substring(0, eq))).setText(parts[1].substring(eq + 1));
                break;
            }
            case "row":
                // Without an id the first list on screen is used. N is always the last part.
                clickRow(activity, parts.length == 3 ? view(activity, parts[1]) : null, Integer.parseInt(parts[parts.length - 1]));
                break;
            case "dialog": {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A number clicks that item of the latest dialog's list. Otherwise "positive"
                // picks the positive button and any other word the negative one.
                if (parts[1].matches("\\d+")) {
                    ((android.app.AlertDialog) dialog).getListView().performItemClick(null, Integer.parseInt(parts[1]), 0);
                    break;
                }
                int which = "positive".equals(parts[1]) ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE;
                ((android.app.AlertDialog) dialog).getButton(which).performClick();
                break;
            }
            case "follow":
                if (lastStarted == null) {
                    throw new IllegalStateException("the screen started no activity");
                }
                Intent intent = lastStarted.intent;
                // An implicit intent is restricted to this package and resolved there. The
                // resolved component, or none, then decides which screen open builds.
                if (intent.getComponent() == null) {
                    intent.setPackage(activity.getPackageName());
                    intent.setComponent(activity.getPackageManager().resolveActivity(intent, 0) == null ? null
                            : activity.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
                }
                open(intent, lastStarted.requestCode);
                lastStarted = null;
                // Returns without settling again because open already settled.
                return;
            case "back":
                activity.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        // Every action except follow ends by settling, which also pops any screens the action
        // finished.
        settle();
    }

    private void clickRow(Activity activity, View list, int row) {
        View root = root(activity);
        // With no list given, the first on-screen RecyclerView is used, and failing that the first
        // on-screen AbsListView.
        View found = list != null ? list : first(root, RecyclerView.class);
        if (found == null) {
            found = first(root, AbsListView.class);
        }
        if (found instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) found;
            // Scrolling first makes the row's holder exist before it is looked up. The click goes
            // to the first view with a click listener, or to the item itself.
            recyclerView.scrollToPosition(row);
            settle();
            View item = recyclerView.findViewHolderForAdapterPosition(row).itemView;
            View target = clickable(item);
            (target == null ? item : target).performClick();
        } else if (!(found instanceof AbsListView)) {
            ((ViewGroup) found).getChildAt(row).performClick();
        } else {
            AbsListView listView = (AbsListView) found;
            // The adapter row is turned into a child index by subtracting the first visible
            // position; for example, row 7 with position 5 first is child 2.
            View item = listView.getChildAt(row - listView.getFirstVisiblePosition());
            listView.performItemClick(item, row, listView.getItemIdAtPosition(row));
        }
    }

    private static View clickable(View view) {
        // Depth-first: the view itself if it has a click listener, else the first such descendant
        // in child order, else null.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View first(View view, Class<?> type) {
        // An off-screen match is skipped, but its children are still searched.
        if (type.isInstance(view) && onScreen(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // A view that is not VISIBLE prunes its whole subtree. The text must match exactly, and
        // the view must be on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && onScreen(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing popup panel's or dialog's views, or else the screen's. */
    private static View root(Activity activity) {
        if (popup() != null) {
            return popup();
        }
        // Only the latest dialog is considered, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /** The shown view with that id, one inside the window's visible area first; a view not shown is refused. */
    private static View view(Activity activity, String idName) {
        // getIdentifier returns 0 for an unknown name, which leaves no candidates and ends in the
        // exception below.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) {
            // Candidates from a popup or dialog come before the screen's own. When root is the
            // activity window itself, its views are listed twice, which does not change the pick.
            withId(root(activity), id, found);
            withId(activity.getWindow().getDecorView(), id, found);
        }
        for (View view : found) {
            if (onScreen(view)) {
                return view;
            }
        }
        // The second pass accepts a shown view outside the visible area, such as one scrolled out
        // of sight.
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " shown on " + activity.getClass().getSimpleName());
    }

    private static void withId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            withId(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Shown, and at least partly inside its window's visible area. */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The content of the popup window on screen (a panel of the screen), or null. */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup window recorded for the application is checked, and only while it
        // is showing.
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /**
     * Lets replies arrive: idles the main looper for a while (-Dwait, ms).
     */
    private void settle() {
        // Idles in 10 ms steps until the wait (1500 ms by default) has passed in wall time. This
        // lets both looper tasks and replies from other threads through.
        long end = System.currentTimeMillis() + Long.getLong("wait", 1500);
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Pops every finishing screen above the first one. For each, it prints what the screen
        // started, tears it down, passes its result down when it was opened for one, then resumes
        // the screen below.
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            ShadowActivity finished = shadowOf(done.get());
            printStarted(finished);
            done.pause().stop().destroy();
            if (requestCode >= 0) {
                // receiveResult matches this intent, with the finished screen's component set,
                // against the lower screen's start-for-result record to find the request code.
                shadowOf(top()).receiveResult(done.getIntent().setComponent(done.get().getComponentName()),
                        finished.getResultCode(), finished.getResultIntent());
            }
            stack.get(stack.size() - 1).resume();
            System.out.println("(back to " + top().getClass().getSimpleName() + ")");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void report(String title) throws Exception {
        Activity activity = top();
        step++;
        System.out.println();
        // The heading marks a screen that is already finishing.
        System.out.println("== " + step + ". " + title + " -> " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity, activity.getWindow().getDecorView(), "");
        if (popup() != null) {
            System.out.println("-- popup:");
            printTexts(activity, popup(), "   ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog:");
            printTexts(activity, dialog.getWindow().getDecorView(), "   ");
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Advances toastsSeen past every toast shown so far, printing one line for each new toast.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        printStarted(shadowOf(activity));
        screenshot(activity);
    }

    private void printStarted(ShadowActivity activity) {
        ShadowActivity.IntentForResult started;
        // Drains the shadow's queue of started intents and leaves the newest one in lastStarted
        // for follow. A request code below 0 marks a plain start.
        while ((started = activity.getNextStartedActivityForResult()) != null) {
            lastStarted = started;
            System.out.println("-- started" + (started.requestCode >= 0 ? " for result " + started.requestCode : "")
                    + ": " + describe(started.intent));
        }
    }

    private static String describe(Intent intent) {
        // Action, data and short component name, then one indented line per extra.
        StringBuilder text = new StringBuilder();
        text.append(intent.getAction() == null ? "" : intent.getAction() + " ");
        Uri data = intent.getData();
        text.append(data == null ? "" : data + " ");
        text.append(intent.getComponent() == null ? "" : intent.getComponent().getShortClassName());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append("\n     ").append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }

    private static void printTexts(Activity activity, View view, String indent) {
        // A view that is not VISIBLE prunes its subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && onScreen(view)) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            String hint = textView.getHint() == null ? "" : textView.getHint().toString();
            // An empty text prints the hint in parentheses, but only while the view is enabled.
            if (!text.isEmpty() || !hint.isEmpty() && textView.isEnabled()) {
                // Ids whose top byte is 0x7f belong to the app package and print as #entry name;
                // framework ids print no name.
                String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                        ? " #" + activity.getResources().getResourceEntryName(view.getId()) : "";
                System.out.println(indent + (text.isEmpty() ? "(" + hint + ")" : text.replace('\n', ' ')) + id
                        + (view.isEnabled() ? "" : " [disabled]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(activity, ((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet measured has no size to draw, so no screenshot is taken.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (popup() != null) {
            // A showing popup's root view is drawn over the window at the bitmap's origin.
            popup().getRootView().draw(new Canvas(bitmap));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screen: " + file.getPath());
    }
}
