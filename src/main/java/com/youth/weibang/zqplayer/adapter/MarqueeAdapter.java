/*
 * Turns each MarqueeItem into a TextView for the marquee library's scrolling notice view, using
 * the notice_item layout with the item's text and color.
 */
package com.youth.weibang.zqplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.MarqueeItem;

public class MarqueeAdapter extends MarqueeFactory<TextView, MarqueeItem> {
    private LayoutInflater inflater;
    public MarqueeAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);// 用它来读取XML文件
    }

    @Override
    public TextView generateMarqueeItemView(MarqueeItem data) {
        // The root of notice_item must be a TextView or this cast fails; with a null parent, the
        // root's XML layout params are not applied.
        TextView textView =  (TextView) inflater.inflate(R.layout.notice_item,null);
        textView.setText(data.text);
        // Appending "" gives parseColor a String, which must be a color form it recognizes (such
        // as "#RRGGBB") or it throws IllegalArgumentException.
        textView.setTextColor(Color.parseColor(data.color+""));
        return textView ;

    }
}
