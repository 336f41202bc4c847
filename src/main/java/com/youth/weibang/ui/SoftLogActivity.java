/*
 * Shows the changelog.txt asset as text under a 版本日志 header with a back button. Read or decode
 * errors are caught and printed, and the text is then left unset.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 版本日志页面
 */
public class SoftLogActivity extends BaseActivity {

    private TextView logView;

    public String key = "SoftLogActivity";

    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logs);

        logView = (TextView) findViewById(R.id.dialog_logs_tv);

        try {
            InputStream inputStream = getAssets().open("changelog.txt");

            logView.setText(readStream(inputStream));
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        setHeaderText("版本日志");

        showHeaderBackBtn(true);


    }

    // 按 GBK 编码读取全部内容
    private String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Copies the stream one byte at a time until read returns -1, then decodes all the bytes
        // together as GBK, so multi-byte characters are never split.
        int i = is.read();
        while(i != -1){
            bo.write(i);
            i = is.read();
        }
        return bo.toString("GBK");
    }
}
