/*
 * Builds the video-subject card views used for external links. createView gives a blank card, and
 * createViewFromLink gives a card filled from a link definition with its picture, target URL,
 * picture id and file name, optionally made read-only.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.view.View;

import com.youth.weibang.def.NoticeExternalLinkDef;

/**
 * 文章链接view
 */

public class NoticeExternalLinkViewFactory extends AbstractItem {

    private Context context;

    public NoticeExternalLinkViewFactory(Context context, int type) {
        this.context = context;
        setType(type);
    }

    /**
     * A null definition still returns a card, but an empty one; isLock is then ignored and the
     * layout's default controls stay as they are.
     */
    public View createViewFromLink(NoticeExternalLinkDef def, boolean isLock) {
        NoticeVideoSubjectView subjectView = new NoticeVideoSubjectView(context);
        if (def != null) {
            subjectView.setTopUrl(def.getPicUrl());
            subjectView.setUrl(def.getTargetUrl());
            subjectView.setPicInfo(def.getPicId(), def.getPicFileName());
            subjectView.setImageByUrl(def.getPicUrl());
            subjectView.setOnlyReadModel(isLock);
        }
        return subjectView;
    }

    @Override
    public View createView() {
        return new NoticeVideoSubjectView(context);
    }
}
