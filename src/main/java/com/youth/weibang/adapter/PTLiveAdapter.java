/*
 * Feeds a list with a vertical timeline of live picture-and-text posts. Each row is laid out as a
 * text row, a picture row or a time divider, chosen by the item's message type. getView inflates
 * or reuses one row layout with its ViewHolder, hands the row to bindTextItem, bindPictureItem or
 * bindTimeLine, and then adjusts the first and last rows. When the header is turned off, the first
 * row hides its top lines and shows a start caption; the last row reveals the end view. Text
 * passes through the emoji helper and then the link helper, and once the row is laid out the
 * vertical line beside a content row is stretched to the row's measured height. Long presses and
 * image taps go to an optional ItemActionListener, which can be set after construction.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class PTLiveAdapter extends BaseAdapter {

    private List<GraphicLiveDef> items;
    private Context context;
    private boolean previewMode = false;
    private boolean showHeader = true;
    private ItemActionListener itemListener;
    /**
     * Epoch millis of midnight on January 1 of the current year in the device's default time zone,
     * computed once in the constructor; isAfterYearStart compares creation times against it.
     */
    private long yearStartMillis;
    private EmojiSpanHelper textStyler;
    private LinkifyWidget textHighlighter;

    public PTLiveAdapter(Context context, List<GraphicLiveDef> items, boolean previewMode) {
        this.context = context;
        this.items = items;
        this.previewMode = previewMode;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Calendar month 0 is January. This set call does not touch the MILLISECOND field, so the
        // stored value keeps the current millisecond and can be up to 999 ms past midnight.
        c.set(c.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        yearStartMillis = c.getTimeInMillis();
        Timber.i("time = %s", TimeUtils.formatDateTimeWithPattern(yearStartMillis, "yyyy-MM-dd HH:mm"));
        textStyler = EmojiSpanHelper.getInstance(context);
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        textHighlighter = LinkifyWidget.create((Activity) context);
    }

    /**
     * Emoji codes are turned into spans and set on the view first; linkify then receives the
     * TextView itself, so it works on the text that was just set.
     */
    private void setFormattedText(TextView target, String input) {
        CharSequence emoticonTxt = textStyler.formatText(input);
        target.setText(emoticonTxt);
        textHighlighter.linkify(target);
    }

    /**
     * Child views of one row, stored as the row's tag so a recycled row reuses them without
     * calling findViewById again.
     */
    private class ViewHolder {
        ImageView pictureView; // 图片
        View mainView; // 图文内容的主要容器
        TextView contentText; // 文字内容
        View startLineView; // 时间轴开始线
        TextView timeText; // 时间线
        View timeView; // 时间线容器
        View endView;
        TextView endTimeText;
        View lineView; // 图文容器的垂直线
        PrintView dotView; // 图文容器的点
        View timeTopLineView; // 时间线上面的垂直线
    }

    /**
     * A divider row hides the content container and shows the time container, with the connector
     * line above it and the item's creation time.
     */
    private void bindTimeLine(ViewHolder holder, GraphicLiveDef item) {
        holder.mainView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeTopLineView.setVisibility(View.VISIBLE);
        if (isAfterYearStart(item.getCreateTime())) {
            holder.timeText.setText(TimeUtils.formatShortDateTime(item.getCreateTime()));
        } else {
            holder.timeText.setText(TimeUtils.formatShortDateTime(item.getCreateTime()));
        }
    }

    private boolean isAfterYearStart(long time) {
        // A difference of zero counts as after, so an item created exactly at yearStartMillis
        // returns true.
        return time - yearStartMillis >= 0;
    }

    private void bindPictureItem(final ViewHolder holder, final GraphicLiveDef item) {
        holder.mainView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.GONE);
        holder.pictureView.setVisibility(View.VISIBLE);
        // The picture takes the screen width minus 52dp; its height follows at a 16:9 ratio.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(52.0F, context);
        // 设置宽高
        int h = width / 16 * 9;
        // The height above divides by 16 before multiplying by 9 in integer math, so width 1028
        // gives 1028 / 16 = 64 and 64 * 9 = 576. The cast assumes the image view sits directly in
        // a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pictureView.getLayoutParams();
        lp.height = h;
        lp.width = width;
        holder.pictureView.setLayoutParams(lp);
        // 文字内容
        if ( TextUtils.isEmpty(item.getText())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            setFormattedText(holder.contentText, item.getText());
            // An empty colour string falls back to the middle text colour resource; any other
            // string goes to parseColorOrDefault.
            if (TextUtils.isEmpty(item.getTextColor())) {
                holder.contentText.setTextColor(context.getResources().getColor(R.color.middle_text_color));
            } else {
                holder.contentText.setTextColor(SkinResources.parseColorOrDefault(item.getTextColor()));
            }
        }
        // With no URL, a placeholder drawable is shown and no loading callback runs, so lineView
        // keeps whatever height it already had, including one left from a recycled row.
        if (TextUtils.isEmpty(item.getOriginUrl())) {
            holder.pictureView.setImageResource(R.drawable.pictrue2_bg);
        } else {
            ImageDisplayHelper.displayWithListener(item.getOriginUrl(), holder.pictureView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    // Posting to mainView defers the measurement to a later turn of the UI message
                    // queue, after the row has been laid out with its image. lineView then gets
                    // mainView's height. The failure and completion callbacks do the same, so the
                    // line is sized either way.
                    holder.mainView.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
                            Timber.i("MainView.getHeight()-->%s", holder.mainView.getHeight());
                            layoutParams.height = holder.mainView.getHeight();
                            holder.lineView.setLayoutParams(layoutParams);
                        }
                    });
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.mainView.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
                            Timber.i("MainView.getHeight()-->%s", holder.mainView.getHeight());
                            layoutParams.height = holder.mainView.getHeight();
                            holder.lineView.setLayoutParams(layoutParams);
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        // On a tap, the current listener receives the origin URL; this can be empty when the
        // placeholder is showing.
        holder.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onImageClick(item.getOriginUrl());
                }
            }
        });
    }

    /**
     * A text row always shows contentText, hides the picture and uses the middle text colour,
     * whatever text colour the item carries.
     */
    private void bindTextItem(ViewHolder holder, final GraphicLiveDef item) {
        holder.mainView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.GONE);
        holder.pictureView.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);
        setFormattedText(holder.contentText, item.getText());
        holder.contentText.setTextColor(context.getResources().getColor(R.color.middle_text_color));
        // As with pictures, the line height is set only after layout, so it matches the wrapped
        // height of the text.
        holder.mainView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
                Timber.i("MainView.getHeight()-->%s", holder.mainView.getHeight());
                layoutParams.height = holder.mainView.getHeight();
                holder.lineView.setLayoutParams(layoutParams);
            }
        });
    }

    public interface ItemActionListener {
        public void onItemLongPress(GraphicLiveDef item);

        public void onImageClick(String url);
    }

    /**
     * The row callbacks read this field when a click happens, so a listener set or replaced later
     * also applies to rows that are already bound.
     */
    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The default is true; getView reads the value, so a change affects only rows bound
     * afterwards.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty list.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; an out-of-range position on a non-empty list
        // throws from List.get.
        return items != null && items.size() > 0 ?  items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return items != null && items.size() > 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.pt_live_list_item, null);
            viewHolder.pictureView = (ImageView) view.findViewById(R.id.pt_live_item_imageview);
            viewHolder.contentText = (TextView) view.findViewById(R.id.pt_live_item_textview);
            viewHolder.dotView = (PrintView) view.findViewById(R.id.pt_live_item_time_dot);
            viewHolder.endView = view.findViewById(R.id.pt_live_item_end_view);
            viewHolder.timeText = (TextView) view.findViewById(R.id.pt_live_item_time_tv);
            viewHolder.timeView = view.findViewById(R.id.pt_live_item_time_view);
            viewHolder.mainView = view.findViewById(R.id.pt_live_item_main_view);
            viewHolder.startLineView = view.findViewById(R.id.pt_live_item_start_line);
            viewHolder.endTimeText = (TextView) view.findViewById(R.id.pt_live_item_end_timetv);
            viewHolder.lineView = view.findViewById(R.id.pt_live_item_line);
            viewHolder.timeTopLineView = view.findViewById(R.id.pt_live_item_time_top_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final GraphicLiveDef item = (GraphicLiveDef) getItem(position);

        // An item whose type matches none of the three codes is not bound, so a recycled row keeps
        // the visibility and content of its previous item.
        if (item.getMsgType() == MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {
            bindTextItem(viewHolder, item);
        } else if (item.getMsgType() == MessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode()) {
            bindPictureItem(viewHolder, item);
        } else if (item.getMsgType() == MessageHub.MessageType.MSG_SHORTHAND_TIME_LINE.getCode()) {
            bindTimeLine(viewHolder, item);
        }

        // Set on every bind so that link spans in contentText respond to taps.
        viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // This runs after type binding. A content row at position 0 therefore shows both its
        // content and the time container, with the start caption added to its creation time.
        if (position == 0 && !showHeader) { // 去除头部时间轴
            viewHolder.startLineView.setVisibility(View.GONE);
            viewHolder.timeTopLineView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            if (isAfterYearStart(item.getCreateTime())) {
                viewHolder.timeText.setText(TimeUtils.formatShortDateTime(item.getCreateTime()) + " 图文开始");
            } else {
                viewHolder.timeText.setText(TimeUtils.formatShortDateTime(item.getCreateTime()) + " 图文开始");
            }
        } else {
            viewHolder.startLineView.setVisibility(View.VISIBLE);
        }
        // Reads items.size() directly; the last row shows the end view and clears its end time
        // text.
        if (position == items.size() - 1) {
            viewHolder.endView.setVisibility(View.VISIBLE);
            viewHolder.endTimeText.setText("");
        } else {
            viewHolder.endView.setVisibility(View.GONE);
        }
        // Each of the three long-click handlers returns true, consuming the press, so the long
        // press does not also fire a normal click on that view (such as the picture's image tap).
        viewHolder.mainView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongPress(item);
                }
                return true;
            }
        });
        viewHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongPress(item);
                }
                return true;
            }
        });
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongPress(item);
                }
                return true;
            }
        });
        return view;
    }
}
