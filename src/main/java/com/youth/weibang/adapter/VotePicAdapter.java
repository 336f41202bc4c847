/*
 * Turns a list of vote options into rows, each showing a picture, its description and a check
 * mark. getView reuses rows by keeping their looked-up views in a holder stored as the row's tag.
 * It paints a row in theme colours when its item is checked, and passes clicks on the check mark
 * or the row to the listener. The adapter never changes an item's checked flag itself: the
 * listener gets the flag as it stands, and the row repaints only when it is bound again.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.SkinResources;

import java.util.List;

public class VotePicAdapter extends BaseAdapter {

    /**
     * Called with the clicked item and its checked flag as read at click time, before anything
     * changes it.
     */
    public interface OnPicCheckListener {
        void onCheckChanged(VoteItemDef vote, boolean isCheck);
    }

    /**
     * Held by reference, so changes the caller makes to items show up on the next bind.
     */
    private List<VoteItemDef> items;

    private Context context;

    private OnPicCheckListener listener;

    public VotePicAdapter(Context context, List<VoteItemDef> items, OnPicCheckListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (null != items && items.size() > 0) {
            return items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise position must lie within the list's
        // size.
        if (null != items && items.size() > 0) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items are inserted or removed.
        if (null != items && items.size() > 0) {
            return position;
        }

        return 0;
    }

    private class PicViewHolder {

        //图片
        ImageView picView;

        //图片上面覆盖的背景色
        ImageView picBgView;

        //选中图标
        PrintCheck checkBox;

        //图片描述
        TextView contentText;

        //投票百分比
        TextView percentText;

        //条目根布局
        View rootView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        PicViewHolder holder;

        if (null == convertView) {
            holder = new PicViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.vote_pic_item_view, null);

            holder.picView = (ImageView) contentView.findViewById(R.id.vote_pic_item_imageview);
            holder.picBgView = (ImageView) contentView.findViewById(R.id.vote_pic_item_imbg);
            holder.checkBox = (PrintCheck) contentView.findViewById(R.id.vote_pic_item_cb);
            holder.contentText = (TextView) contentView.findViewById(R.id.vote_pic_item_content_tv);
            holder.rootView = contentView.findViewById(R.id.vote_pic_item_root);
            holder.percentText = (TextView) contentView.findViewById(R.id.vote_pic_item_percent_tv);

            // Storing the holder as the tag lets recycled rows skip the findViewById lookups
            // below.
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (PicViewHolder) contentView.getTag();
        }

        // A recycled row may still show the previous item's check, so it is cleared before
        // binding.
        holder.checkBox.setChecked(false);

        final VoteItemDef item = (VoteItemDef) getItem(position);
        if (null != item) {
            if (item.isChecked()) {
                holder.checkBox.setChecked(true);
                // A checked item gets the light theme colour behind the row and the theme colour
                // over the picture; otherwise the plain picture background and a transparent
                // overlay are used.
                holder.rootView.setBackgroundDrawable(SkinResources.getThemeDrawable(context, R.attr.light_theme_color));
                holder.picBgView.setImageDrawable(SkinResources.getThemeDrawable(context, R.attr.theme_color));
            } else {
                holder.checkBox.setChecked(false);
                holder.rootView.setBackgroundDrawable(context.getResources().getDrawable(R.color.pic_bg_color));
                holder.picBgView.setImageDrawable(context.getResources().getDrawable(R.drawable.transparent));
            }
        }

        holder.contentText.setText(TextUtils.isEmpty(item.getPicDesc()) ? "" : item.getPicDesc());
        // A fresh row is not measured yet: it keeps its layout height until a later bind.
        if (holder.picView.getMeasuredWidth() > 0) {
            // This makes the picture square, for example a measured width of 300 px gives a height
            // of 300 px, and the overlay is sized the same way so it covers the picture exactly.
            holder.picView.getLayoutParams().height = holder.picView.getMeasuredWidth();
            holder.picBgView.getLayoutParams().height = holder.picBgView.getMeasuredWidth();
        }

        // With no thumbnail URL, a download-failed image is shown instead of starting a load.
        if (TextUtils.isEmpty(item.getPicThumUrl())) {
            holder.picView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_download_fail));
        } else {

            ImageDisplayHelper.displayWithListener(item.getPicThumUrl(), holder.picView, null);
        }

        // A new listener is set on every bind, so a recycled row always reports its current item
        // rather than an older one.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCheckChanged(item, item.isChecked());
                }
            }
        });

        // A tap anywhere on the row reports the same thing as a tap on the check mark.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCheckChanged(item, item.isChecked());
                }
            }
        });

        return contentView;
    }
}
