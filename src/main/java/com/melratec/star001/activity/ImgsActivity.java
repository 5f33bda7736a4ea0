/*
 * Swipeable gallery that fetches one HTML page per picture, parses it with the engine supplied by
 * DexUtils, and shows each picture on a ViewPager page. The first page comes from indexUrl, and
 * parsing it also fills hreflist with the page URLs. Selecting page n then prefetches page n+1
 * through getHtml. getHtml, parseHtml, addView and showImage share infos, views and oldHreflist,
 * and each successfully parsed page adds one entry to infos and one to views. Any page that fails
 * to parse closes the whole screen.
 */
package com.melratec.star001.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsator.parser.IParserEngine;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melratec.star001.R;
import com.melratec.star001.adapter.MyViewPagerAdapter;
import com.melratec.star001.entity.ImgInfo;
import com.melratec.star001.utils.DexUtils;
import com.melratec.star001.utils.OkHttpClientManager;
import com.melratec.star001.view.TouchImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImgsActivity extends BaseActivity {
    /**
     * Intent extra key for the first page URL to load.
     */
    public static final String INDEXURL = "indexurl";
    /**
     * Start layer of every fade-in transition, shared by all loads because it only draws
     * transparency.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
    private ViewPager viewPager;
    private BitmapUtils bitmapUtils;
    private MyViewPagerAdapter pagerAdapter;
    /**
     * The same list object is handed to MyViewPagerAdapter in initData and appended to afterwards,
     * one inflated page view per parsed page.
     */
    private LinkedList<View> views;
    private ArrayList<ImgInfo> infos = new ArrayList<>();
    private TextView textView;
    private String downImgUrl;

    private String indexUrl;
    /**
     * Index 0 is used as the response charset, and the whole list is forwarded to the parser after
     * indexUrl.
     */
    private ArrayList<String> parameters; //请求参数包括 编码

    /**
     * Page URLs taken from a parse result, where pager position i maps to hreflist.get(i).
     */
    private ArrayList<String> hreflist;
    private ArrayList<String> oldHreflist = new ArrayList<String>(); //不用加载重复的url
    /**
     * Set in onCreate; while null, parseHtml returns false and the screen closes after the first
     * response.
     */
    IParserEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_imgs);
        indexUrl = getIntent().getStringExtra(INDEXURL); //href or imgurl
        // Must hold at least one entry, because getHtml reads index 0 as the charset.
        parameters = getIntent().getStringArrayListExtra("parameters");
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.loading_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_failed);
        engine = DexUtils.newInstance(this).getEngine();
        init();
        setThemeColor("#000000");
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        textView = (TextView) findViewById(R.id.info_text);
    }

    @Override
    public void initData() {
        views = new LinkedList<View>();
        pagerAdapter = new MyViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Starts the chain, with position 0 standing for the index page itself.
        getHtml(indexUrl, 0);
    }

    /**
     * Fetches url at most once at a time. The URL is recorded before the request so a repeat call
     * while it is in flight is ignored, and it is removed again on failure so a later page
     * selection can retry it. On success the parsed page gets a new view, and the picture at
     * position is bound to views.get(position).
     */
    private void getHtml(final String url, final int position) {
        if (!oldHreflist.contains(url)) {
            oldHreflist.add(url);
            String charSet = parameters.get(0);
            OkHttpClientManager.get(url, charSet, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (parseHtml(responseInfo.result)) {
                        //加载图片
                        addView();
                        // With an empty infos list nothing is bound. After the first page parses,
                        // infos holds one item and position 0 is shown.
                        if (infos.size() > 0) {
                            showImage(views.get(position), infos.get(position));
                            pagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(ImgsActivity.this, "抱歉暂无详情图", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Forget the URL so that selecting this page again re-requests it.
                    oldHreflist.remove(url);
                    Toast.makeText(ImgsActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 加载下一页
            if (hreflist != null && position + 1 < hreflist.size()) {
                // Selecting page 3 requests hreflist entry 4, so the next picture is normally
                // loading before the user swipes to it. URLs already fetched are skipped inside
                // getHtml.
                String url = hreflist.get(position + 1);
                getHtml(url, position + 1);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Returns true when the engine yields a picture for html. The engine always gets indexUrl
     * first, whichever page is being parsed, followed by every entry of parameters: for example,
     * [charset, a] becomes [indexUrl, charset, a]. The KEY_IMG_BEAN list must hold the image
     * source at index 0 and the caption at index 1. A missing key, a short list or a wrong type
     * throws, and that is reported as false.
     */
    private boolean parseHtml(String html) {
        boolean parsed;
        try {
            if (engine == null) {
                parsed = false;
            } else {
                String[] parameterArray = parameters.toArray(new String[parameters.size()]);
                String[] params = new String[parameterArray.length + 1];
                params[0] = indexUrl;
                for (int i = 0; i < parameterArray.length; i++) {
                    params[i + 1] = parameterArray[i];
                }
                Map<String, Object> map = engine.parserImg(params, html);
                List<String> list = (List<String>) map.get(IParserEngine.KEY_IMG_BEAN);
                String imgSrc = list.get(0);
                String text = list.get(1);
                infos.add(new ImgInfo(imgSrc, text));
                // hreflist is filled from the first parse that finds it null or empty, and later
                // parses leave it unchanged. Index 1 is requested right away because position 0 is
                // the page just parsed.
                if (hreflist == null || hreflist.size() <= 0) {
                    hreflist = new ArrayList<String>();
                    List<String> urls = (List<String>) map.get(IParserEngine.KEY_IMG_URL);
                    hreflist.addAll(urls);
                    if (hreflist.size() > 1) {
                        getHtml(hreflist.get(1), 1);
                    }
                }
                parsed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            parsed = false;
        }
        return parsed;
    }

    /**
     * Appends a fresh, unbound page view. It is called once per successful parse, which keeps
     * views as long as infos.
     */
    private void addView() {
        // 添加view
        View view = LayoutInflater.from(this).inflate(R.layout.img_info, null);
        views.add(view);
    }

    /**
     * Puts the caption and image into an inflated page and ignores null arguments. Tapping the
     * picture closes the screen.
     */
    private void showImage(View view, ImgInfo info) {
        if (view != null && info != null) {
            // 初始化view内容，并显示
            TouchImageView img = (TouchImageView) view.findViewById(R.id.imageView_photo);
            final TextView progressText = (TextView) view.findViewById(R.id.progressText_photo);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar_photo);
            TextView text = (TextView) view.findViewById(R.id.title_photo);
            text.setText(info.getText());
            bitmapUtils.display(img, info.getSrc(), new CustomBitmapLoadCallBack(progressBar, progressText));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImgsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Updates the page's progress bar and percentage text while the picture downloads, and hides
     * both once loading ends, whether it succeeded or failed.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private final ProgressBar progressBar;
        private TextView progressTxt;

        public CustomBitmapLoadCallBack(ProgressBar progressBar, TextView progressTxt) {
            this.progressBar = progressBar;
            this.progressTxt = progressTxt;
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
            // Whole-number percentage: 300 of 1200 bytes gives 100*300/1200 = 25, shown as "25%".
            // Multiplying before dividing stops integer division from rounding every partial value
            // down to 0.
            progressTxt.setText((int) (100 * current / total) + "%");
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(container, bitmap);
            progressBar.setVisibility(View.GONE);
            progressTxt.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            // The default handler deals with the image view first, then the progress views are
            // hidden.
            super.onLoadFailed(container, uri, drawable);
            progressBar.setVisibility(View.GONE);
            progressTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bitmap through a 500 ms cross-fade from transparent instead of setting it
     * directly.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                TRANSPARENT_DRAWABLE,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

}
