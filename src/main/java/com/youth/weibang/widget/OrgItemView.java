/*
 * A compact view showing an organization's avatar and name. create fills the name before the
 * avatar because the avatar loader also receives the org name and the theme style read in init.
 * The caller's click and long-click listeners are attached directly to the view.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ThemeHelper;

/**
 * 机构的头像和名称控件封装
 */

public class OrgItemView extends LinearLayout{

    private Context context;
    private View rootView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    
    private String avatarUrl;
    private String orgName;
    
    private int themeStyle = 0;
    
    public OrgItemView(Context context) {
        super(context);
        
        this.context = context;
        
        init();
    }
    
    public static OrgItemView create(Context context, String orgName, String avatar, OnClickListener onClickListener, OnLongClickListener onLongClickListener){
        
        OrgItemView v = new OrgItemView(context);
        
        // Order matters here: setAvatarUrl passes orgName to the loader, so setting the avatar
        // first would hand the loader a null name.
        v.setOrgName(orgName);
        v.setAvatarUrl(avatar);
        
        v.setOnClickListener(onClickListener);
        v.setOnLongClickListener(onLongClickListener);
        
        return v;
    }
    
    private void init(){
        rootView = LayoutInflater.from(context).inflate(R.layout.common_use_org_item, this, true);
        
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.org_item_avatar);
        nameView = (TextView) rootView.findViewById(R.id.org_item_nametv);
        // The theme style is read once at construction. A later theme change does not affect this
        // view's avatar styling.
        themeStyle = ThemeHelper.getThemeStyle(context);
    }
    
    private void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
        FrescoImageLoader.loadOrgAvatarWithStyle(context, avatarView, avatarUrl, orgName, themeStyle);
    }
    
    private void setOrgName(String orgName){
        this.orgName = orgName;
        nameView.setText(orgName);
    }
    
    

}
