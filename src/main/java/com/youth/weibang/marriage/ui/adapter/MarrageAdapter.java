/*
 * Binds a list of MarriageUserDetail records to rows of marriage_user_list_item, each with avatar,
 * profile info, time, a greeting counter and like, wait and pass buttons. The filterType given at
 * construction fixes which list the adapter serves, and the button matching that list reacts to
 * neither taps nor press highlighting. getView fills the row, then styles the buttons by the
 * user's status through resetColors plus one bind method, and finally attaches click listeners.
 * These report choices through ActionListener and greetings through GreetListener.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.IconDrawable;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.marriage.ui.MarriageGreetListActivity;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;
import com.youth.weibang.marriage.ui.widget.MarriageMineInfoView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MarrageAdapter extends BaseAdapter {

    private BaseActivity activity;

    private ActionListener actionListener;

    private GreetListener greetListener;

    private List<MarriageUserDetail> items;

    /**
     * Fixed per instance, since no method changes it. The click guards pair 2, 3 and 4 with the
     * like, wait and pass buttons. Value 1 is the default list, where the style row is hidden and
     * an avatar tap reports no update.
     */
    private int filterType = 1; // 2.我喜欢的, 3.待定的, 4.不喜欢的

    private int itemWidth;

    public MarrageAdapter(BaseActivity activity, int filterType){

        this.activity = activity;
        this.items = new ArrayList<>();
        this.filterType = filterType;

        // Screen width less 32dp, e.g. a 1080px screen at density 3 gives 1080 - 96 = 984px.
        itemWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(32, activity);
    }

    /**
     * Builds a glyph drawable from the wb_icons_font font with the given text and color. Its
     * bounds run from (0,2) to (w,w), so at density 3 it is 48px wide and 46px tall, which makes
     * it fit a text line as an image span.
     */
    private IconDrawable createIcon(int stringId, int color){

        IconDrawable d = new IconDrawable.IconDrawableBuilder(activity)
                .textColor(color)
                .textSize(R.dimen.text_size_16)
                .fontPath("fonts/wb_icons_font.ttf")
                .iconText(stringId)
                .build();

        int w = DensityUtils.dip2px(16, activity);
        d.setBounds(0, 2, w, w);

        return d;
    }

    /**
     * Brings all three buttons back to the neutral color and outline icon, so a recycled row keeps
     * no highlight from its previous user.
     */
    private void resetColors(final ViewHolder holder){

        holder.likeIcon.setIconColor(R.color.light_text_color);
        holder.likeIcon.setIconText(R.string.wb_like);
        holder.likeText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
        GradientDrawable likeGrad = (GradientDrawable)holder.likeLayout.getBackground();
        likeGrad.setStroke(1, activity.getResources().getColor(R.color.light_text_color));

        holder.waitIcon.setIconColor(R.color.light_text_color);
        holder.waitIcon.setIconText(R.string.wb_determined);
        holder.waitText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
        GradientDrawable waitGrad = (GradientDrawable)holder.waitLayout.getBackground();
        waitGrad.setStroke(1, activity.getResources().getColor(R.color.light_text_color));

        holder.passIcon.setIconColor(R.color.light_text_color);
        holder.passIcon.setIconText(R.string.wb_notlike);
        holder.passText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
        GradientDrawable passGrad = (GradientDrawable)holder.passLayout.getBackground();
        passGrad.setStroke(1, activity.getResources().getColor(R.color.light_text_color));
    }

    /**
     * Sets fresh listeners on every bind, so each closure captures this row's detail and position
     * rather than those of the row's earlier user. A like, wait or pass tap is ignored when no
     * ActionListener is set or when the button matches filterType. Otherwise the choice callback
     * fires first and onItemUpdated second, with the row and the three button views.
     */
    private void bindClickListeners(final ViewHolder holder, final View itemView, final MarriageUserDetail detail, final int position){

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens on every avatar tap; onItemUpdated follows only outside
                // the default list.
                MarriagePersionDetailActivity.startDetail(activity, detail.getUid(), detail.getNickname(), filterType);

                if (actionListener != null && filterType != 1){

                    actionListener.onItemUpdated(itemView, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener && filterType != 2){

                    actionListener.onLike(detail, position);
                    actionListener.onItemUpdated(itemView, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });

        holder.waitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener && filterType != 3){

                    actionListener.onWait(detail, position);
                    actionListener.onItemUpdated(itemView, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });

        holder.passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener && filterType != 4){

                    actionListener.onPass(detail, position);
                    actionListener.onItemUpdated(itemView, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });

        holder.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != greetListener){

                    greetListener.onGreet(detail);
                }
            }
        });

        // In the liked list the counter label acts as a greet button; in any other list it opens
        // the greeting list for this user.
        holder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterType == 2 && null != greetListener){

                    greetListener.onGreet(detail);
                }else{
                    MarriageGreetListActivity.start(activity, detail.getUid());
                }
            }
        });
    }

    /**
     * Builds "(unread/all)" behind a greeting icon, e.g. 2 unread of 5 gives " (2/5)" with the
     * icon drawn over the leading space. The label is hidden when the total is 0, and it takes the
     * skin's main color while any greeting is unread.
     */
    private void bindSayHello(ViewHolder holder, MarriageUserDetail detail){

        String text = "(" + detail.getSayHelloUnreadCount() + "/" + detail.getSayHelloAllCount() + ")";

        if (detail.getSayHelloAllCount() > 0){

            holder.callView.setVisibility(View.VISIBLE);
        }else{
            holder.callView.setVisibility(View.GONE);
        }

        if (detail.getSayHelloUnreadCount() > 0){

            holder.callView.setTextColor(activity.getResources().getColor(SkinResources.getMainColorRes(activity)));
        }else{
            holder.callView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        }

        // The leading space is the placeholder character that the image span over [0,1) replaces
        // with the icon.
        SpannableStringBuilder builder = new SpannableStringBuilder(" " + text);
        IconDrawable d = createIcon(R.string.wb_hi, R.color.dark_gray_text_color);
        builder.setSpan(new CenteredImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.callView.setText(builder);
    }

    /**
     * Gives press feedback: ACTION_DOWN tints the button's icon and text, and ACTION_UP or
     * ACTION_CANCEL sets them back to the neutral color. Each handler returns false, so the event
     * is not consumed and the click listener set in bindClickListeners still fires. The button
     * matching filterType gets no touch listener.
     */
    private void bindTouchListeners(final MarrageAdapter.ViewHolder holder){

        if (filterType != 3){
            holder.waitLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Timber.i("event.getAction()--->%s", event.getAction());
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.waitIcon.setIconColor(R.color.marriage_wait_light_color);
                            holder.waitText.setTextColor(activity.getResources().getColor(R.color.marriage_wait_light_color));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            holder.waitIcon.setIconColor(R.color.light_text_color);
                            holder.waitText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
                            break;
                    }
                    return false;
                }
            });
        }

        if (filterType != 2){
            holder.likeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.likeIcon.setIconColor(R.color.marriage_like_light_color);
                            holder.likeText.setTextColor(activity.getResources().getColor(R.color.marriage_like_light_color));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            holder.likeIcon.setIconColor(R.color.light_text_color);
                            holder.likeText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
                            break;
                    }
                    return false;
                }
            });
        }

        if (filterType != 4){
            holder.passLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.passIcon.setIconColor(R.color.marriage_pass_light_color);
                            holder.passText.setTextColor(activity.getResources().getColor(R.color.marriage_pass_light_color));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            holder.passIcon.setIconColor(R.color.light_text_color);
                            holder.passText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Status 0 leaves all three buttons in the neutral look set by resetColors.
     */
    private void bindUnprocessed(final ViewHolder holder, MarriageUserDetail detail){

        resetColors(holder);
    }

    /**
     * Status 3: clears all buttons first so that only pass ends up highlighted, then strokes,
     * tints and swaps the pass icon to its wb_notlike_cu glyph. mutate() gives this background its
     * own state, so the stroke change is not shared with other drawables from the same resource.
     */
    private void bindPassed(final ViewHolder holder, MarriageUserDetail detail){

        resetColors(holder);

        GradientDrawable myGrad = (GradientDrawable)holder.passLayout.getBackground().mutate();
        myGrad.setStroke(1, activity.getResources().getColor(R.color.marriage_pass_light_color));
        holder.passIcon.setIconColor(R.color.marriage_pass_light_color);
        holder.passIcon.setIconText(R.string.wb_notlike_cu);
        holder.passText.setTextColor(activity.getResources().getColor(R.color.marriage_pass_light_color));
    }

    /**
     * Status 2: same pattern as bindPassed, applied to the wait button with its wb_determined_cu
     * glyph.
     */
    private void bindWaiting(final ViewHolder holder, MarriageUserDetail detail){

        resetColors(holder);

        GradientDrawable myGrad = (GradientDrawable)holder.waitLayout.getBackground().mutate();
        myGrad.setStroke(1, activity.getResources().getColor(R.color.marriage_wait_light_color));
        holder.waitIcon.setIconColor(R.color.marriage_wait_light_color);
        holder.waitIcon.setIconText(R.string.wb_determined_cu);
        holder.waitText.setTextColor(activity.getResources().getColor(R.color.marriage_wait_light_color));
    }

    /**
     * Status 1: highlights the like button the same way and also shows the counter label as a
     * greet prompt in the skin's main color. This replaces the text bindSayHello set earlier in
     * getView, so bindSayHello has to run before this method.
     */
    private void bindLiked(final ViewHolder holder, MarriageUserDetail detail){

        resetColors(holder);

        GradientDrawable myGrad = (GradientDrawable)holder.likeLayout.getBackground().mutate();
        myGrad.setStroke(1, activity.getResources().getColor(R.color.marriage_like_light_color));

        holder.likeIcon.setIconColor(R.color.marriage_like_light_color);
        holder.likeIcon.setIconText(R.string.wb_like_cu);
        holder.likeText.setTextColor(activity.getResources().getColor(R.color.marriage_like_light_color));
        holder.callView.setVisibility(View.VISIBLE);
        holder.callView.setTextColor(activity.getResources().getColor(SkinResources.getMainColorRes(activity)));
        SpannableStringBuilder builder = new SpannableStringBuilder(" 打招呼");
        IconDrawable d = createIcon(R.string.wb_hi, SkinResources.getMainColorRes(activity));
        builder.setSpan(new CenteredImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.callView.setText(builder);
    }

    public MarriageUserDetail getDetail(int position){
        return this.items.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<MarriageUserDetail> getDetails(){
        return this.items;
    }

    public void setActionListener(ActionListener actionListener){

        this.actionListener = actionListener;
    }

    public void setGreetListener(GreetListener greetListener){

        this.greetListener = greetListener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter; a null argument empties the list.
     */
    public void setData(List<MarriageUserDetail> items){

        if(items == null){
            items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID moves to another user when setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MarriageUserDetail detail = getDetail(position);

        ViewHolder holder;

        if (null == convertView){

            // Inflated against the parent for its layout params but not attached, because the list
            // attaches rows itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marriage_user_list_item, parent, false);

            holder = new ViewHolder();
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.user_list_item_avatar_sdv);
            holder.infoLayout = (FrameLayout) convertView.findViewById(R.id.user_list_item_info_layout);
            holder.timeView = (TextView) convertView.findViewById(R.id.user_list_item_time_tv);
            holder.callView = (TextView) convertView.findViewById(R.id.user_list_item_call_tv);
            holder.styleLayout  = (LinearLayout) convertView.findViewById(R.id.user_list_item_style_layout);
            holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.user_list_item_msg_layout);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.user_list_item_like_layout);
            holder.waitLayout = (LinearLayout) convertView.findViewById(R.id.user_list_item_wait_layout);
            holder.passLayout = (LinearLayout) convertView.findViewById(R.id.user_list_item_pass_layout);
            holder.likeIcon = (PrintView) convertView.findViewById(R.id.user_list_item_like_ptv);
            holder.likeText = (TextView) convertView.findViewById(R.id.user_list_item_like_tv);
            holder.waitIcon = (PrintView) convertView.findViewById(R.id.user_list_item_wait_ptv);
            holder.waitText = (TextView) convertView.findViewById(R.id.user_list_item_wait_tv);
            holder.passIcon = (PrintView) convertView.findViewById(R.id.user_list_item_pass_ptv);
            holder.passText = (TextView) convertView.findViewById(R.id.user_list_item_pass_tv);


            convertView.setTag(holder);
        }else{

            holder = (ViewHolder) convertView.getTag();
        }

        FrescoImageLoader.loadUserAvatar(activity, holder.avatarView, detail.getMUrl(), true);

        // A new MarriageMineInfoView is built on every bind over the row's infoLayout and filled
        // with this row's profile fields.
        holder.userInfoView = new MarriageMineInfoView(activity, holder.infoLayout);
        holder.userInfoView.setInfo(detail.getNickname(), detail.getAge(), detail.getSex(), detail.getCompany(), detail.getPersonalitySign());
        holder.userInfoView.setExpandedLayout(false);

        holder.timeView.setText(TimeUtils.formatShortDateTime(detail.getTime()));

        // Touch handlers depend only on filterType, so binding them again on a recycled row
        // installs the same behavior.
        bindTouchListeners(holder);

        bindSayHello(holder, detail);

        // The style row is hidden only here and never shown again, which holds because filterType
        // is fixed for the instance.
        if (filterType == 1){
            holder.styleLayout.setVisibility(View.GONE);
            GradientDrawable myGrad = (GradientDrawable)holder.msgLayout.getBackground();
            myGrad.setStroke(1, activity.getResources().getColor(R.color.marriage_like_light_color));
        }

        // Statuses 1 to 3 highlight like, wait or pass, and 0 leaves all three neutral; any other
        // value leaves the buttons as they were.
        if (1 == detail.getStatus()){

            bindLiked(holder, detail);
        } else if (2 == detail.getStatus()){

            bindWaiting(holder, detail);
        } else if (3 == detail.getStatus()){

            bindPassed(holder, detail);
        }else if (detail.getStatus() == 0){

            bindUnprocessed(holder, detail);
        }

        // Bound last, with convertView as the row view passed on to onItemUpdated.
        bindClickListeners(holder, convertView, detail, position);

        return convertView;
    }


    /**
     * Child views of one row, found once at inflation and kept in the row's tag; userInfoView is
     * replaced on each bind.
     */
    private static class ViewHolder{

        TextView timeView;
        TextView callView;

        SimpleDraweeView avatarView;

        MarriageMineInfoView userInfoView;

        FrameLayout infoLayout;
        LinearLayout styleLayout;
        LinearLayout msgLayout;
        LinearLayout likeLayout;
        LinearLayout waitLayout;
        LinearLayout passLayout;

        PrintView likeIcon;
        TextView likeText;
        PrintView waitIcon;
        TextView waitText;
        PrintView passIcon;
        TextView passText;
    }

    /**
     * Button callbacks. After each onLike, onWait or onPass, onItemUpdated follows with the row
     * view and the three button layouts. onItemUpdated also fires alone on avatar taps outside the
     * default list.
     */
    public interface ActionListener{
        void onLike(MarriageUserDetail detail, int position);
        void onWait(MarriageUserDetail detail, int position);
        void onPass(MarriageUserDetail detail, int position);
        void onItemUpdated(View itemView, View likeLayout, View waitLayout, View passLayout,  MarriageUserDetail detail, int position);
    }

    /**
     * Called from the message button in any list, and from the counter label in the liked list.
     */
    public interface GreetListener{
        void onGreet(MarriageUserDetail detail);
    }
}
