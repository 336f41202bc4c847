/*
 * Lists users found by a search, each with a nickname and an add button. One listener serves all
 * buttons: it reads the user from the button's tag and opens a dialog with a prefilled message
 * capped at 30 characters. On confirm, actionType 100 hands the uid and message to the
 * OnRequestSendListener, and 101 with a non-null sourceId calls ApiManager.inviteUsersToGroup. The
 * dialog and its buttons are held in fields, so they refer to the most recently opened dialog.
 */
package com.youth.weibang.adapter;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.BaseActivity;

import java.util.List;

public class ListViewSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int layoutResId;
    private List<UserInfoDef> users;

    private int actionType;
    private String sourceId;

    private BaseActivity activity;
    private Dialog dialog;
    private Button sureButton;
    private Button cancelButton;

    /**
     * Optional. Without it, a confirm with actionType 100 just closes the dialog.
     */
    private OnRequestSendListener requestListener = null;
    CharSequence lastInput;

    int pendingCount = 0;
    int maxCount = 0;

    public ListViewSearchAdapter(BaseActivity activity, List<UserInfoDef> users, int layoutResId, int actionType, String sourceId) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.layoutResId = layoutResId;
        this.users = users;
        this.actionType = actionType;
        this.sourceId = sourceId;
    }

    static class ViewHolder {
        public TextView nameText;
        public TextView professionText;
        public Button addButton;
    }

    public void setOnRequestSendListener(OnRequestSendListener requestSendListener) {
        this.requestListener = requestSendListener;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.search_listitem_username);
            viewHolder.professionText = (TextView) convertView.findViewById(R.id.search_listitem_profession);
            viewHolder.addButton = (Button) convertView.findViewById(R.id.search_listitem_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserInfoDef user = users.get(position);
        viewHolder.nameText.setText(user.getNickname());
        // The user is kept in the view tags, and the shared click listener reads it back from the
        // button.
        viewHolder.nameText.setTag(user);
        viewHolder.addButton.setTag(user);

        // One listener instance serves every row, so per-row data has to come from the tag set
        // above.
        viewHolder.addButton.setOnClickListener(addFriendClickListener);
        return convertView;
    }

    private View.OnClickListener addFriendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final UserInfoDef tag = (UserInfoDef) v.getTag();
            // A new dialog is built on each click and stored in the field, replacing any earlier
            // reference.
            dialog = new CustomDialog(activity);
            dialog.show();
            Window window = dialog.getWindow();
            // The content layout is set on the window after show(), and the views below are looked
            // up in that window.
            window.setContentView(R.layout.dialog_add_friend);
            final TextView countText = (TextView) window.findViewById(R.id.dialog_add_friend_editer_lb_tv);
            final EditText input = (EditText) window.findViewById(R.id.dialog_add_friend_editer);
            // The greeting is set before the length filter is installed, so it is not trimmed even
            // if the nickname makes it longer than 30 characters.
            input.setText("你好，我是" + activity.getMyNickname() + "，想加你为好友。");
            input.setSelection(input.getText().toString().length());
            // The counter shows how many of the 30 characters remain.
            countText.setText("" + (30 - input.length()));

            int maxLen = 30;
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});

            // 动态监听EditText
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    lastInput = s;

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int sNum = 30 - s.length();
                    // Clamped at zero for text longer than the limit, such as a 35-character
                    // greeting, where 30 minus 35 would give -5.
                    if (sNum < 0) {
                        countText.setText("0");
                    } else {
                        countText.setText("" + sNum);
                    }
                    int nMax = 30;
                    // A toast is shown on every change that leaves 30 or more characters.
                    if (s.toString().length() >= nMax) {
                        ToastUtils.showToastText(activity, "申请理由最多为" + nMax + "个字");
                    }
                }
            });
            sureButton = (Button) window.findViewById(R.id.dialog_add_friend_sure_btn);
            cancelButton = (Button) window.findViewById(R.id.dialog_add_friend_cancel_btn);

            // 确定按钮
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.log("ListViewSearchAdapter", "sure button clicked");
                    // The keyboard is hidden before acting on the choice. The dialog is dismissed
                    // afterwards, whatever the actionType.
                    AppNavigator.hideCurrentSoftInput(activity);  // 自动关闭虚拟键盘
                    if (actionType == 100) {
                        if (requestListener != null) {
                            requestListener.onSendRequest(tag.getUid(), input.getText().toString());
                        }
                    } else if (101 == actionType && sourceId != null) {
                        // Only the uid and sourceId are sent; the typed message is not passed on
                        // this path.
                        ApiManager.inviteUsersToGroup(tag.getUid(), sourceId, "");
                    }
                    dialog.dismiss();
                }
            });

            // 取消按钮
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.log("ListViewSearchAdapter", "cancel button clicked");
                    dialog.dismiss();
                    AppNavigator.hideCurrentSoftInput(activity);  // 自动关闭虚拟键盘
                }
            });
        }
    };

    /**
     * 发送请求的监听器
     */
    public interface OnRequestSendListener {
        void onSendRequest(String uid, String msg);
    }

}
