/*
 * Shows a two-option selector whose choice is kept as an int type: 1 for the first (text) button
 * and 2 for the second (picture) button. The layout is inflated into this view at construction,
 * with type 1 checked. Clicks and setCurrentType both store the new type and pass it to the
 * registered OnTypeChangeListener. setVoteData and setScoreData relabel the two buttons, then call
 * setCurrentType with the type read from the parameters, so a listener set earlier is told that
 * value.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;

public class NoticeTypeTabView extends LinearLayout {

    /**
     * Starts at 1 to match the first button being checked in initViews.
     */
    private int currentType = 1;
    private OnTypeChangeListener checkListener = null;

    private RadioButton textRadio;
    private RadioButton picRadio;

    private Context context;

    public NoticeTypeTabView(Context context) {
        this(context, null);
    }

    public NoticeTypeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeTypeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.notice_type_tab_part, this, true);

        textRadio = (RadioButton) findViewById(R.id.notice_type_tab_text);
        picRadio = (RadioButton) findViewById(R.id.notice_type_tab_pic);

        textRadio.setChecked(true);
        picRadio.setChecked(false);

        textRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored type changes here, and the listener, if any, receives the same
                // value; the click handler does not itself change the other button's checked
                // state.
                currentType = 1;
                if (checkListener != null)
                    checkListener.onTypeChanged(1);
            }
        });

        picRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 2;
                if (checkListener != null)
                    checkListener.onTypeChanged(2);
            }
        });

    }

    /**
     * 设置投票界面参数
     *
     * @param noticeParamDef 通知界面参数
     */
    public void setVoteData(NoticeParamDef noticeParamDef) {
        setOptionTexts("文本投票", "图片投票");
        // Falls back to 1 when the parameters or their vote part are null, so a null argument
        // checks the first button.
        setCurrentType(noticeParamDef != null && noticeParamDef.getVoteDef() != null ?
                noticeParamDef.getVoteDef().getVoteType() : 1);
    }

    /**
     * 设置类型选中按钮的文本
     * @param text1 按钮1
     * @param text2 按钮2
     */
    public void setOptionTexts(String text1, String text2) {
        textRadio.setText(text1);
        picRadio.setText(text2);
    }

    /**
     * 设置评分界面参数
     *
     * @param noticeParamDef 通知界面参数
     */
    public void setScoreData(NoticeParamDef noticeParamDef) {
        setOptionTexts("文本评分", "图片评分");
        setCurrentType(noticeParamDef != null && noticeParamDef.getScoreDef() != null ?
                noticeParamDef.getScoreDef().getScoreType() : 1);
    }

    /**
     * 获取当前选择的类型
     * @return 类型索引
     */
    public int getCurrentType() {
        return currentType;
    }

    /**
     * 类型改变监听器
     */
    public interface OnTypeChangeListener {
        void onTypeChanged(int type);
    }

    /**
     * Passing null turns notifications off, since every notifying path checks for null.
     */
    public void setCheckListener(OnTypeChangeListener listener) {
        this.checkListener = listener;
    }

    /**
     * 设置当前选择的类型
     * @param currentType 类型索引
     */
    public void setCurrentType(int currentType) {
        // Any int is stored, but only 1 and 2 change which button is checked; for 3 the buttons
        // keep their previous state while getCurrentType returns 3. The listener is called on
        // every call, even when the value equals the current one.
        this.currentType = currentType;
        if (1 == currentType) {
            textRadio.setChecked(true);
            picRadio.setChecked(false);
        } else if (2 == currentType) {
            textRadio.setChecked(false);
            picRadio.setChecked(true);
        }

        if (this.checkListener != null)
            this.checkListener.onTypeChanged(currentType);
    }

}
