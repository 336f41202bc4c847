package com.youth.weibang.marriage.ui;

import com.youth.weibang.ui.BaseActivity;

/**
 * 婚恋交友页面的基类
 */
public abstract class MarriageBaseActivity extends BaseActivity {
}
