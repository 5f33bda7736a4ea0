/*
 * Robolectric tests of the feedback screen and of the Bmob queries the app relies on, run against
 * tables that TestEnv keeps as JSON. The first test checks that empty text is refused and that
 * each submitted text is saved as a new last row with the package name, the app name and a
 * timestamp. The second test stores rows and checks ordering, equal and not-equal filters, and
 * numeric ordering. It also checks that the callback arrives only on a later looper pass and that
 * a parse error is reported through the listener.
 */
package com.melratec.star001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melratec.star001.activity.FeedbackActivity;
import com.xxx.sdk.entity.BannerBean;
import com.xxx.sdk.entity.UpdateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSavedWithPackageNameTextAndTime() throws Exception {
        FeedbackActivity empty = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submits with no text.
        empty.findViewById(R.id.feedback_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        // Refused input writes nothing, so the table file is never created.
        assertFalse(TestEnv.table("FeedbackBean").exists());

        for (String text : new String[]{"图片加载有点慢", "希望多一些视频"}) {
            // A fresh screen for each text, since a successful submit finishes the activity.
            FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.feedback_editText1)).setText(text);
            screen.findViewById(R.id.feedback_submit).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            JSONArray rows = JSON.parseArray(new String(Files.readAllBytes(TestEnv.table("FeedbackBean").toPath()), "UTF-8"));
            // The newest row is expected last, so the second text must follow the first.
            JSONObject row = rows.getJSONObject(rows.size() - 1);
            assertEquals("com.melratec.star001", row.getString("packageName"));
            assertEquals(screen.getString(R.string.app_name), row.getString("appName"));
            assertEquals(text, row.getString("content"));
            // Time formatted as year-month-day and then hours:minutes:seconds, two digits each
            // except the four-digit year.
            assertTrue(row.getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void queriesKeepRowsThatMeetEveryConditionInOrder() throws Exception {
        // An activity is built before any query, so the app is started.
        Robolectric.buildActivity(FeedbackActivity.class).setup();
        TestEnv.table("BannerBean", "[{'packageName':'a','time':'2026-01-02'},"
                + "{'packageName':'b','time':'2026-03-01'},{'packageName':'c','time':'2026-02-01'}]");
        // Times compare as text and a < c < b, so descending order gives b, c, a.
        assertEquals("[b, c, a]", find(new BmobQuery<BannerBean>().order("-time")).toString());
        assertEquals("[a, c, b]", find(new BmobQuery<BannerBean>().order("time")).toString());
        // Not-equal drops b before the order is applied.
        assertEquals("[c, a]", find(new BmobQuery<BannerBean>().order("-time").addWhereNotEqualTo("packageName", "b")).toString());
        // Every condition must hold: c matches both here, while with a time it lacks nothing
        // matches.
        assertEquals("[c]", find(new BmobQuery<BannerBean>().addWhereEqualTo("packageName", "c").addWhereEqualTo("time", "2026-02-01")).toString());
        assertEquals("[]", find(new BmobQuery<BannerBean>().addWhereEqualTo("packageName", "c").addWhereEqualTo("time", "2026-03-01")).toString());
        TestEnv.table("UpdateBean", "[{'versionCode':9},{'versionCode':10},{'versionCode':2}]");
        final List<Integer> versions = new ArrayList<>();
        // Versions sort as numbers: descending gives 10, 9, 2, where text order would give 9, 2,
        // 10.
        new BmobQuery<UpdateBean>().order("-versionCode").findObjects(new FindListener<UpdateBean>() {
            @Override
            public void done(List<UpdateBean> list, BmobException e) {
                for (UpdateBean bean : list) {
                    versions.add(bean.getVersionCode());
                }
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("[10, 9, 2]", versions.toString());

        // A table that does not parse.
        TestEnv.table("BannerBean", "not json");
        final BmobException[] error = new BmobException[1];
        new BmobQuery<BannerBean>().findObjects(new FindListener<BannerBean>() {
            @Override
            public void done(List<BannerBean> list, BmobException e) {
                // A failed query hands the listener a null list and an exception.
                assertNull(list);
                error[0] = e;
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(error[0] != null);
    }

    private static List<String> find(BmobQuery<BannerBean> query) {
        final List<String> packages = new ArrayList<>();
        query.findObjects(new FindListener<BannerBean>() {
            @Override
            public void done(List<BannerBean> list, BmobException e) {
                for (BannerBean bean : list) {
                    packages.add(bean.getPackageName());
                }
            }
        });
        // The callback must not run inside findObjects; it is delivered by the next looper idle.
        assertTrue("answered after the call returns", packages.isEmpty());
        ShadowLooper.idleMainLooper();
        return packages;
    }
}
