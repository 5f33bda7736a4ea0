/*
 * Drives the image viewer and the article screen against GBK-encoded pages served by TestEnv, and
 * also calls JsoupParserEngine directly. Each screen gets the page URL and a parameter list
 * through its intent: a charset, then CSS selectors. For the gallery, the selectors pick the
 * picture, the caption and the page links. Because results arrive asynchronously, assertions wait
 * on TestEnv.waitUntil rather than a single Looper idle.
 */
package com.melratec.star001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsator.parser.IParserEngine;
import com.ixsator.parser.JsoupParserEngine;
import com.melratec.star001.activity.ImgsActivity;
import com.melratec.star001.activity.NewInfoActivity;
import com.melratec.star001.activity.SplashSpotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    private static final String[] CAPTIONS = {"第一张", "第二张", "第三张"};

    @Before
    public void startTheApp() {
        Robolectric.buildActivity(SplashSpotActivity.class).setup();
    }

    @Test
    public void galleryShowsEachPageAndFetchesTheNextOne() throws Exception {
        byte[][] pages = new byte[3][];
        for (int i = 0; i < 3; i++) {
            // Every page shows the same small blue PNG; only whether it arrives is checked, not
            // its colour.
            TestEnv.serve("/gallery/p" + i + ".png", TestEnv.png(Color.BLUE));
            // All three pages list the same three links, so the first page alone tells the viewer
            // about every page. The bytes are GBK to match the charset passed below.
            pages[i] = ("<div id=title>" + CAPTIONS[i] + "</div><div id=pic><img src=p" + i
                    + ".png></div><div class=pages><a href=g0.html>1</a><a href=g1.html>2</a><a href=g2.html>3</a></div>").getBytes("GBK");
        }
        // Only g0 and g1 exist at this point; g2 answers 404 until it is served further down,
        // which exercises the failure path.
        String first = TestEnv.serve("/gallery/g0.html", pages[0]);
        TestEnv.serve("/gallery/g1.html", pages[1]);
        ImgsActivity viewer = open(ImgsActivity.class, first, "GBK", "#pic img", "#title", ".pages a");
        ViewPager pager = viewer.findViewById(R.id.vPager);
        // Two children means the first page plus the next one, fetched ahead from the page links.
        TestEnv.waitUntil(() -> pager.getChildCount() == 2);
        View page = pager.getChildAt(0);
        assertEquals(CAPTIONS[0], ((TextView) page.findViewById(R.id.title_photo)).getText().toString());
        ImageView picture = page.findViewById(R.id.imageView_photo);
        // A TransitionDrawable on the view is taken as the fetched picture having been set. The
        // progress bar must be hidden by then.
        TestEnv.waitUntil(() -> picture.getDrawable() instanceof TransitionDrawable);
        assertEquals(View.GONE, page.findViewById(R.id.progressbar_photo).getVisibility());
        assertEquals(CAPTIONS[1], ((TextView) pager.getChildAt(1).findViewById(R.id.title_photo)).getText().toString());

        // Moving to page 1 makes the viewer reach for page 2, which is still 404, so the failure
        // toast must appear.
        pager.setCurrentItem(1);
        TestEnv.waitUntil(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Once g2 is served, going back and forward again retries the fetch, and a third child
        // appears with the third caption.
        TestEnv.serve("/gallery/g2.html", pages[2]);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        TestEnv.waitUntil(() -> pager.getChildCount() == 3);
        assertEquals(CAPTIONS[2], ((TextView) pager.getChildAt(2).findViewById(R.id.title_photo)).getText().toString());
        picture.performClick();
        assertTrue(viewer.isFinishing());

        // A page in which the #pic img selector finds nothing makes the viewer finish and show the
        // no-picture toast.
        ImgsActivity empty = open(ImgsActivity.class, TestEnv.serve("/gallery/empty.html", "<p>nothing</p>"), "GBK", "#pic img", "#title", ".pages a");
        TestEnv.waitUntil(empty::isFinishing);
        assertEquals("抱歉暂无详情图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleShowsItsHtmlUnderItsTitle() throws Exception {
        // Only the .article element should reach the WebView, so the nav text must be absent from
        // the loaded HTML.
        String url = TestEnv.serve("/news/1.html", "<div id=nav>导航</div><div class=article><p>今日正文</p></div>".getBytes("GBK"));
        NewInfoActivity article = open(NewInfoActivity.class, url, "GBK", ".article");
        // The toolbar title comes from the title_new extra, not from the page.
        assertEquals("头条", ((Toolbar) article.findViewById(R.id.toolbar)).getTitle());
        WebView webView = article.findViewById(R.id.webview);
        TestEnv.waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>今日正文</p>"));
        assertFalse(html.contains("导航"));

        // A selector that matches nothing makes the article screen finish.
        NewInfoActivity none = open(NewInfoActivity.class, url, "GBK", ".missing");
        TestEnv.waitUntil(none::isFinishing);
    }

    @Test
    public void engineMakesUrlsAbsoluteAndListsEachPageOnceThisOneFirst() {
        // Relative src and href values are resolved against the first parameter, the page's own
        // URL: ../img/a.png from /g/1.html gives /img/a.png. The links appear in the order 2, 1,
        // 3, 2.
        String page = "<img id=pic src=../img/a.png><p id=t>标题</p><div class=pages>"
                + "<a href=2.html>2</a><a href=1.html>1</a><a href=3.html>3</a><a href=2.html>2</a></div>";
        String[] params = {"http://host/g/1.html", "GBK", "#pic", "#t", ".pages a"};
        Map<String, Object> map = new JsoupParserEngine().parserImg(params, page);
        assertEquals(Arrays.asList("http://host/img/a.png", "标题"), map.get(IParserEngine.KEY_IMG_BEAN));
        // The current page comes first, then the other pages in document order; the repeated
        // 2.html is listed once.
        assertEquals(Arrays.asList("http://host/g/1.html", "http://host/g/2.html", "http://host/g/3.html"), map.get(IParserEngine.KEY_IMG_URL));
        // When the picture selector matches nothing, the whole result is empty, not a map with
        // only some keys.
        params[2] = "#none";
        assertTrue(new JsoupParserEngine().parserImg(params, page).isEmpty());
    }

    private static <T extends Activity> T open(Class<T> screen, String url, String... parameters) {
        // Sets ImgsActivity's INDEXURL key as well as url_new and title_new, so one helper can
        // open either screen.
        Intent intent = new Intent().putExtra(ImgsActivity.INDEXURL, url).putExtra("url_new", url).putExtra("title_new", "头条")
                .putStringArrayListExtra("parameters", new ArrayList<>(Arrays.asList(parameters)));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
