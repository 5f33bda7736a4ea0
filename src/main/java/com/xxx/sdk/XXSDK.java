/*
 * Entry point that keeps one shared instance and forwards update checks and banner creation to
 * helper classes, always using the most recently supplied Activity.
 */
package com.xxx.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xxx.sdk.utils.UpdateUtils;
import com.xxx.sdk.view.BannerViewFlow;

public class XXSDK {
    private static XXSDK xxsdk;
    private Activity context;
    /**
     * Each call replaces the stored Activity, so later calls act for the latest caller.
     */
    public static XXSDK newInstance(Activity context){
        if(xxsdk==null){
            xxsdk = new XXSDK(context);
        }
        xxsdk.context=context;
        return xxsdk;
    }

    public XXSDK(Activity context) {
        this.context = context;
    }
    public void checkUpdate(boolean isFromClick){
        UpdateUtils.checkUpdate(context, isFromClick);
    }

    public View showBanner( ViewGroup viewGroup){
        return BannerViewFlow.startBannerViewFlow(context, viewGroup);
    }
}
