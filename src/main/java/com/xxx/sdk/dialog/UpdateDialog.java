/*
 * Dialog that offers an available update. Its layout and views are found by name through
 * ResourceUtil, and the UpdateBean description is rendered as HTML in a WebView. The confirm
 * button starts downloading the bean's APK path and closes the dialog, while the other button only
 * closes it. The constructor stores updateBean before onCreate runs, because initData reads it.
 */
package com.xxx.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.xxx.sdk.entity.UpdateBean;
import com.xxx.sdk.utils.DownUtils;
import com.xxx.sdk.utils.ResourceUtil;

public class UpdateDialog extends BaseDialog {

    private Button okBtn;
    private Button qixiaoBtn;
    private WebView webView;
    private UpdateBean updateBean;

    public UpdateDialog(Context context, UpdateBean updateBean) {
        super(context);
        this.updateBean = updateBean;
    }

    @Override
    protected void onCreate() {
        // The layout and ids are resolved by name through ResourceUtil, so renaming any of these
        // resources means changing the strings here.
        super.setContentView(ResourceUtil.getLayoutId(context, "sdk_dialog_update"));
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        okBtn = (Button) findViewById(ResourceUtil.getId(context, "ok_btn"));
        qixiaoBtn = (Button) findViewById(ResourceUtil.getId(context, "qixiao_btn"));
        webView = (WebView) findViewById(ResourceUtil.getId(context, "webview"));
    }

    private void initData() {
        setWebView(webView);
        setWebViewData(updateBean.getDescription());
        qixiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownUtils.downApk(context, updateBean.getApkFilePath());
                UpdateDialog.this.dismiss();
            }
        });
    }


    /**
     * Wraps the description in a full HTML page with a stylesheet link. The description is
     * inserted verbatim, so any markup in it is rendered as HTML.
     */
    private void setWebViewData(String data) {
        String htmlData = "<!DOCTYPE html PUBLIC -//W3C//DTD XHTML 1.0 Transitional//ENhttp://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd>"
                + "<html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content=text/html; charset=utf-8/>"
                + "<link rel=\"stylesheet\" rev=\"stylesheet\" href=\"http://www.18ladys.com/themes/Pinktime/style/pinktime.css\" type=\"text/css\" media=\"screen\">"
                + "</head><body style=\"text-align:left;\">" + data + "</body></html>";
        // With a null base URL the page is built from the string alone. Declaring UTF-8 lets
        // non-ASCII text in the description display correctly.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }

    /**
     * Long presses are consumed and return true, so the WebView's own long-press handling never
     * runs. The cache mode uses cached resources such as the stylesheet when present and goes to
     * the network otherwise.
     */
    public void setWebView(WebView webView){
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);// 设置WebView属性，运行执行js脚本
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // 缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDefaultFontSize(18);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });
    }
}
