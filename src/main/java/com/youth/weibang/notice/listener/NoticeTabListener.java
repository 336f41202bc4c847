/*
 * The notice detail page reports which comment tab id became checked.
 */
package com.youth.weibang.notice.listener;

/**
 * 通知详情页切换评论类别时通知所在页
 */
public interface NoticeTabListener {

    void selectTab(int checkedId);
}
