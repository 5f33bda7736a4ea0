/*
 * Asks Bmob for this package's UpdateBean rows, newest versionCode first, and compares the top row
 * with the installed versionCode; a newer row opens UpdateDialog. isFromClick decides whether a
 * check the user started also shows a toast when no newer version exists.
 */
package com.xxx.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.xxx.sdk.dialog.UpdateDialog;
import com.xxx.sdk.entity.UpdateBean;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Offers the newest UpdateBean of this app's package when its versionCode is above the installed one.
 */
public class UpdateUtils {

    public static void checkUpdate(final Activity context, final boolean isFromClick) {
        BmobQuery<UpdateBean> query = new BmobQuery<UpdateBean>();
        query.addWhereEqualTo("packageName", context.getPackageName());
        query.order("-versionCode");
        query.findObjects(new FindListener<UpdateBean>() {
            @Override
            public void done(List<UpdateBean> list, BmobException e) {
                // A query error is silent, even for a check the user started.
                if (e != null) {
                    return;
                }
                if (list != null && list.size() > 0 && list.get(0).getVersionCode() > installedVersion(context)) {
                    new UpdateDialog(context, list.get(0)).show();
                } else if (isFromClick) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static int installedVersion(Activity context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falling back to 0 makes any positive published versionCode count as newer; for
            // example, versionCode 3 opens the dialog.
            return 0;
        }
    }
}
