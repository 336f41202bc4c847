/*
 * A tile showing a user's avatar, name and an optional locate icon. The user's online status is
 * read from the local database by userId, through ApiManager and MsgApiHelper, each time the
 * avatar or the name is set. It drives the avatar style and the name color. The locate icon's
 * background is tinted with the skin main color for themeStyle, which starts as a fixed skin style
 * and can be changed with setTheme.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;

public class UserItemView extends RelativeLayout {

    private Context context;

    private SimpleDraweeView avatarView;
    private ImageView bgView;
    private PrintButton locateIcon;
    private TextView nameView;
    private View rootView;

    private String nameStr;
    private String userId;
    private String avatarUrl;

    private boolean showLocateIcon = false;

    private int themeStyle;

    public UserItemView(Context context) {
        this(context, null);
    }

    public UserItemView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserItemView(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    public static UserItemView create(Context context, String userId, String nameText, String avatarUrl, boolean showLocateIcon, OnClickListener onClickListener, OnLongClickListener onLongClickListener){
        UserItemView v = new UserItemView(context);

        // userId must be set before the name and avatar, because both setters look up online
        // status by userId.
        v.setUserId(userId);
        v.setNameStr(nameText);
        v.setAravarUrl(avatarUrl);
        v.setShowLocateIcon(showLocateIcon);

        v.setOnClickListener(onClickListener);
        v.setOnLongClickListener(onLongClickListener);

        return v;
    }

    private void init() {
        // The default skin style is set before the icon tint in init reads it.
        themeStyle = R.style.youth_weibang_Skin_Weibang5;
        rootView = LayoutInflater.from(context).inflate(R.layout.user_item_layout, this, true);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.user_item_avatar);
        bgView = (ImageView) rootView.findViewById(R.id.user_item_bg);
        locateIcon = (PrintButton) rootView.findViewById(R.id.user_item_location_icon);
        nameView = (TextView) rootView.findViewById(R.id.user_item_textview);

        // The locate icon's background must be a GradientDrawable for this cast.
        GradientDrawable bgDrawable = (GradientDrawable) locateIcon.getBackground();
        bgDrawable.setColor(context.getResources().getColor(SkinResources.getMainColorRes(themeStyle)));
    }

    /**
     * A user missing from the database is treated as a fresh UserInfoDef. Its default status goes
     * through applyOnlineStatus the same way as a stored status.
     */
    private int getUserOnlinestatus(){
        UserInfoDef info = ApiManager.getDbUserInfo(userId);
        if(info == null) info = new UserInfoDef();
        return MsgApiHelper.applyOnlineStatus(context, info.getStatus());
    }

    public String getAravarUrl() {
        return avatarUrl;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getUserId() {
        return userId;
    }

    public void setAravarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        // Any nonzero status turns on the loader's flag, but only status 1 colors the name. A
        // status of 2, for example, gives the flagged avatar but the middle text color.
        FrescoImageLoader.loadUserAvatar(context,avatarView, avatarUrl, getUserOnlinestatus()!= 0);
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
        nameView.setText(nameStr);
        // The status is looked up again here, separately from the avatar lookup.
        if(getUserOnlinestatus() == 1) {
            nameView.setTextColor(SkinResources.getThemeColorStateList(context, R.attr.theme_color));
        }else{
            nameView.setTextColor(getResources().getColor(R.color.middle_text_color));
        }
    }

    public void setShowLocateIcon(boolean showLocateIcon) {
        this.showLocateIcon = showLocateIcon;
        locateIcon.setVisibility(showLocateIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the locate icon background is recolored. The name color comes from a theme attribute in
     * setNameStr.
     */
    public void setTheme(int themeStyle) {
        this.themeStyle = themeStyle;
        GradientDrawable bgDrawable = (GradientDrawable) locateIcon.getBackground();
        bgDrawable.setColor(context.getResources().getColor(SkinResources.getMainColorRes(themeStyle)));
    }

    /**
     * Does not refresh the name or avatar. Set the id first, or call those setters again
     * afterwards.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
