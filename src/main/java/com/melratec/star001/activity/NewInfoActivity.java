/*
 * Shows one article. onCreate reads the page url and parameter list from the intent, and init()
 * sets up the toolbar and WebView. initData then fetches the page, passes it to the parser engine
 * and loads the extracted HTML. The engine comes from the DexUtils holder; if init() was never
 * called there, getEngine is null and every page ends in the no-detail toast.
 */
package com.melratec.star001.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixsator.parser.IParserEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melratec.star001.R;
import com.melratec.star001.utils.DexUtils;
import com.melratec.star001.utils.OkHttpClientManager;

import java.util.ArrayList;

/**
 * 新闻详情: the article that the parser engine picks out of the page url_new, titled title_new.
 */
public class NewInfoActivity extends BaseActivity {
    private Toolbar mToolbar;
    private WebView webView;
    private String url;
    private ArrayList<String> parameters; //请求参数包括 编码
    IParserEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_new_info);
        url = getIntent().getStringExtra("url_new");
        parameters = getIntent().getStringArrayListExtra("parameters");
        engine = DexUtils.newInstance(this).getEngine();
        init();
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getIntent().getStringExtra("title_new"));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        // parameters.get(0) is the page's charset, so the body is decoded correctly before
        // parsing; both callbacks run on the main thread, which the WebView and Toast need.
        OkHttpClientManager.get(url, parameters.get(0), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info = parseHtml(responseInfo.result);
                if (info != null) {
                    // Passing url as the base lets relative images and links in the extracted
                    // fragment resolve against the article page.
                    webView.loadDataWithBaseURL(url, info, "text/html", "utf-8", null);
                } else {
                    Toast.makeText(NewInfoActivity.this, "抱歉暂无详情", Toast.LENGTH_SHORT).show();
                    // With nothing to show, the screen closes itself, while a network failure
                    // below leaves it open and empty.
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(NewInfoActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The article's HTML, or null when the engine finds none. */
    private String parseHtml(String html) {
        if (engine == null) {
            return null;
        }
        try {
            // The engine expects the url first, followed by the tab's parameters, so [charset,
            // selector] becomes [url, charset, selector] and params[2] is the article selector.
            String[] params = new String[parameters.size() + 1];
            params[0] = url;
            for (int i = 0; i < parameters.size(); i++) {
                params[i + 1] = parameters.get(i);
            }
            return (String) engine.parserNew(params, html).get(IParserEngine.KEY_NEW_INFO);
        } catch (Exception e) {
            // Any exception in the engine, such as a bad selector or too few parameters, is
            // treated like an empty result.
            e.printStackTrace();
            return null;
        }
    }
}
