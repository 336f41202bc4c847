/*
 * Shows a list of collected items (service points, shared media and saved chat messages) as list
 * rows, and tracks which rows the user has ticked for batch actions. getView reuses one row layout
 * through a ViewHolder and fills the shared header: avatar, name and time. It then switches on the
 * item's type string to an init method that either inflates a fresh body view into the row's
 * content frame or fills the plain text view. Taps and long presses from every body go to
 * onItemClick and onItemLongClick, which toggle the item's id in selectedIds while selectMode is
 * on, or otherwise pass the item to the OnItemActionListener. Selection is kept as ids, so it
 * outlives a list swap through setCollectList, and getSelectedItems maps those ids back to items
 * in whatever list is current.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.TopImgUrlDef;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.QRCodeUtil;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.ui.QRPreviewActivity;
import com.youth.weibang.ui.view.StandardCardView;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.PrintAnimImageView;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;
import com.youth.weibang.wxpay.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CollectionsAdapter1 extends BaseAdapter {

    /**
     * Used as the inflation context, the image-loading context and the context for starting the
     * preview, locate and toast screens.
     */
    private Activity activity;
    /**
     * May be null: getCount then reports 0 and findCollectById returns null. selectAll and
     * isAllSelected read it directly, so they need a non-null list.
     */
    private List<MyCollectDef> collectList = null;
    /**
     * Width forced onto every row's root view in getView, so all rows share one width however the
     * layout declares it.
     */
    private int listItemWidth;

    /**
     * Passed to the organisation avatar loader as its style, and used to look up the theme color
     * of the voice icon.
     */
    private int themeType = 0;
    private String sourceId = "";

    /**
     * Formats emoji in every title, text body and label shown by the init methods.
     */
    private EmojiSpanHelper commonManager = null;
    private LinkifyWidget linkifier = null;

    /**
     * Shared frame size for the carousels, card images, message pictures and video covers, so
     * every media body has the same 16:9 box.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    /**
     * Changes what taps mean: on means toggling selection and hiding long presses, off means
     * forwarding to the listener.
     */
    private boolean selectMode = false;
    private OnItemActionListener actionListener = null;

    /**
     * Holds item ids rather than positions, so a tick stays with its item when rows are recycled
     * or the list is reordered. The contains check before add keeps each id at most once.
     */
    private List<String> selectedIds = null;

    public CollectionsAdapter1(Activity activity, List<MyCollectDef> collectList, String sourceId, int themeType){
        this.activity = activity;
        this.collectList = collectList;
        this.sourceId = sourceId;
        this.themeType = themeType;

        commonManager = EmojiSpanHelper.getInstance(activity);
        linkifier = LinkifyWidget.create(activity);
        selectedIds = new ArrayList<>();

        // Row width is the screen width minus 34dp of side space.
        listItemWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(34, activity);

        contentWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(46, activity);
        // Divides before multiplying, so the height rounds down. For example, a 1000px width gives
        // 1000 / 16 = 62, then 62 * 9 = 558, slightly under an exact 562.5.
        contentHeight = contentWidth / 16 * 9;

    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Replaces the data but keeps selectedIds. Ids whose items are gone are dropped later by
     * getSelectedItems, though getSelectedCount still counts them.
     */
    public void setCollectList(List<MyCollectDef> collectList) {
        this.collectList = collectList;
        notifyDataSetChanged();
    }

    /**
     * Invalidating rather than just notifying a change makes the list rebind every row, so each
     * row's checkbox setup in getView runs again under the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetInvalidated();
    }

    /**
     * Hands volume key events to the shared player and returns whether it consumed them, so the
     * caller can fall back to default handling when it did not.
     */
    public boolean onPlayerKeyEvent(int keyCode, KeyEvent event) {
        return PlayerWidget.getInstance().handleVolumeKey(keyCode, event);
    }

    public void pausePlayer() {
        PlayerWidget.getInstance().pausePlayback();
    }

    /**
     * Releases the shared player rather than pausing it.
     */
    public void stopPlayer() {
        PlayerWidget.getInstance().release();
    }


    @Override
    public int getCount() {
        return collectList != null ? collectList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns a blank MyCollectDef for an empty list or a negative position. A blank item has
        // no type string, so none of getView's type branches run for it.
        return (collectList != null && collectList.size() > 0 && position >= 0) ? collectList.get(position) : new MyCollectDef();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row inflates the layout once, caches its children in a ViewHolder stored as the
        // view's tag, and applies the fixed width; recycled rows skip all of this.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.collection_list_item, null);

            viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.collection_item_uinfo_avatar_iv);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.collection_item_textview);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.collection_item_uinfo_time_tv);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.collection_item_uinfo_nickname_tv);
            viewHolder.subnameView = (TextView) convertView.findViewById(R.id.collection_item_uinfo_user_subname_tv);
            viewHolder.contentView = (FrameLayout) convertView.findViewById(R.id.collection_item_content_view);
            viewHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.collection_item_box);
            viewHolder.rootView = convertView.findViewById(R.id.collection_item_viewroot);

            // The cast requires the root view's parent in collection_list_item to be a
            // RelativeLayout. Height is reset to wrap content so bodies of different sizes fit.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rootView.getLayoutParams();
            params.width = listItemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            viewHolder.rootView.setLayoutParams(params);
            viewHolder.checkBox.setIconColor(SkinResources.getMainColorStateList(activity));
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings its old holder, and its header and body are overwritten below
            // for the new item.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item is captured by every listener attached below. Because the listeners are
        // attached again on each bind, a recycled row always acts on the item it currently shows.
        MyCollectDef collect = (MyCollectDef) this.getItem(position);
        Timber.i("getView >>> type = %s", collect.getType());

        // The type string picks the body renderer. A type outside these three matches none of the
        // branches.
        if (TextUtils.equals("Point", collect.getType())) {
            initPointView(viewHolder, collect);
        } else if (TextUtils.equals("CollectMsg", collect.getType())){
            initCollectView(viewHolder, collect);
        } else if (TextUtils.equals("ShareMedia", collect.getType())) {
            initShareMediaView(viewHolder, collect);
        }


        if (selectMode) {
            // The checkbox toggles the id the same way onItemClick does and reports the new state
            // to the listener.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedIds.contains(collect.getId())) {
                        selectedIds.add(collect.getId());
                    } else {
                        selectedIds.remove(collect.getId());
                    }
                    if (actionListener != null) {
                        actionListener.onItemChecked(selectedIds.contains(collect.getId()), collect);
                    }
                }
            });
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // Sets the box from selectedIds on every bind, so a recycled row shows the tick of its
            // current item and not of its previous one.
            viewHolder.checkBox.setChecked(selectedIds.contains(collect.getId()));
        } else {
            // Outside select mode the box is hidden and unchecked. A listener attached in an
            // earlier bind stays on the hidden box.
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(false);
        }

        // The whole row is a tap target. Body views with their own listeners take taps first and
        // mostly end up in onItemClick as well.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, collect);
            }
        });

        viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(collect);
                // Returns true to consume the long press even in select mode, where
                // onItemLongClick does nothing, so no tap fires after it.
                return true;
            }
        });

        return convertView;
    }

    private void initShareMediaView(ViewHolder viewHolder, MyCollectDef m){

        // A missing media record is replaced by an empty one so the getters below can be called.
        // The time comes from the collect record itself, unlike point and message items, which
        // read it from their nested record.
        ShareMediaInfo def = m.getShareMediaInfo();
        if (def == null) {
            def = new ShareMediaInfo();
        }

        Timber.i("initItemShareMediaView >>> sharemediaid = %s", def.getId());

        viewHolder.nicknameView.setText(def.getCreatorName());
        viewHolder.timeView.setText(TimeUtils.formatShortDateTime(m.getCollectTime()));
        viewHolder.nicknameView.setMaxLines(1);
        viewHolder.subnameView.setVisibility(View.GONE);

        FrescoImageLoader.loadUserAvatar(activity, viewHolder.avatarView, def.getCreatorAvatarUrl(), true);

        // The header is done; the body is built by the picture carousel method.
        initShareMediaPicView(viewHolder, m);
    }

    private void initShareMediaPicView(final ViewHolder viewHolder, final MyCollectDef m) {

        ShareMediaInfo def = m.getShareMediaInfo();

        if (def == null) {
            def = new ShareMediaInfo();
        }

        // Every bind inflates a new body view, so nothing from a previous item's body survives.
        // removeAllViews below keeps the frame at exactly one child.
        View v = LayoutInflater.from(activity).inflate(R.layout.collect_loop_pic_item, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();

        TextView typeTV = (TextView) v.findViewById(R.id.collect_item_type_tv);
        TextView titleTV = (TextView) v.findViewById(R.id.collect_item_title_tv);
        LoopViewPager loopViewPager = (LoopViewPager) v.findViewById(R.id.collect_item_imgs_vp);
        View addressView = v.findViewById(R.id.collect_item_address_view);
        TextView addressTV = (TextView) v.findViewById(R.id.collect_item_address_tv);

        // The type label comes from the media record itself, unlike service points, which use a
        // fixed label.
        typeTV.setText(def.getTypeDesc());
        typeTV.setVisibility(View.VISIBLE);


        if (!TextUtils.isEmpty(def.getTitle())) {
            titleTV.setText(commonManager.formatEmojiSized(def.getTitle()));
            titleTV.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.GONE);
        }

        // Sizes the carousel to the shared 16:9 frame before pages are created at the same height.
        ViewGroup.LayoutParams vpParams = loopViewPager.getLayoutParams();
        vpParams.width = contentWidth;
        vpParams.height = contentHeight;

        loopViewPager.setLayoutParams(vpParams);

        // Each pair holds the media id and an image URL. createPicViews reads only the URL half.
        List<Pair> urls = new ArrayList<>();
        if (def.getPublicityPicUrls() != null && def.getPublicityPicUrls().size() > 0) {
            for (String url : def.getPublicityPicUrls()) {
                urls.add(new Pair(def.getId(), url));
            }
            // With two or more images, a copy of the last image goes in front and a copy of the
            // first at the end; after the front insert, index 1 is the original first. For
            // example, [A, B, C] becomes [C, A, B, C, A]. A single image is left unpadded.
            if (urls.size() > 1) {
                urls.add(0, urls.get(urls.size() - 1));
                urls.add(urls.get(1));
            }
        }

        // With no images the carousel is hidden and the body shows only the type label and title.
        if (urls.size() > 0) {
            loopViewPager.setVisibility(View.VISIBLE);
            loopViewPager.setAdapter(new ViewPagerAdapter(createPicViews(viewHolder, urls, m)));
            loopViewPager.startLoop();
        } else {
            loopViewPager.setVisibility(View.GONE);
        }

        // Shared media never shows an address row.
        addressView.setVisibility(View.GONE);

        // Taps on the pager and on the body both go to onItemClick, so they toggle selection or
        // reach the listener depending on the mode.
        loopViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, m);
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, m);
            }
        });

        // The body is attached and the plain text view hidden; media items never use the text
        // view.
        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);

    }

    private void initPointView(ViewHolder viewHolder, MyCollectDef m) {

        // A missing service point is replaced by an empty one, so the header shows blank name and
        // time and the avatar loader gets null inputs.
        ServicePointDef def = m.getServicePoint();
        if (def == null) {
            def = new ServicePointDef();
        }

        Timber.i("initItemPointView >>> spid = %s", def.getSpid());

        viewHolder.nicknameView.setText(def.getOrgName());
        viewHolder.timeView.setText(TimeUtils.formatShortDateTime(def.getCt()));
        viewHolder.nicknameView.setMaxLines(1);
        viewHolder.subnameView.setVisibility(View.GONE);

        // The organisation avatar is loaded with the organisation name and theme type as style
        // inputs.
        FrescoImageLoader.loadOrgAvatarWithStyle(activity, viewHolder.avatarView, def.getSpOAUrl(), def.getOrgName(), themeType);
        initPointPicView(viewHolder, m);
    }

    private void initPointPicView(final ViewHolder viewHolder, final MyCollectDef m) {

        ServicePointDef def = m.getServicePoint();
        if (def == null) {
            def = new ServicePointDef();
        }

        // Same layout as the shared-media carousel, plus a locate button and a filled-in address
        // row.
        View v = LayoutInflater.from(activity).inflate(R.layout.collect_loop_pic_item, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();

        TextView typeTV = (TextView) v.findViewById(R.id.collect_item_type_tv);
        TextView titleTV = (TextView) v.findViewById(R.id.collect_item_title_tv);
        LoopViewPager loopViewPager = (LoopViewPager) v.findViewById(R.id.collect_item_imgs_vp);
        View addressView = v.findViewById(R.id.collect_item_address_view);
        TextView addressTV = (TextView) v.findViewById(R.id.collect_item_address_tv);
        final View locBtn = v.findViewById(R.id.collect_item_loc_btn);

        // Fixed type label for every service point.
        typeTV.setText("服务点");
        typeTV.setVisibility(View.VISIBLE);


        if (!TextUtils.isEmpty(def.getSpName())) {
            titleTV.setText(commonManager.formatEmojiSized(def.getSpName()));
            titleTV.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams vpParams = loopViewPager.getLayoutParams();
        vpParams.width = contentWidth;
        vpParams.height = contentHeight;

        loopViewPager.setLayoutParams(vpParams);

        // Builds image and link pairs from the top picture and link fields. Each Pair stores the
        // link first and the URL second, and only the URL is shown.
        List<TopImgUrlDef> topImgUrls = TopImgUrlDef.getTopImgUrlDefs(def.getSpTopPicUrl(), def.getSpTopPicLink());
        List<Pair> urls = new ArrayList<>();
        if (topImgUrls != null && topImgUrls.size() > 0) {
            for (TopImgUrlDef url : topImgUrls) {
                urls.add(new Pair(url.getLink(), url.getUrl()));
            }
            // Same edge padding as the shared-media carousel: with three images A, B, C the pages
            // become C, A, B, C, A.
            if (urls.size() > 1) {
                urls.add(0, urls.get(urls.size() - 1));
                urls.add(urls.get(1));
            }
        }



        if (urls.size() > 0) {
            loopViewPager.setVisibility(View.VISIBLE);
            loopViewPager.setAdapter(new ViewPagerAdapter(createPicViews(viewHolder, urls, m)));
            loopViewPager.startLoop();
        } else {
            loopViewPager.setVisibility(View.GONE);
        }

        // The address row appears only when a position exists and its address is non-empty.
        if (def.getSpPos() != null && !TextUtils.isEmpty(def.getSpPos().getAddress())) {
            addressTV.setText(def.getSpPos().getAddress());
            addressView.setVisibility(View.VISIBLE);
        } else {
            addressView.setVisibility(View.GONE);
        }

        // The locate button opens the map screen. It reads m again at tap time; without a service
        // point the MapServiceDef is sent with nothing set.
        locBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MapServiceDef def = new MapServiceDef();
                if (m.getServicePoint() != null) {
                    def.setServicePoint(m.getServicePoint());
                    def.setPos(m.getServicePoint().getSpPos());
                    def.setType("Point");
                }

                MapServicePointLocateActivity.startLocateWithService(activity, def, "");
            }
        });

        // The whole body takes taps only in select mode. Otherwise taps on carousel pages go
        // through the listeners from createPicViews.
        if (selectMode) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(viewHolder, m);
                }
            });
        }

        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);

    }

    /**
     * 收藏item
     */
    private void initCollectView(ViewHolder viewHolder,  MyCollectDef m) {
        // A missing message record is replaced by an empty one, so the getters give defaults and
        // msgType decides the rest.
        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        Timber.i("initItemCollectView >>> msgid = %s", def.getMsgId());
        viewHolder.nicknameView.setText(def.getDsName());
        viewHolder.timeView.setText(TimeUtils.formatShortDateTime(def.getCollectTime()));
        viewHolder.nicknameView.setMaxLines(1);
        viewHolder.subnameView.setMaxLines(1);

        // Every later choice, from avatar to subtitle to body renderer, compares this code with
        // MessageHub message type codes.
        int msgClass = def.getMsgType();

        // Notice board videos show the organisation avatar; every other message shows the sender's
        // avatar.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgClass) {
            FrescoImageLoader.loadOrgAvatarWithStyle(activity, viewHolder.avatarView, def.getOrgAvatar(), def.getOrgName(), themeType);
        } else {
            FrescoImageLoader.loadUserAvatar(activity, viewHolder.avatarView, def.getDsAvatarUrl(), true);
        }

        // 单聊消息副标题
        if (MessageHub.MessageType.MSG_USER_TEXT.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_FILE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgClass) {
            // These single-chat types clear and hide the subtitle so no recipient name from a
            // recycled row stays visible.
            viewHolder.subnameView.setText("");
            viewHolder.subnameView.setVisibility(View.GONE);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgClass) {
            // For notice board videos the organisation name replaces the sender name. The channel
            // name, when present, is shown wrapped in angle quotes as the subtitle.
            viewHolder.nicknameView.setText(def.getOrgName());
            if (TextUtils.isEmpty(def.getChannelName())) {
                viewHolder.subnameView.setText("");
                viewHolder.subnameView.setVisibility(View.GONE);
            } else {
                viewHolder.subnameView.setText("《" + def.getChannelName() + "》");
                viewHolder.subnameView.setVisibility(View.VISIBLE);
            }
        } else {
            // All remaining types show the recipient name as the subtitle.
            viewHolder.subnameView.setText(def.getRecipientName());
            viewHolder.subnameView.setVisibility(View.VISIBLE);
        }

        if (MessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_TEXT.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgClass ||
                MessageHub.MessageType.MSG_QUN_TEXT.getCode() == msgClass ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ACTION_SMS.getCode() == msgClass) {
            // Each message code belongs to one group, and the group picks one of nine body
            // renderers. A code in none of them falls to the unsupported notice.
            initTextView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_ACTION_PIC.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_QUN_PICTURE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_O2O_IMG.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_ORG_IMG.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_QUN_IMG.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode() == msgClass) {
            initPicView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_ACTION_VOICE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_QUN_AUDIO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgClass) {
            initVoiceView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgClass ||
                MessageHub.MessageType.MSG_QUN_VIDEO.getCode() == msgClass) {
            initVideoView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msgClass) {
            initPosView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_USER_FILE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_QUN_FILE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ORG_FILE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgClass) {
            initFileView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgClass) {
            initVideoMsgView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_SEND_O2O_CARD.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_ORG_CARD.getCode() == msgClass ||
                MessageHub.MessageType.MSG_SEND_QUN_CARD.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ACTIVITY_CARD.getCode() == msgClass) {
            initCardView(viewHolder, m);
        } else if (MessageHub.MessageType.MSG_O2O_STANDARD_SHARE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ORG_STANDARD_SHARE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_QUN_STANDARD_SHARE.getCode() == msgClass ||
                MessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode() == msgClass) {
            initStandardCardView(viewHolder, m);
        } else {
            // Unknown message codes get a text notice in the plain text view instead of a body.
            showUnsupportedView(viewHolder);
        }
    }

    private void initStandardCardView(final ViewHolder viewHolder, final MyCollectDef m) {

        Timber.i("initItemStandardCardView >>> ");

        // A missing message record passes an empty string to the parser. A null parse result
        // returns before the content frame is changed.
        SchemeCardDef cardDef = SchemeCardDef.parseJson(m.getCollectMsg() != null ? m.getCollectMsg().getCardMsgJson() : "");
        if (cardDef == null) {
            return;
        }

        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();
        viewHolder.textView.setVisibility(View.GONE);

        // The card view gets the content frame as its container along with the parsed card.
        StandardCardView standardCardView = new StandardCardView(activity, viewHolder.contentView, cardDef);

        // Card taps and long presses go to the same handlers as the other bodies, so selection and
        // listener forwarding work the same.
        standardCardView.setCardListener(new StandardCardView.StandardCardListener() {
            @Override
            public void onCardClick(SchemeCardDef cardDef) {
                onItemClick(viewHolder, m);
            }

            @Override
            public void onCardLongClick(SchemeCardDef cardDef) {
                onItemLongClick(m);
            }
        });

    }


    private void initCardView(final ViewHolder viewHolder, final MyCollectDef m) {

        Timber.i("initItemCardView >>> ");

        // A missing message record passes an empty string, and the card is built from whatever
        // newDef makes of it.
        final CardMsgDef cardDef = CardMsgDef.newDef(m.getCollectMsg() != null ? m.getCollectMsg().getCardMsgJson() : "");
        View v = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();

        View headerView = v.findViewById(R.id.collection_item_imgview_inner_header_view);
        SimpleDraweeView headIv = (SimpleDraweeView) v.findViewById(R.id.collection_item_qrcode_avatar);
        TextView headNameTv = (TextView) v.findViewById(R.id.collection_item_qrcode_name_tv);
        TextView expireTimeTv = (TextView) v.findViewById(R.id.collection_item_qrcode_expired_tv);
        TextView actionTv = (TextView) v.findViewById(R.id.collection_item_qrcode_func_tv);
        View contentPartView = v.findViewById(R.id.collection_item_imgview_inner_view);
        View contentPartTopLineView = v.findViewById(R.id.collection_item_qrcode_line);
        SimpleDraweeView imgView = (SimpleDraweeView) v.findViewById(R.id.collection_item_pic_imageview);
        TextView pictitleView = (TextView) v.findViewById(R.id.collection_item_pic_titletv);

        if (!TextUtils.isEmpty(cardDef.getTitle())) {
            pictitleView.setText(commonManager.formatEmojiSized(cardDef.getTitle()));
            pictitleView.setVisibility(View.VISIBLE);
        } else {
            pictitleView.setVisibility(View.GONE);
        }

        // All QR-only parts start hidden; the QR branch below shows them again. This keeps plain
        // cards free of the header, action text, divider and expiry line.
        headerView.setVisibility(View.GONE);
        actionTv.setVisibility(View.GONE);
        contentPartTopLineView.setVisibility(View.GONE);
        expireTimeTv.setVisibility(View.GONE);


        // Cards whose action type is BuildQRCode render as QR codes. All other cards show their
        // top picture.
        if (cardDef.getActionDef() != null &&
                TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {

            contentPartView.setBackgroundResource(R.drawable.dialog_backg_corner);

            // The avatar source depends on the card type, and only organisation, video and notice
            // QR cards show the expiry line. Qun cards load with an empty URL, and any other type
            // leaves the header avatar unset.
            if (TextUtils.equals("OrgQRCode", cardDef.getType()) ||
                    TextUtils.equals("VideoQRCode", cardDef.getType()) ||
                    TextUtils.equals("Notice", cardDef.getType())) {
                expireTimeTv.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadSimpleAvatar(activity, headIv, cardDef.getActionDef().getQrCodeAvatar());
            } else if (TextUtils.equals("UserQRCode", cardDef.getType())) {
                FrescoImageLoader.loadCardImageDefault(activity, headIv, cardDef.getActionDef().getQrCodeAvatar(), true);
            } else if (TextUtils.equals("QunQRCode", cardDef.getType())) {
                FrescoImageLoader.loadQunAvatar(activity, headIv, "");
            }

            headNameTv.setText(cardDef.getTitle());

            expireTimeTv.setText(cardDef.getActionDef().getExpiredDesc());
            actionTv.setText(cardDef.getActionDef().getFuncDesc());

            headerView.setVisibility(View.VISIBLE);
            actionTv.setVisibility(View.VISIBLE);
            contentPartTopLineView.setVisibility(View.VISIBLE);

            // The QR image takes the shared 16:9 frame. The cast requires the image's parent in
            // this layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            params.width = contentWidth;
            params.height = contentHeight;

            imgView.setLayoutParams(params);

            // The cache key is a digest of the QR content joined with the avatar URL, plus a
            // ".JPEG" suffix, so the same code and avatar always map to one cached file. A cache
            // hit loads that file; a miss generates the code straight into the image view.
            String shortUrl = DigestUtil.digest(cardDef.getActionDef().getQrCode() + cardDef.getActionDef().getQrCodeAvatar(), "");
            String digestUrl = shortUrl + ".JPEG";
            String path = LocalFileCache.getInstance().getLocalPath(digestUrl);
            Timber.i("initCardView >>> localPath = %s", path);
            if (!TextUtils.isEmpty(path)) {
                FrescoImageLoader.loadFitImage(activity, imgView, path);
            } else {
                QRCodeUtil.generateCode(activity, imgView, cardDef.getActionDef().getQrCode(), cardDef.getActionDef().getQrCodeAvatar(), cardDef.getType(), null);
            }

        } else {
            // Non-QR cards drop the rounded background and show the card's top picture.
            contentPartView.setBackgroundColor(Color.TRANSPARENT);
            FrescoImageLoader.loadFitImage(activity, imgView, cardDef.getTopPicUrl());
        }

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside select mode a BuildQRCode card opens the QR preview with the raw card
                // JSON, and any other card runs its action JSON through the app navigator. In
                // select mode the tap toggles selection instead.
                if (!selectMode) {
                    boolean isQrcodePreviewShow = false;

                    if (cardDef.getActionDef() != null &&
                            TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {
                        isQrcodePreviewShow = true;
                        QRPreviewActivity.start(activity, ImgPreviewDef.newCardDef(m.getCollectMsg().getCardMsgJson()));
                    }

                    if (!isQrcodePreviewShow) {
                        AppNavigator.handleWbAction(activity, cardDef.getActionJson());
                    }
                } else {
                    onItemClick(viewHolder, m);
                }
            }
        });
        // The body outside the image takes taps only in select mode, so the whole card area can be
        // ticked.
        if (selectMode) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(viewHolder, m);
                }
            });
        }
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(m);
                return true;
            }
        });

        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);
    }

    private void initTextView(final ViewHolder viewHolder, final MyCollectDef m) {

        // Text messages use the row's own text view and hide the content frame, so no body view is
        // inflated.
        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        viewHolder.textView.setVisibility(View.VISIBLE);
        viewHolder.contentView.setVisibility(View.GONE);
        viewHolder.textView.setText(commonManager.formatEmojiSized(def.getTextContent()));
        // Links are detected after the emoji formatting so they are applied to the final displayed
        // text.
        linkifier.linkify(viewHolder.textView);

        viewHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The select-mode check repeats the one in onItemLongClick. The press is consumed
                // either way.
                if (!selectMode) {
                    onItemLongClick(m);
                }

                return true;
            }
        });

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, m);
            }
        });
    }

    private void initPicView(ViewHolder viewHolder, final MyCollectDef m) {

        // Picture messages show an optional caption from the text content above a 16:9 image.
        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();
        TextView pictitle = (TextView) v.findViewById(R.id.collection_item_pic_titletv);

        if (!TextUtils.isEmpty(def.getTextContent())) {
            pictitle.setText(commonManager.formatEmojiSized(def.getTextContent()));
            pictitle.setVisibility(View.VISIBLE);
        } else {
            pictitle.setVisibility(View.GONE);
        }

        SimpleDraweeView imgView = (SimpleDraweeView) v.findViewById(R.id.collection_item_pic_imageview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        params.width = contentWidth;
        params.height = contentHeight;

        imgView.setLayoutParams(params);

        // The image is centered inside the frame, with 16:9 loading and error placeholders.
        FrescoImageLoader.loadMsgImage(activity, imgView, def.getOUrl(), ScalingUtils.ScaleType.CENTER_INSIDE,
                R.drawable.loading16_9, R.drawable.loading_error16_9);

        // Captured for the click handler. A null URL skips the .gif check and opens the
        // single-image preview.
        final String previewUrl = def.getOUrl();

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selectMode) {
                    // The extension check is made on a lowercased copy, so ".GIF" and ".gif" both
                    // open the GIF preview.
                    if (previewUrl != null && previewUrl.toLowerCase().endsWith(".gif")) {
                        ImgPreviewDef gifImgDef = ImgPreviewDef.newInsDef(0, "", 0, "", previewUrl);
                        GifPreviewActivity.start(activity, gifImgDef);
                    } else {
                        // Other images open the general previewer with a one-item list at index 0.
                        List<String> imgUrlS = new ArrayList<>();
                        imgUrlS.add(previewUrl);
                        ImagePreviewSampleActivity.startPreview(activity, imgUrlS, 0);
                    }
                } else {
                    onItemClick(viewHolder, m);
                }
            }
        });
        if (selectMode) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(viewHolder, m);
                }
            });
        }
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(m);
                return true;
            }
        });

        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);
    }

    private void initVoiceView(final ViewHolder viewHolder, final MyCollectDef m) {

        // A missing message record is replaced by an empty one; the URL and file name passed to
        // the downloader may then be null.
        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        // A final copy lets the click listener capture the record even though def was reassigned
        // above.
        final CollectMsgListDef msg  = def;

        View v = LayoutInflater.from(activity).inflate(R.layout.collection_item_voice_part, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();

        final PrintAnimImageView iconView = (PrintAnimImageView) v.findViewById(R.id.collection_item_voice_part_icon);
        // The icon animates through three glyph strings and is tinted with the theme color.
        iconView.setTextArray(new int[]{R.string.wb_audio_play_0, R.string.wb_audio_play_1, R.string.wb_audio_play_2});
        iconView.setColor(Color.parseColor(SkinResources.getThemeHexColor(themeType)));
        iconView.setBackgroundIconId(R.string.wb_audio_play_2);

        TextView nameTtv = (TextView) v.findViewById(R.id.collection_item_voice_part_name_tv);
        TextView subnameTv = (TextView) v.findViewById(R.id.collection_item_voice_part_subname_tv);

        // Falls back to a fixed label when the message has no text.
        CharSequence name = !TextUtils.isEmpty(def.getTextContent()) ? commonManager.formatEmojiSized(def.getTextContent()) : "语音";

        nameTtv.setText(name);
        // The length string is parsed as a double and truncated to whole seconds. For example,
        // "12.7" becomes 12 and shows as "12秒". A null or non-numeric value shows no length.
        subnameTv.setText(formatAudioLength(def.getAudioLength()));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside select mode a tap downloads the voice file and then plays it; with an
                // empty path playback is never started. In select mode the tap toggles selection.
                if (!selectMode) {
                    downloadVoice(msg, new OnVoiceDownloadListener() {
                        @Override
                        public void onDownloaded(String path) {
                            playVoice(path, iconView);
                        }
                    });
                } else {
                    onItemClick(viewHolder, m);
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(m);
                return true;
            }
        });

        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);
    }

    private void downloadVoice(CollectMsgListDef def, final OnVoiceDownloadListener listener) {
        Timber.i("downloadVoice: >>> url = %s", def.getOUrl());
        // Passes the remote URL and the file name to the shared downloader; the third argument is
        // left null.
        VoiceDownloader.getInstance().downloadFile(activity, def.getOUrl(), def.getFileName(), null, new VoiceDownloader.PathCallback() {
            @Override
            public void onPathReady(String fullPath) {
                // Only a non-empty path reaches the listener, so a failed download ends here with
                // no toast.
                if (!TextUtils.isEmpty(fullPath) && listener != null) {
                    listener.onDownloaded(fullPath);
                }
            }
        });
    }

    /**
     * Empty input returns an empty string. The cast truncates toward zero, so "59.9" gives 59 and
     * "59秒".
     */
    private String formatAudioLength(String length) {
        if (TextUtils.isEmpty(length)) {
            return "";
        }
        try {
            return formatDuration((int) (Double.parseDouble(length)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Minutes come from integer division and seconds from the remainder. For example, 125 gives 2
     * and 5 and shows "2分5秒", and 61 shows "1分1秒" since seconds are not zero-padded. Below 60 only
     * the seconds part is shown.
     */
    private String formatDuration(int duration) {
        int min = duration / 60;
        if (min > 0) {
            return min + "分" + duration % 60 + "秒";
        } else {
            return duration % 60 + "秒";
        }
    }

    private void playVoice(final String vmUrl, final PrintAnimImageView iconView) {

        Timber.i("playSound: vmUrl = %s", vmUrl);

        // An empty path shows the playback failure toast before anything reaches the player.
        if (TextUtils.isEmpty(vmUrl)) {
            ToastUtils.showToastText(activity, "语音播放失败!");
            return;
        }

        // Registers a listener for this path with the shared player, and the listener drives the
        // icon. Preparation clears the animating flag; completion, stop and error end the
        // animation, and an error also shows the failure toast.
        PlayerWidget.getInstance().addCallback(vmUrl, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                iconView.setAnimating(false);
            }

            @Override
            public void onProgress(int playedSecond, int playedTime) {

            }

            @Override
            public void onComplete() {
                iconView.stopAnimation();
            }

            @Override
            public void onStop() {
                iconView.stopAnimation();
            }

            @Override
            public void onError() {
                iconView.stopAnimation();
                ToastUtils.showToastText(activity, "语音播放失败!");
            }
        });
    }

    private void initVideoView(final ViewHolder viewHolder, final MyCollectDef m) {

        // Video messages show a text card with no thumbnail; taps go only to onItemClick, never to
        // a player.
        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.collection_item_video_part, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();


        TextView title = (TextView) v.findViewById(R.id.collection_item_video_textview);
        title.setText(commonManager.formatEmojiSized(def.getTextContent()));
        TextView subTitle = (TextView) v.findViewById(R.id.collection_item_video_part_subname_tv);
        subTitle.setText(commonManager.formatEmojiSized(def.getTextContent()));

        // With no text the title gets a fixed label and the subtitle is hidden. With text the
        // title keeps it and the subtitle becomes the label. A fresh inflate each bind means no
        // earlier visibility carries over.
        if (TextUtils.isEmpty(def.getTextContent())) {
            subTitle.setVisibility(View.GONE);
            title.setText("视频");
        } else {
            subTitle.setText("视频");
        }

        //item的长按和短按事件
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, m);
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(m);
                return true;
            }
        });

        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);
    }

    private void initPosView(final ViewHolder viewHolder, final MyCollectDef m) {

        // Position messages show the address title and the address from the message's position.
        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.collection_item_pos_part, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();

        // The body is attached before its children are filled in. The lookups below search v
        // itself, so the order does not matter.
        viewHolder.contentView.addView(v);


        TextView orgName = (TextView) v.findViewById(R.id.collection_item_pos_part_name_tv);
        TextView orgAddress = (TextView) v.findViewById(R.id.collection_item_pos_part_subname_tv);

        // A missing position is replaced by an empty one, so both lines show blank or hidden text.
        Pos pos = def.getPos();
        if (pos == null) {
            pos = new Pos();
        }

        if (!TextUtils.isEmpty(pos.getAddressTitle())) {
            orgName.setText(pos.getAddressTitle());
            orgName.setVisibility(View.VISIBLE);
        } else {
            orgName.setVisibility(View.GONE);
        }
        // The address line is set even when empty; only the title line hides itself.
        orgAddress.setText(pos.getAddress());


        //item的长按和短按事件
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, m);
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(m);
                return true;
            }
        });

        viewHolder.textView.setVisibility(View.GONE);
    }

    private void initFileView(final ViewHolder viewHolder, final MyCollectDef m) {

        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.collection_item_file_part, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();


        TextView filetitle = (TextView) v.findViewById(R.id.collection_item_file_part_name_tv);
        TextView filesizetv = (TextView) v.findViewById(R.id.collection_item_file_part_subname_tv);
        final PrintView iconView = (PrintView) v.findViewById(R.id.collection_item_file_part_icon);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.collection_item_file_part_iv);

        // This is the local cached path for the file name, not the name itself. Icon color, icon
        // text and the image check all go by this path.
        String name = LocalFileCache.getInstance().getLocalPath(def.getFileName());

        iconView.setIconColor(FileUtils.getIconColor(activity, name));
        iconView.setIconText(FileUtils.getIconText(activity, name));

        // A locally cached image shows as a thumbnail. The icon turns INVISIBLE rather than GONE,
        // so it still takes up its space.
        if (!TextUtils.isEmpty(name) && FileUtils.isImageFile(name)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.INVISIBLE);
            FrescoImageLoader.loadFileImage(activity, simpleDraweeView, name);
        } else {
            simpleDraweeView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }

        // The subtitle always shows the file name, even though the view is named for a size.
        filesizetv.setText(def.getFileName());

        // Both branches limit the subtitle to one line; they differ only in the title, which is
        // either a fixed label or the formatted text.
        if (TextUtils.isEmpty(def.getTextContent())) {
            filesizetv.setMaxLines(1);
            filetitle.setText("文件");
        }else{
            filetitle.setText(commonManager.formatEmojiSized(def.getTextContent()));
            filesizetv.setMaxLines(1);
        }
        //item的长按和短按事件
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, m);
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(m);
                return true;
            }
        });

        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);
    }

    private void initVideoMsgView(ViewHolder viewHolder, final MyCollectDef m) {

        // Notice board videos show a type label, an optional caption and a center-cropped cover in
        // the 16:9 frame.
        CollectMsgListDef def = m.getCollectMsg();
        if (def == null) {
            def = new CollectMsgListDef();
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.contentView.removeAllViews();

        TextView typeTv = (TextView) v.findViewById(R.id.collection_item_type_tv);
        typeTv.setText("视频");
        typeTv.setVisibility(View.VISIBLE);

        TextView pictitle = (TextView) v.findViewById(R.id.collection_item_pic_titletv);
        if (!TextUtils.isEmpty(def.getTextContent())) {
            pictitle.setText(commonManager.formatEmojiSized(def.getTextContent()));
            pictitle.setVisibility(View.VISIBLE);
        } else {
            pictitle.setVisibility(View.GONE);
        }

        SimpleDraweeView imgView = (SimpleDraweeView) v.findViewById(R.id.collection_item_pic_imageview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        params.width = contentWidth;
        params.height = contentHeight;

        imgView.setLayoutParams(params);

        FrescoImageLoader.loadVideoImage(activity, imgView, def.getOUrl(),
                R.drawable.loading16_9_noblank, R.drawable.loading_error16_9_noblank,
                ScalingUtils.ScaleType.CENTER_CROP);

        // Taps on the cover go straight to onItemClick; no player or preview is opened here.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, m);
            }
        });
        // The area outside the cover takes taps only in select mode.
        if (selectMode) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(viewHolder, m);
                }
            });
        }
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(m);
                return true;
            }
        });

        viewHolder.contentView.addView(v);
        viewHolder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds one full-width page per pair, each contentHeight tall, so the padded edge copies get
     * their own views too. Each page loads the URL half of its pair and routes taps and long
     * presses like the other bodies.
     */
    private List<View> createPicViews(final ViewHolder viewHolder, List<Pair> paths, final MyCollectDef m) {
        List<View> viewList = new ArrayList<>();
        for (Pair p : paths) {
            SimpleDraweeView view = new SimpleDraweeView(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            FrescoImageLoader.loadRatio169Image(activity, view, (String) p.second);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(viewHolder, m);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClick(m);
                    return true;
                }
            });
            viewList.add(view);
        }
        return viewList;
    }

    private void showUnsupportedView(ViewHolder viewHolder) {
        // Shows the unsupported-type notice in the plain text view and hides the content frame.
        viewHolder.textView.setVisibility(View.VISIBLE);
        viewHolder.contentView.setVisibility(View.GONE);
        viewHolder.textView.setText("当前版本不支持该类型消息，请升级到最新版本");
    }

    private void onItemClick(ViewHolder viewHolder, MyCollectDef def) {

        // In select mode a tap flips the id in selectedIds, reports the new state, and sets this
        // row's checkbox directly, so no adapter refresh is needed. Outside select mode the item
        // goes to onItemClick.
        if (selectMode) {
            if (!selectedIds.contains(def.getId())) {
                selectedIds.add(def.getId());
            } else {
                selectedIds.remove(def.getId());
            }
            if (actionListener != null) {
                actionListener.onItemChecked(selectedIds.contains(def.getId()), def);
            }
            viewHolder.checkBox.setChecked(selectedIds.contains(def.getId()));
        } else {
            if (actionListener != null) {
                actionListener.onItemClick(def);
            }
        }
    }

    private void onItemLongClick(MyCollectDef def) {
        // Long presses are dropped while selecting, so the listener only sees them in normal mode.
        if (!selectMode) {
            if (actionListener != null) {
                actionListener.onItemLongClick(def);
            }
        }
    }

    public int getSelectedCount() {
        // Counts ids, which after setCollectList can include items no longer in the list.
        return selectedIds.size();
    }

    public void selectAll(boolean allChecked) {

        Timber.i("setAllChecked >>> allChecked = %s", allChecked);

        // Clearing first means false empties the selection and true rebuilds it from every item in
        // the list. The views are not refreshed here, so ticks appear when rows are rebound.
        selectedIds.clear();

        if (allChecked) {
            for (MyCollectDef def : collectList) {
                selectedIds.add(def.getId());
            }
        }
    }

    public boolean isAllSelected() {
        // Compares sizes only. It is true after selectAll(true) on a list with unique ids.
        return selectedIds.size() == collectList.size();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public List<MyCollectDef> getSelectedItems() {

        // Keeps the order in which ids were ticked and skips ids with no matching item in the
        // current list.
        List<MyCollectDef> items = new ArrayList<>();
        if (selectedIds != null && selectedIds.size() > 0) {
            for (String id : selectedIds) {
                MyCollectDef item = findCollectById(id);
                if (item != null) {
                    items.add(item);
                }
            }
        }

        return items;
    }

    private MyCollectDef findCollectById(String id) {
        // An empty id or a null list returns null. Otherwise the first item with an equal id is
        // returned.
        if (TextUtils.isEmpty(id) || collectList == null) {
            return null;
        }
        for (MyCollectDef def : collectList) {
            if (TextUtils.equals(id, def.getId())) {
                return def;
            }
        }
        return null;
    }

    /**
     * The header views and the checkbox are reused across binds. Bodies are either the plain
     * textView or a freshly inflated child of contentView, and only one of the two is visible at a
     * time.
     */
    private static class ViewHolder {

        SimpleDraweeView avatarView;
        TextView timeView;
        TextView nicknameView;
        TextView subnameView;

        TextView textView;
        FrameLayout contentView;
        PrintCheck checkBox;
        View rootView;
    }

    /**
     * onItemClick and onItemLongClick fire only outside select mode; onItemChecked fires only
     * inside it and carries the item's new ticked state.
     */
    public interface OnItemActionListener {
        void onItemClick(MyCollectDef item);
        void onItemChecked(boolean checked, MyCollectDef item);
        void onItemLongClick(MyCollectDef item);
    }

    /**
     * Called only with a non-empty local path once a voice download finishes.
     */
    public interface OnVoiceDownloadListener {
        void onDownloaded(String path);
    }

}
