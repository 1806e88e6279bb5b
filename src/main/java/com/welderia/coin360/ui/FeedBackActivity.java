/*
 * Feedback form: a counter under the content box tracks its length against 200, and onClick posts
 * the content and contact text to the feedback endpoint. Empty content stops the request with a
 * toast. On success the reply message is shown and the screen closes; on error the message is
 * shown and the text stays for another try.
 */
package com.welderia.coin360.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welderia.coin360.R;
import com.welderia.coin360.helper.ToastHelper;
import com.welderia.coin360.http.RequestManager;
import com.welderia.coin360.http.ResponseCallback;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements TextWatcher {

    private TextView countText;
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentEdit = findViewById(R.id.edt_content);
        contactEdit = findViewById(R.id.edt_contact);
        countText = findViewById(R.id.tv_count);
        // The activity is its own TextWatcher, so afterTextChanged refreshes the counter after
        // every edit.
        contentEdit.addTextChangedListener(this);
        setToolbarTitle(getString(R.string.feedback));
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both branches give the same format; 35 characters show "35/200". The 200 appears only in
        // the label text.
        if (s.length() == 0) {
            countText.setText("0/200");
        } else {
            countText.setText(s.length() + "/200");
        }
    }


    public void onClick(View v) {
        // TextUtils.isEmpty rejects only zero length, so content made of spaces is still sent.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastHelper.show("我们很需要您的建议");
        } else {
            showLoading();

            HashMap<String, Object> params = new HashMap<>(2);
            params.put("content", contentEdit.getText().toString());
            // Contact is optional and goes out as an empty string when left blank.
            params.put("contact", contactEdit.getText().toString());
            RequestManager.getInstance().newRequest(this)
                    .setParams(params)
                    .setCallback(new ResponseCallback() {
                        @Override
                        public void onStart() {
                            // The dialog opened by showLoading above is closed here, when the
                            // request reports its start.
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(String msg, String data) {
                            ToastHelper.show(msg);
                            finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastHelper.show(msg);
                        }
                    })
                    .setUrl("https://service.example/index/index/feedback")
                    .execute(true);
        }

    }
}
