package com.youth.weibang.youthbuildcloud.ui;

import com.youth.weibang.ui.BaseActivity;

/**
 * 青年建设云（话题）页面的基类
 */
public abstract class TopicBaseActivity extends BaseActivity {
}
