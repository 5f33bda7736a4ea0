/*
 * Runs the app's main screen: a toolbar with share and feedback actions, a left navigation drawer,
 * and three menu buttons that each swap a content fragment into one FrameLayout. Pages come from a
 * config list given to MyBaseFragmentPagerAdapter, and switchView passes that FrameLayout to the
 * adapter as its container instead of a ViewPager. Every page change pairs switchView(i) with
 * setMenuBtn on slot i, so the shown fragment and the highlighted button stay matched. Drawer
 * entries make the same switch, but only while the drawer is visible.
 */
package com.melratec.star001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.xxx.sdk.XXSDK;
import com.melratec.star001.R;
import com.melratec.star001.adapter.MyBaseFragmentPagerAdapter;
import com.melratec.star001.entity.ConfigBean;
import com.melratec.star001.utils.ConfigUtils;
import com.melratec.star001.view.MenuButtonView;

import java.util.List;

public class MainHomeActivity extends BaseActivity {

    private FrameLayout mainLayout;
    private MyBaseFragmentPagerAdapter pagerAdapter;

    private Toolbar mToolbar;                               // Declaring the Toolbar Object
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before init(), so every later lookup by id finds its views in
        // this layout.
        super.setContentView(R.layout.activity_mainhome);

        init();

        XXSDK.newInstance(this).checkUpdate(true);

        findViewById(R.id.main_menu_1_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drawer entry does nothing unless the drawer is showing; otherwise it closes
                // the drawer first, then shows page 0 and highlights the matching bottom button.
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    switchView(0);
                    setMenuBtn(menuButtonViews[0],R.mipmap.menu_1);
                }
            }
        });
        findViewById(R.id.main_menu_2_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    switchView(1);
                    setMenuBtn(menuButtonViews[1],R.mipmap.menu_2);
                }
            }
        });
        findViewById(R.id.main_menu_3_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    switchView(2);
                    setMenuBtn(menuButtonViews[2],R.mipmap.menu_3);
                }
            }
        });
    }

    /**
     * Filled in initView in the order face, doutu, video. The slot index equals the page index
     * passed to switchView, and every slot must be set before setMenuBtn runs.
     */
    private MenuButtonView[] menuButtonViews = new MenuButtonView[3];

    @Override
    public void initView() {
        // 主填充区域
        mainLayout = (FrameLayout) findViewById(R.id.main_framelayout);
        // 标题栏
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_settings:
                        startActivity(new Intent(MainHomeActivity.this, FeedbackActivity.class));
                        break;
                }
                // Returns true for every item, so items other than action_settings are consumed
                // and nothing happens.
                return true;
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        // syncState sets the toolbar's navigation icon to the drawer's current state, and
        // registering the toggle as the drawer listener keeps the icon in step while the drawer
        // slides.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        menuButtonViews[0] = (MenuButtonView) findViewById(R.id.main_face_menubtn);
        menuButtonViews[1] = (MenuButtonView) findViewById(R.id.main_doutu_menubtn);
        menuButtonViews[2] = (MenuButtonView) findViewById(R.id.main_video_menubtn);
    }

    @Override
    public void initData() {
        List<ConfigBean> list = ConfigUtils.getConfigs(this);
        pagerAdapter = new MyBaseFragmentPagerAdapter(getSupportFragmentManager(),list);
        // switchView reads pagerAdapter, so the adapter is built before page 0 is shown and
        // highlighted.
        switchView(0);
        setMenuBtn(menuButtonViews[0],R.mipmap.menu_1);

        // The bottom buttons make the same switch as the drawer entries, without the drawer check.
        menuButtonViews[0].setBtnLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(0);
                setMenuBtn(menuButtonViews[0],R.mipmap.menu_1);
            }
        });
        menuButtonViews[1].setBtnLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(1);
                setMenuBtn(menuButtonViews[1],R.mipmap.menu_2);
            }
        });
        menuButtonViews[2].setBtnLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(2);
                setMenuBtn(menuButtonViews[2],R.mipmap.menu_3);
            }
        });
    }

    /**
     * Greys all three buttons, then colours menuBtn green and sets its drawable; only the chosen
     * button's image is changed, so the others keep the image they were last given.
     */
    public void setMenuBtn(MenuButtonView menuBtn,int drawable) {
        for (int j = 0; j < menuButtonViews.length; j++) {
            menuButtonViews[j].setTextColor("#999999");
        }
        menuBtn.setTextColor("#45C01A");
        menuBtn.setMenuImg(drawable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_main_menu, menu);

        // 获取分享的菜单项
        MenuItem item = menu.findItem(R.id.action_share);
        // 从item的provider中获取ShareActionProvider的实例
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // 获取要分享的intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        String msgTitle = getResources().getString(R.string.app_name);
        String msgText = getResources().getString(R.string.app_share);
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // 传递intent到ShareActionProvider中
        mShareActionProvider.setShareIntent(intent);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * instantiateItem creates or reuses the fragment for page i and adds it to mainLayout in a
     * pending transaction, setPrimaryItem marks it as the current page, and finishUpdate commits
     * the transaction. i must be below the config count, because getItem calls list.get(i):
     * switchView(2) needs at least three configs.
     */
    public void switchView(int i) {
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mainLayout, i);
        pagerAdapter.setPrimaryItem(mainLayout, 0, fragment);
        pagerAdapter.finishUpdate(mainLayout);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is hidden.
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
