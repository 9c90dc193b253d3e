package com.obvovan.ptouch.designandprint;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.activities.InitialGuidanceActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.activities.SplashActivity;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import standin.CloudServer;
import standin.DropboxServer;
import standin.DynamicLinksServer;
import standin.FirmServer;
import standin.HomeServer;
import standin.LogServer;
import standin.LoopbackServer;
import standin.WeChatServer;

/**
 * Starts the app on Robolectric as a tap on its launcher icon does: the application, then the
 * launcher entry, which sends a first run through the licence screen (agreed to here, as a user
 * would) and the first-run guidance. Run with {@code mvn -q test -Prun}; {@code -Dtab=SETTINGS}
 * (or HOME, CREATED_LABELS, BUY_LABEL, or a number 0-3) picks the launcher tab.
 *
 * The stand-in servers run meanwhile, over folders in target/standin: cloud (templates, for
 * CloudServer and HomeServer), firm (firmware files), log (analytics uploads) and dropbox. Each
 * screen passed is written to target/start/N-Name.png; the last one's view tree is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /** The launcher's tabs, in their order. */
    public static final String[] TABS = {"HOME", "CREATED_LABELS", "SETTINGS", "BUY_LABEL"};

    /**
     * Cloud and Home serve the same folder, so templates placed there reach both.
     */
    @Test
    public void start() throws Exception {
        File cloudFolder = folder("cloud");
        CloudServer cloud = CloudServer.start(cloudFolder);
        FirmServer firm = FirmServer.start(folder("firm"));
        LoopbackServer[] servers = {new HomeServer(cloudFolder), new LogServer(folder("log")),
                new DropboxServer(folder("dropbox"), "user@example.com"),
                new DynamicLinksServer(), new WeChatServer()};
        for (LoopbackServer server : servers) {
            server.start();
        }
        try {
            File screens = new File("target/start");
            screens.mkdirs();
            // Screens from an earlier run are cleared, so the numbered files show only this run's
            // path through the app.
            for (File old : screens.listFiles()) {
                old.delete();
            }
            int n = 0;
            Activity activity = launch();
            // Each pass writes the screen on view, then acts on it. Any screen other than the
            // licence or the guidance ends the walk, and the code below takes that screen to be
            // the launcher.
            while (true) {
                activity = current(activity);
                // Numbers count up over the whole run, e.g. 1-SplashActivity,
                // 2-InitialGuidanceActivity.
                String name = (++n) + "-" + activity.getClass().getSimpleName();
                writeScreen(activity, new File(screens, name + ".png"));
                System.out.println("screen " + name);
                if (activity instanceof SplashActivity) {
                    activity.findViewById(R.id.splash_agree_button).performClick();
                } else if (activity instanceof InitialGuidanceActivity) {
                    passGuidance((InitialGuidanceActivity) activity);
                } else {
                    break;
                }
            }

            String tab = System.getProperty("tab", "HOME");
            // Only a single digit counts as an index. A name not in TABS gives -1.
            AtLauncher.tab((LauncherActivity) activity, tab.matches("\\d") ? Integer.parseInt(tab) : Arrays.asList(TABS).indexOf(tab));
            // A tab may start an activity rather than show a page; that activity is printed, not
            // followed.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started: " + started);
            }
            File screen = new File(screens, (++n) + "-tab-" + tab + ".png");
            writeScreen(activity, screen);
            printTree(activity.getWindow().getDecorView(), "");
            System.out.println("screen written to " + screen);
        } finally {
            // Stopped in the finally block, in the reverse of their start order, so a failing
            // screen still frees every server.
            for (LoopbackServer server : servers) {
                server.stop();
            }
            firm.stop();
            cloud.stop();
        }
    }

    private static File folder(String name) {
        File folder = new File("target/standin", name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Starts the activity a tap on the launcher icon starts, as in a new app process: the app's
     * double-tap guards remember no earlier tap (Robolectric keeps static fields from test to
     * test, while each test's clock starts again).
     */
    public static Activity launch() throws ClassNotFoundException {
        // Robolectric keeps these statics between tests, while each test's clock starts again. A
        // time kept from an earlier test can then lie ahead of the new clock, and the guard would
        // swallow the first taps.
        for (String lastTap : new String[]{"sLastClickTime", "sLastShortClickTime"}) {
            try {
                Field field = BrPrintLabelApp.class.getDeclaredField(lastTap);
                field.setAccessible(true);
                field.setLong(null, 0);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // as on a device, an activity that finishes in onCreate is neither started nor shown
        Activity activity = controller.get().isFinishing() ? controller.get()
                : controller.start().postCreate(null).resume().visible().get();
        // Runs what the activity posted while starting, so callers see it settled.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The activity on screen: this one, or the one it handed on to when it finished. */
    public static Activity current(Activity activity) throws ClassNotFoundException {
        shadowOf(getMainLooper()).idle();
        // Follows a chain of activities that finish and hand on. Each step starts the intent the
        // finished one sent.
        while (activity.isFinishing()) {
            activity = start(shadowOf(activity).getNextStartedActivity());
        }
        return activity;
    }

    /**
     * Pages through the guidance with the last button of each page's bar (Next, then Done),
     * choosing a printer model when asked.
     */
    public static void passGuidance(InitialGuidanceActivity guidance) {
        int[] bars = {R.id.view_initial_guidance_bottom_one, R.id.view_initial_guidance_bottom_two,
                R.id.view_initial_guidance_bottom_three, R.id.view_initial_guidance_bottom_four};
        for (int bar : bars) {
            ViewGroup buttons = guidance.findViewById(bar);
            // The bar's last child is Next on every page, and Done on the last page.
            buttons.getChildAt(buttons.getChildCount() - 1).performClick();
            shadowOf(getMainLooper()).idle();
            // The latest dialog may be one already closed. isShowing tells whether this page asked
            // for a printer.
            Dialog printerChoice = ShadowDialog.getLatestDialog();
            if (printerChoice != null && printerChoice.isShowing()) {
                printerChoice.findViewById(R.id.btn_710).performClick();
                shadowOf(getMainLooper()).idle();
            }
        }
    }

    /** The activity's screen as drawn. */
    public static Bitmap screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a width or height of 0, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void writeScreen(Activity activity, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTree(View view, String indent) {
        // A view that is not visible is left out, together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
