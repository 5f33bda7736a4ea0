package com.melratec.star001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melratec.star001.R;
import com.melratec.star001.utils.DexUtils;

public class SplashSpotActivity extends BaseActivity {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_splash_spot);
        DexUtils.newInstance(this).init();
        init();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        handler = new Handler();
        // After one second, opens the main screen and finishes the splash, so Back from the main
        // screen does not return here. Leaving the splash before then cancels it (onDestroy).
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashSpotActivity.this, MainHomeActivity.class));
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
