/*
 * Creates title-and-URL item views (VideoAdItemView) for notices. It builds them from a marquee
 * definition's title and target URL, or from a player chapter whose title is the chapter time
 * written as hours, minutes and seconds.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.view.View;

import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.zqplayer.model.Chapter;

/**
 * 通知广告view
 */

public class NoticeMarqueeViewFactory extends AbstractItem {

    private Context context;

    public NoticeMarqueeViewFactory(Context context, int type) {
        this.context = context;
        setType(type);
    }

    /**
     * Splits the seconds with integer division; for example, 3725 gives 1时2分5秒. Negative input
     * yields negative parts.
     */
    private String formatDuration(int seconds){
        try {
            int hour = seconds / 3600;
            int min = (seconds % 3600) / 60;
            int second = (seconds % 3600) % 60;
            return hour + "时" + min + "分" + second + "秒";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public View createViewFromMarquee(NoticeMarqueeDef def) {
        VideoAdItemView itemView = new VideoAdItemView(context);
        if (def != null) {
            itemView.setTitle(def.getTitle());
            itemView.setUrl(def.getTargetUrl());
        }
        return itemView;
    }
    
    public View createViewFromPlayerItem(Chapter chapter) {
        VideoAdItemView itemView = new VideoAdItemView(context);
        if (chapter != null) {
            itemView.setTitle(formatDuration(chapter.getTime()));
            itemView.setUrl(chapter.getUrl());
        }
        return itemView;
    }

    @Override
    public View createView() {
        return new VideoAdItemView(context);
    }
}
