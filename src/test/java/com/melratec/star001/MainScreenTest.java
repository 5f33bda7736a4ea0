/*
 * Robolectric tests of the splash delay and the main screen. The bottom buttons and the drawer
 * switch between the face, doutu and video pages, back closes an open drawer before it finishes
 * the activity, and the toolbar menu shares the app and opens feedback. assertShown checks a page
 * through the visible fragment's type argument and the highlighted button colour. settle advances
 * the drawer's slide frame by frame.
 */
package com.melratec.star001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.melratec.star001.activity.FeedbackActivity;
import com.melratec.star001.activity.MainHomeActivity;
import com.melratec.star001.activity.SplashSpotActivity;
import com.melratec.star001.fragment.MainNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Button index i belongs to the page at the same index: face, doutu, video.
     */
    private static final int[] BUTTONS = {R.id.main_face_menubtn, R.id.main_doutu_menubtn, R.id.main_video_menubtn};

    @Test
    public void splashOpensTheMainScreenAfterOneSecond() {
        SplashSpotActivity splash = Robolectric.buildActivity(SplashSpotActivity.class).setup().get();
        // At 900 ms nothing has started yet.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 100 ms more brings the total to one second, when the main screen starts and the splash
        // finishes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void buttonsAndDrawerSwitchPagesAndBackClosesTheDrawerFirst() throws Exception {
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        assertEquals(main.getString(R.string.app_name), main.getToolbar().getTitle());
        // The face page and its button are selected at start.
        assertShown(main, 0, "face");

        main.findViewById(BUTTONS[1]).findViewById(R.id.btn_layout).performClick();
        assertShown(main, 1, "doutu");

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // The drawer item does nothing while the drawer is closed.
        main.findViewById(R.id.main_menu_3_lay).performClick();
        assertShown(main, 1, "doutu");
        // Opened without animation, so it is already open when the item is clicked.
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.main_menu_3_lay).performClick();
        // The drawer closes with a slide that needs both time and scroll steps to finish.
        settle(drawer);
        assertShown(main, 2, "video");
        assertTrue(visiblePage(main) instanceof MainNewsFragment);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarSharesTheAppAndOpensFeedback() {
        // A share target for text, so the share submenu lists one app.
        Intent target = new Intent(Intent.ACTION_SEND).setType("text/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "com.example.chat.Share";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(target, info);
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Runs pending main-thread work before the toolbar menu is read.
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = main.getToolbar();
        MenuItem share = toolbar.getMenu().findItem(R.id.action_share);
        // Opening the share item fills its submenu, and the submenu's first item sends to the
        // registered target.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        share.getSubMenu().performIdentifierAction(share.getSubMenu().getItem(0).getItemId(), 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.Share"), sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(main.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.app_share), sent.getStringExtra(Intent.EXTRA_TEXT));

        // The settings item opens the feedback screen.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the drawer's slide run, as frames would on a device. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 20 ms give the drawer 1.2 s of looper time, and computeScroll moves its
        // scroller one step each time, as a drawn frame would.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static Fragment visiblePage(MainHomeActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getVisibility() == View.VISIBLE) {
                // Fails if two pages are visible; returns null when none is.
                assertNull("one page at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static void assertShown(MainHomeActivity main, int button, String page) {
        // Runs the click's pending work before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(page, visiblePage(main).getArguments().getString("type"));
        for (int i = 0; i < BUTTONS.length; i++) {
            TextView label = main.findViewById(BUTTONS[i]).findViewById(R.id.btn_txt);
            // #45C01A for the selected button's label, #999999 for the others.
            assertEquals(Color.parseColor(i == button ? "#45C01A" : "#999999"), label.getCurrentTextColor());
        }
    }
}
