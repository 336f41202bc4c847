/*
 * Builds one name/value row of a custom-info form, inflated from one of two layouts picked by the
 * create flag. The nested Builder creates the row, chains calls that set texts, colors, sizes,
 * padding and click behavior, and createWithUid stores an id and hands back the same row. Only the
 * non-create layout binds nameLayout, valueLine, valueDivider and contentLayout, so the Builder
 * methods that touch them need create set to false. setCallback and setEllipsisExpand can both
 * install the row's click listener; the ellipsis one is installed inside a posted runnable, after
 * the value text is laid out.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.text.Layout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.TextInfoActivity;

public class CustomInfoItem extends RelativeLayout {

    /**
     * The inflated hierarchy; because inflate attaches to this, it is the row itself.
     */
    private View root;

    /**
     * Identifier set by createWithUid and read back by callers; the row never displays it.
     */
    private String uid;

    /**
     * Int flag kept only so callers can read it back through getShowForAll; nothing in this class
     * renders it.
     */
    private int showForAll;

    public TextView nameTv;

    public TextView valueTv;

    private Callback callback;

    /**
     * Delete control, shown only by setCallback with a non-null callback or by
     * setEllipsisExpand(true).
     */
    private PrintView deleteView;

    /**
     * Magnifier icon, shown when the value text is cut off with an ellipsis.
     */
    private ImageView valueIcon;

    /**
     * Bound only in the non-create layout and null otherwise, so setNameLayoutWidth requires
     * create false.
     */
    private LinearLayout nameLayout;

    public View valueLine;

    public View valueDivider;

    /**
     * Bound only in the non-create layout; setContentPadding depends on it.
     */
    private LinearLayout contentLayout;


    /**
     * The create branch binds a subset of the views, leaving nameLayout, valueLine, valueDivider
     * and contentLayout null.
     */
    public CustomInfoItem(Context context, Boolean create) {
        super(context);
        if (create) {
            root = LayoutInflater.from(context).inflate(R.layout.org_custom_info_create_item, this, true);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
            nameTv = (TextView) findViewById(R.id.org_custom_info_name_tv);
            valueTv = (TextView) findViewById(R.id.org_custom_info_value_tv);
            valueIcon = (ImageView) findViewById(R.id.org_custom_info_value_iv);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.org_custom_info_item, this, true);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
            nameTv = (TextView) findViewById(R.id.org_custom_info_name_tv);
            valueTv = (TextView) findViewById(R.id.org_custom_info_value_tv);
            valueIcon = (ImageView) findViewById(R.id.org_custom_info_value_iv);
            nameLayout = (LinearLayout) findViewById(R.id.custom_info_name_layout);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
            valueLine = findViewById(R.id.org_custom_info_value_line);
            valueDivider = findViewById(R.id.org_custom_info_value_divider);

            contentLayout = (LinearLayout) findViewById(R.id.org_custom_info_content_tv);
        }
    }

    /**
     * Trimmed, so a name shown as " Age " is returned as "Age"; getValue trims the same way.
     */
    public String getName() {
        return nameTv.getText().toString().trim();
    }

    public int getShowForAll() {
        return showForAll;
    }

    public String getUid() {
        return uid;
    }

    public String getValue() {
        return valueTv.getText().toString().trim();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setShowForAll(int showForAll) {
        this.showForAll = showForAll;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setmNameTv(String text) {
        this.nameTv.setText(text);
    }

    public void setmValueTv(String text) {
        this.valueTv.setText(text);
    }

    public static class Builder {

        private CustomInfoItem view;
        private BaseActivity activity;

        public Builder(BaseActivity activity, Boolean create) {
            view = new CustomInfoItem(activity, create);
            this.activity = activity;
        }

        /**
         * A null callback only hides the magnifier, leaving the delete control hidden and no
         * listeners attached. Otherwise the delete control is shown, a row click calls onItemClick
         * and a delete click calls onDeleteClick, each passing this row.
         */
        public Builder setCallback(Callback callback) {
            if (callback == null) {
                // 隐藏放大镜
                this.view.valueIcon.setVisibility(GONE);
                return this;
            }
            this.view.setCallback(callback);
            this.view.deleteView.setVisibility(VISIBLE);
            this.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(Builder.this.view);
                }
            });
            this.view.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onDeleteClick(Builder.this.view);
                }
            });
            return this;
        }

        /**
         * 为true时显示删除按钮；为false时，若内容显示了省略号，则显示放大镜并可点击查看详细
         */
        public Builder setEllipsisExpand(Boolean needTip) {
            if (needTip) {
                view.deleteView.setVisibility(VISIBLE);
                return this;
            }

            // Posting defers the check until valueTv has been laid out; before layout getLayout
            // returns null and no ellipsis count exists.
            view.valueTv.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = view.valueTv.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                // 显示放大镜
                                view.valueIcon.setVisibility(VISIBLE);

                                // This replaces any row click listener set earlier, for example
                                // one from setCallback, so calling order decides which listener
                                // remains.
                                view.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens a detail screen with the trimmed name and full
                                        // value, so truncated text can be read whole.
                                        TextInfoActivity.start(activity, Builder.this.view.getName(), Builder.this.view.getValue());
                                    }
                                });
                            } else {
                                view.valueIcon.setVisibility(GONE);
                            }
                        }
                    }
                }
            });

            return this;
        }

        /**
         * Final step of the chain; returns the row this Builder has been configuring.
         */
        public CustomInfoItem createWithUid(String uid) {
            view.setUid(uid);
            return view;
        }

        /**
         * Both views exist only in the non-create layout.
         */
        public Builder setDividerVisibility(int visibility) {
            view.valueDivider.setVisibility(visibility);
            view.valueLine.setVisibility(visibility);
            return this;
        }


        public Builder setNameText(String text) {
            view.nameTv.setText(text);
            return this;
        }

        public Builder setNameLayoutWidth(int width) {
            // The cast requires nameLayout's parent to be a LinearLayout; width is in pixels.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.nameLayout.getLayoutParams();
            lp.width = width;
            view.nameLayout.setLayoutParams(lp);
            return this;
        }

        public Builder setValueText(String text) {
            view.valueTv.setText(text);
            return this;
        }

        public Builder setValueMaxLines(int lines) {
            view.valueTv.setMaxLines(lines);
            return this;
        }

        public Builder setShowForAllValue(int result){
            view.setShowForAll(result);
            return this;
        }

        public Builder setValueTextColor(int textColor) {
            // textColor is a color resource id, resolved here to an ARGB value, not a color value
            // itself.
            int color = activity.getResources().getColor(textColor);
            view.valueTv.setTextColor(color);
            return this;
        }

        public Builder setNameTextColor(int textColor) {
            int color = activity.getResources().getColor(textColor);
            view.nameTv.setTextColor(color);
            return this;
        }

        /**
         * @param size dp为单位
         */
        public Builder setNameTextSize(int size) {
            // Applied in dip units, so 14 gives 14dp scaled by screen density.
            view.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            return this;
        }

        /**
         * @param size dp为单位
         */
        public Builder setValueTextSize(int size) {
            view.valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            return this;
        }

        /**
         * 设置LinearLayout内容区域的padding, left , top , right , bottom
         */
        public Builder setContentPadding(int left, int top, int right, int bottom) {
            // Values are raw pixels, not dp.
            view.contentLayout.setPadding(left, top, right, bottom);
            return this;
        }
    }

    /**
     * Receives clicks from an item configured through setCallback.
     */
    public interface Callback {
        /**
         * Receives the row whose delete control was clicked.
         */
        void onDeleteClick(CustomInfoItem item);

        /**
         * Receives the row that was clicked.
         */
        void onItemClick(CustomInfoItem item);
    }

}
