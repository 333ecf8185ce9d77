/*
 * Follows a cold start from the manifest's launcher intent to the main screen, with the local
 * BackendServer running. The first launch must show PermissionStatementDialog and start nothing
 * until its agree button is clicked, after which MainActivity opens with one visible fragment,
 * WifiManageFragment. A second launch must go straight to MainActivity without a second statement.
 * show and collect print each screen's visible texts and, with native graphics on a 360x640dp mdpi
 * configuration, draw the screen into a PNG under target/screens.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybevan.freewifi.dialog.PermissionStatementDialog;
import com.cybevan.freewifi.main.MainActivity;
import com.cybevan.freewifi.main.wifi.WifiManageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher intent of the manifest, through the privacy statement, followed to the
 * main screen. Run alone (README) it prints each screen's visible texts and saves a PNG of each
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartAppTest {

    @Test
    public void launcherReachesMainScreenWithItsTabBar() throws Exception {
        stubserver.BackendServer.ensureStarted();
        // The launcher activity is resolved from the manifest's launch intent, not named in the
        // test, so the test follows whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        // asSubclass throws ClassCastException if the component is not an Activity, so the test
        // fails at this point.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // the first start shows the privacy statement and waits for the user's agreement
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement instanceof PermissionStatementDialog);
        show("PermissionStatementDialog", statement.getWindow().getDecorView());
        // Until the user agrees, the launcher must not have started any activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        statement.findViewById(R.id.btn_use).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so the decor view is measured and laid out and show() can
        // draw it at its real size.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        show("MainActivity", main.getWindow().getDecorView());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_bar).getVisibility());
        // Only the first tab's fragment may be visible on arrival, and it must be the Wi-Fi
        // management screen.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof WifiManageFragment);

        // later starts go straight on
        Activity again = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // ShadowDialog keeps every dialog shown in this test, so a count of one proves that the
        // second launch added no statement.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PermissionStatementDialog).count());
    }

    /**
     * Prints the screen's texts under the given name. When the view has a size, it also draws the
     * view into an ARGB bitmap and writes it as a PNG named after the screen, inside a directory
     * relative to the working directory.
     */
    private static void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + name + ": " + texts);
        // A view that was never laid out has zero width or height, and Bitmap.createBitmap rejects
        // such sizes, so the image is skipped.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Pre-order walk that skips any view not VISIBLE together with its whole subtree. It adds each
     * non-empty TextView text, so the printout follows layout order.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
