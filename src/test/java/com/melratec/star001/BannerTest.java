/*
 * Robolectric tests of the banner strip at the top of the news tab's list. Rows written to the
 * BannerBean table are shown through the ViewFlow and its indicator, and clicking a banner may
 * request a download. Both tests open the page through newsHeader, which stores one news tab and
 * returns the list's first item. Each banner image is a served PNG made from one colour, so
 * assertShows can tell which banner is showing from a single pixel.
 */
package com.melratec.star001;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melratec.star001.activity.MainHomeActivity;
import com.xxx.sdk.view.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {

    @Test
    public void newsListShowsOtherAppsBannersNewestFirstAndTheyAdvance() throws Exception {
        String green = TestEnv.serve("/banner/a.png", TestEnv.png(Color.GREEN));
        String blue = TestEnv.serve("/banner/b.png", TestEnv.png(Color.BLUE));
        // The last of the three rows carries the app's own package. The test expects only the
        // other two, newest time first, so b (blue) leads and a (green) follows. Only a and the
        // app's own row have down set.
        TestEnv.table("BannerBean", "[{'packageName':'com.example.a','time':'2026-12-01','icon':'" + green + "','apkFilePath':'http://localhost/a.apk','down':true},"
                + "{'packageName':'com.example.b','time':'2026-12-10','icon':'" + blue + "','apkFilePath':'http://localhost/b.apk'},"
                + "{'packageName':'com.melratec.star001','time':'2026-12-20','icon':'" + green + "','down':true}]");
        View banner = newsHeader();
        ViewFlow flow = banner.findViewById(R.id.fb_viewflow);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) flow.getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        // Banners arrive asynchronously, so the test waits for a child before looking at it.
        TestEnv.waitUntil(() -> flow.getSelectedView() != null);
        assertShows(flow, Color.BLUE);
        // FILL marks the circle of the current banner, here the first of two.
        assertEquals("[FILL, STROKE]", circles(banner.findViewById(R.id.fb_viewflowindic)));
        flow.getSelectedView().performClick();
        // b has no down flag, so clicking it must not queue any download.
        assertEquals(0, downloads.getRequestCount());

        // Runs the main looper's delayed tasks for eight seconds, so the auto-flow timer moves on
        // to the second banner.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertShows(flow, Color.GREEN);
        assertEquals("[STROKE, FILL]", circles(banner.findViewById(R.id.fb_viewflowindic)));
        flow.getSelectedView().performClick();
        // a has down set, so its click queues a request for its apkFilePath; the newest request is
        // the one checked.
        assertEquals("http://localhost/a.apk", shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());
    }

    @Test
    public void withNoBannersTheListStillShowsItsRows() throws Exception {
        View banner = newsHeader();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No BannerBean rows were stored, so the flow holds no child and measures zero, which
        // leaves the header with no height.
        assertEquals(0, ((ViewFlow) banner.findViewById(R.id.fb_viewflow)).getChildCount());
        assertEquals(0, banner.getHeight());
        RecyclerView list = (RecyclerView) banner.getParent();
        // The header plus at least one news row.
        TestEnv.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
    }

    /** Opens the news page of the main screen and answers the banner above its first tab's list. */
    private static View newsHeader() throws Exception {
        // One news row for the tab's list.
        String news = TestEnv.serve("/video/news.json", "[{'title':'头条','info':'今天','href':'http://localhost/n1.html'}]");
        // The data field holds the tab list as a JSON string, hence the double quotes around it
        // inside the single-quoted outer JSON.
        TestEnv.table("DataBean", "[{'name':'video','type':'new','data':\"{'types':[{'title':'要闻','fileUrl':'" + news + "','parameter':['UTF-8','.article']}]}\"}]");
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Clicks the video button's inner layout to open the news page.
        main.findViewById(R.id.main_video_menubtn).findViewById(R.id.btn_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The news page is taken as the second fragment the manager holds.
        Fragment page = main.getSupportFragmentManager().getFragments().get(1);
        ViewPager pager = page.getView().findViewById(R.id.pager);
        // One tab, from the single entry in types.
        TestEnv.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TestEnv.waitUntil(() -> tab.getView() != null);
        RecyclerView list = tab.getView().findViewById(R.id.rv_list);
        TestEnv.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Item 0 of the list is the banner header.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void assertShows(ViewFlow flow, int color) throws Exception {
        ImageView shown = (ImageView) flow.getSelectedView();
        // The view is captured once, so this checks the banner selected at call time; its image
        // loads later, hence the wait.
        TestEnv.waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == color);
    }

    /** The indicator's circles, filled or not, in the order it draws them. */
    private static String circles(View indicator) {
        final List<Paint.Style> styles = new ArrayList<>();
        // A Canvas that records the paint style of each circle instead of drawing it; the bitmap
        // only gives it a target.
        indicator.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                styles.add(paint.getStyle());
            }
        });
        return styles.toString();
    }
}
