/*
 * Robolectric tests of the category pages of the main screen. The @Before method serves a red
 * picture and several JSON lists. It then stores DataBean rows describing two picture tabs and two
 * news tabs, one of which points at a list the test expects to fail. Each test opens a page, finds
 * the visible fragment with page and a tab's list with grid, and checks what is bound and which
 * activity a click starts. The parameter list stored with every tab must reach each started
 * activity unchanged.
 */
package com.melratec.star001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melratec.star001.activity.ImgsActivity;
import com.melratec.star001.activity.MainHomeActivity;
import com.melratec.star001.activity.NewInfoActivity;
import com.melratec.star001.adapter.VideoAdapter;
import com.melratec.star001.entity.VideoBean;
import com.melratec.star001.fragment.ImgFragment;
import com.melratec.star001.fragment.MainImgsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryPagesTest {
    /**
     * URL of the served picture, used in every cell and news row.
     */
    private String picture;

    @Before
    public void serve() throws Exception {
        picture = TestEnv.serve("/pic.png", TestEnv.png(Color.RED));
        StringBuilder seven = new StringBuilder();
        // Builds seven cells, g1 to g7, separated by commas, for the second picture tab.
        for (int i = 1; i <= 7; i++) {
            seven.append(i > 1 ? "," : "").append(cell(i));
        }
        // Three cells for the first picture tab.
        String hot = TestEnv.serve("/face/hot.json", "[" + cell(1) + "," + cell(2) + "," + cell(3) + "]");
        String latest = TestEnv.serve("/face/new.json", "[" + seven + "]");
        String news = TestEnv.serve("/video/news.json", "[{'img':'" + picture + "','title':'头条','info':'今天','href':'http://localhost/n1.html'},"
                + "{'img':'" + picture + "','title':'次条','info':'昨天','href':'http://localhost/n2.html'}]");
        // Two DataBean rows: face with type img and the tabs hot and latest, and video with type
        // new, holding the news list and a failing tab. No row describes doutu.
        TestEnv.table("DataBean", "[" + dataBean("face", "img", "热门", hot, "最新", latest)
                + "," + dataBean("video", "new", "要闻", news, "失效", "http://127.0.0.1:9/none.json") + "]");
    }

    @Test
    public void picturePageShowsTabsAndGridAndOpensTheViewer() throws Exception {
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ViewPager pager = page(main).getView().findViewById(R.id.pager);
        // The first page shown is the picture page, and its two tabs come from the face row.
        TestEnv.waitUntil(() -> pager.getAdapter().getCount() == 2);
        // The tab strip's first child holds one TextView per tab, in the order of types.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(main).getView().findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("热门", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("最新", ((TextView) tabs.getChildAt(1)).getText().toString());

        RecyclerView grid = grid(pager, 0);
        // Three items, one per cell of the hot list.
        TestEnv.waitUntil(() -> grid.getChildCount() == 3);
        // Each cell is half the display width, so two fit in a row; a 720 px display gives 360.
        assertEquals(main.getWindowManager().getDefaultDisplay().getWidth() / 2, grid.getChildAt(0).findViewById(R.id.face_item_lay).getLayoutParams().width);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.face_img);
        TestEnv.waitUntil(() -> cell.getDrawable() instanceof BitmapDrawable);
        // The second cell, so its href g2 is expected in the viewer intent.
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImgsActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://localhost/g2.html", viewer.getStringExtra(ImgsActivity.INDEXURL));
        // The parameter list from the DataBean row, in its stored order.
        assertEquals(Arrays.asList("GBK", "#pic img", "#title", ".pages a"), viewer.getStringArrayListExtra("parameters"));

        ImgFragment first = (ImgFragment) ((MainImgsFragment) page(main)).getChildFragmentManager().getFragments().get(0);
        // Refreshing reloads the same three cells; a count still at 3 shows they replace the old
        // items rather than join them.
        first.onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Selecting the second tab moves the pager and swaps the text colours between the two
        // tabs.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#282828"), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#93989F"), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        RecyclerView seven = grid(pager, 1);
        TestEnv.waitUntil(() -> seven.getAdapter().getItemCount() == 7);
        // Scrolling to the last of seven loads more, and the list grows by one footer row rather
        // than by more cells.
        seven.scrollToPosition(6);
        TestEnv.waitUntil(() -> seven.getAdapter().getItemCount() == 8);
        seven.scrollToPosition(7);
        TestEnv.waitUntil(() -> seven.findViewHolderForAdapterPosition(7) != null);
        // The footer's text marks the end of the list.
        assertEquals("没有更多了", ((TextView) seven.findViewHolderForAdapterPosition(7).itemView).getText().toString());
    }

    @Test
    public void newsPageListsRowsUnderTheBannerAndOpensTheArticle() throws Exception {
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Opens the news page through the video button.
        main.findViewById(R.id.main_video_menubtn).findViewById(R.id.btn_layout).performClick();
        ViewPager pager = page(main).getView().findViewById(R.id.pager);
        TestEnv.waitUntil(() -> pager.getAdapter().getCount() == 2);
        RecyclerView list = grid(pager, 0);
        // The banner header plus the two news rows.
        TestEnv.waitUntil(() -> list.getAdapter().getItemCount() >= 3);
        // Position 1 is the first news row, since position 0 is the header.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("头条", ((TextView) row.findViewById(R.id.new_item_title_txt)).getText().toString());
        assertEquals("今天", ((TextView) row.findViewById(R.id.new_item_info_txt)).getText().toString());
        TestEnv.waitUntil(() -> ((ImageView) row.findViewById(R.id.new_item_img)).getDrawable() instanceof BitmapDrawable);
        // Opening a row passes its href, its title and the tab's parameters to NewInfoActivity.
        row.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://localhost/n1.html", article.getStringExtra("url_new"));
        assertEquals("头条", article.getStringExtra("title_new"));
        assertEquals(Arrays.asList("GBK", "#pic img", "#title", ".pages a"), article.getStringArrayListExtra("parameters"));
    }

    @Test
    public void missingDataAndFailingListsLeaveThePagesEmpty() throws Exception {
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // No DataBean row describes doutu, so its pager gets no tabs.
        main.findViewById(R.id.main_doutu_menubtn).findViewById(R.id.btn_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((ViewPager) page(main).getView().findViewById(R.id.pager)).getAdapter().getCount());

        main.findViewById(R.id.main_video_menubtn).findViewById(R.id.btn_layout).performClick();
        ViewPager pager = page(main).getView().findViewById(R.id.pager);
        TestEnv.waitUntil(() -> pager.getAdapter().getCount() == 2);
        // The second news tab's URL fails.
        RecyclerView failing = grid(pager, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Real time passes between the two idles, so a result that another thread posts in the
        // meantime is run by the second idle.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the banner header remains, since the failed load adds no rows.
        assertEquals(1, failing.getAdapter().getItemCount());
    }

    @Test
    public void videoRowsBindDescriptionAndSize() {
        // The activity is built only to serve as a context for the parent view.
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        VideoAdapter adapter = new VideoAdapter(Arrays.asList(new VideoBean("搞笑合集", "12.5M")));
        // View type 0 with a throwaway parent; the holder is bound directly, without a
        // RecyclerView.
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(main), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("搞笑合集", ((TextView) holder.itemView.findViewById(R.id.video_describe_txt)).getText().toString());
        assertEquals("12.5M", ((TextView) holder.itemView.findViewById(R.id.video_size_txt)).getText().toString());
    }

    private String cell(int i) {
        // One cell whose href ends in g<i>.html, so a click can be traced back to its position.
        return "{'img':'" + picture + "','href':'http://localhost/g" + i + ".html'}";
    }

    private static String dataBean(String name, String type, String title1, String url1, String title2, String url2) {
        // The same four parameters for every tab, so every intent compares against one list.
        String parameter = "['GBK','#pic img','#title','.pages a']";
        String data = "{'types':[{'title':'" + title1 + "','fileUrl':'" + url1 + "','parameter':" + parameter + "},"
                + "{'title':'" + title2 + "','fileUrl':'" + url2 + "','parameter':" + parameter + "}]}";
        // data holds the types as a JSON string, so it is wrapped in double quotes inside the
        // single-quoted row.
        return "{'name':'" + name + "','type':'" + type + "','data':\"" + data + "\"}";
    }

    /** The category page showing in the main screen. */
    private static Fragment page(MainHomeActivity main) {
        // Idles first so pending fragment changes from a click are applied.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first fragment with a visible view is taken as the page on screen.
            if (fragment.getView() != null && fragment.getView().getVisibility() == View.VISIBLE) {
                return fragment;
            }
        }
        throw new AssertionError("no page shows");
    }

    private static RecyclerView grid(ViewPager pager, int tab) throws Exception {
        // Takes the tab's fragment from the pager's adapter and waits for its view before finding
        // the list.
        Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        TestEnv.waitUntil(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.rv_list);
    }
}
