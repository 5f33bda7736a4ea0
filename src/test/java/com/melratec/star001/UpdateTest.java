/*
 * Checks the update prompt that MainHomeActivity shows on opening, using an UpdateBean table that
 * the Bmob stub reads from a file. A row for this package with versionCode 2 brings up an
 * UpdateDialog whose WebView carries that row's description. Its OK button enqueues one
 * DownloadManager request for the row's apkFilePath, and the other button closes it with no
 * download. With only another package's row and this package's versionCode 1 row, no dialog
 * appears and a toast says the app is up to date.
 */
package com.melratec.star001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebView;

import com.melratec.star001.activity.MainHomeActivity;
import com.xxx.sdk.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Rows that must never be offered. The other package has the highest versionCode, 9, so a
     * prompt here would mean packageName was not checked. fastjson, which the Bmob stub parses
     * with, accepts the single-quoted keys.
     */
    private static final String OTHER_AND_OLD = "{'packageName':'com.example.other','versionCode':9,'apkFilePath':'http://localhost/other.apk'},"
            + "{'packageName':'com.melratec.star001','versionCode':1,'description':'1.0','apkFilePath':'http://localhost/star-1.apk'}";

    @Test
    public void newerVersionIsOfferedAndOkDownloadsIt() throws Exception {
        // The description is double-quoted because it contains single quotes. It also mixes
        // Chinese text, # and %, so the WebView check below catches any escaping or re-encoding
        // along the way.
        TestEnv.table("UpdateBean", "[" + OTHER_AND_OLD + ",{'packageName':'com.melratec.star001','versionCode':2,"
                + "'versionName':'2.0','description':\"<p>2.0 修复了 #3 图片加载, 快了 50%, 'HD'</p>\",'apkFilePath':'http://localhost/star-2.apk'}]");
        // Taken before any activity starts, so the shadow counts every request enqueued during
        // this test.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));

        Dialog dialog = openMainScreen();
        WebView webView = dialog.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<p>2.0 修复了 #3 图片加载, 快了 50%, 'HD'</p>"));
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://localhost/star-2.apk", shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());

        // A second MainHomeActivity brings the prompt up again. After the cancel button the count
        // is still 1, so cancelling enqueued nothing.
        dialog = openMainScreen();
        dialog.findViewById(R.id.qixiao_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void otherPackagesAndOlderVersionsAreNotOffered() throws Exception {
        TestEnv.table("UpdateBean", "[" + OTHER_AND_OLD + "]");
        assertNull(openMainScreen());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog openMainScreen() {
        // setup runs the activity from create through resume. The Bmob stub posts its listener to
        // the main Looper, so idling the Looper delivers the query result and lets the dialog
        // show.
        Robolectric.buildActivity(MainHomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog update = null;
        // Keeps the last UpdateDialog that is still showing. Dialogs from an earlier call in the
        // same test were closed by their buttons and drop out here; null means no prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog && dialog.isShowing()) {
                update = dialog;
            }
        }
        return update;
    }
}
