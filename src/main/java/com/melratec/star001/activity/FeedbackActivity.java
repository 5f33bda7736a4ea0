/*
 * Screen for sending user feedback. initView wires the toolbar back arrow and finds the text field
 * and button, and initData attaches the submit handler. submitFeedback checks the text, then saves
 * a timestamped FeedbackBean and closes the screen only when the save succeeds.
 */
package com.melratec.star001.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.melratec.star001.R;
import com.melratec.star001.entity.FeedbackBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description：反馈
 */
public class FeedbackActivity extends BaseActivity {
    private Toolbar mToolbar;
    private Button submitBtn;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first because the findViewById calls in initView return null
        // without it.
        super.setContentView(R.layout.activity_feedback);
        init();
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("意见反馈");
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitBtn = (Button) findViewById(R.id.feedback_submit);
        editText = (EditText) findViewById(R.id.feedback_editText1);
    }

    @Override
    public void initData() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();

            }
        });
    }

    private void submitFeedback() {
        // isEmpty is true for null or zero-length text, while whitespace-only input still counts
        // as content and is submitted.
        if (TextUtils.isEmpty(editText.getText())) {
            Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Submission time is formatted with the device's default time zone, using 24-hour HH
            // hours.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            FeedbackBean bean = new FeedbackBean(getPackageName(), getResources().getString(R.string.app_name), editText.getText().toString(), time);
            // save runs asynchronously and reports success with a null exception. The screen
            // finishes only in that case, so after a failure it stays open with the typed text and
            // the user can retry.
            bean.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e == null) {
                        Toast.makeText(getApplicationContext(), "谢谢您的反馈", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
