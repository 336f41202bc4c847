/*
 * Registers the edit page's key with its base activity and runs only the base onCreate, setting no
 * layout of its own.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

/**
 * 公告视频编辑页面
 * */
public class NoticeVideoEditActivity extends BaseActivity{

    private static final String TAG = "NoticeVideoEditActivity";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
