/*
 * Shows a full-screen, swipeable preview of images or card images, with a menu of actions on long
 * press. One of the static start methods packs the list and start position into intent extras.
 * onCreate then runs initData, which turns those extras into previewItems, and initViews, which
 * binds a pager whose pages come from createPageView. Page selection fills bitmapCache, and
 * identifyQrCode and saveImage read it later for network images. The static transitionPending flag
 * links the options-based start method to the single-tap handler, which uses it to pick how the
 * screen closes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.youth.weibang.R;
import com.youth.weibang.adapter.BasePagerAdapter;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.zxing.decoding.QrCodeDecoder;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.frescozoomable.ZoomableDraweeView;
import com.youth.weibang.widget.multiimageselect.widget.PreviewViewPager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ImagePreviewSampleActivity extends BaseActivity {

    public static final String TAG = "ImagePreviewSampleActivity";
    /**
     * Static, so it is shared by every instance. Only the ActivityOptions overload of startPreview
     * sets it. The single-tap handler reads and clears it to choose between onBackPressed and
     * finishActivity with a fade.
     */
    private static Boolean transitionPending = false;

    /**
     * Filled once by initData. Index i holds the item shown on pager page i, and getPreviewDef and
     * createPageView read it by that index.
     */
    private List<ImgPreviewDef> previewItems = null;
    private int position = 0;
    /**
     * Keyed by the item's local path when it has one, otherwise by its url. onPageSelected fills
     * it; identifyQrCode and saveImage only read it.
     */
    private HashMap<String, Bitmap> bitmapCache;

    private PreviewViewPager viewPager;


    /**
     * Decides which long-press menu is shown. Card mode always gets showCardMenu, even when an
     * item also has a local path.
     */
    private int sourceType = SETTING_TYPE_PREVIEW_IMG;
    private static final int SETTING_TYPE_PREVIEW_IMG = 1;
    private static final int SETTING_TYPE_PREVIEW_CARD = 2;

    /**
     * Only one intent source is used, in this order: the ContentValues list, then the string url
     * list, then the ImgPreviewDef list. For example, if both ContentValues and urls are present,
     * the urls are ignored. When no source is present the list stays empty and the pager shows no
     * pages. The position extra is taken as given and is not clamped to the list size.
     */
    public void initData() {
        if (previewItems == null) {
            previewItems = new ArrayList<>();
        }

        Intent i = getIntent();
        if (i != null) {
            position = i.getIntExtra("gbdjek.intent.action.position", 0);
            sourceType = i.getIntExtra("gbdjek.intent.action.SETTING_TYPE", SETTING_TYPE_PREVIEW_IMG);

            List<String> stringArrayList = i.getStringArrayListExtra("gbdjek.intent.action.previewList");
            List<ContentValues> contentValues = i.getParcelableArrayListExtra("gbdjek.intent.action.ContentValues");
            // Each ContentValues entry becomes one item carrying url, local path and card fields.
            // startCardPreview is the sender of this list.
            if (contentValues != null && contentValues.size() > 0) {
                for (ContentValues cv : contentValues) {
                    ImgPreviewDef def = new ImgPreviewDef();
                    def.setUrl(ContentValuesUtil.getStringValue(cv, "url"));
                    def.setUri(ContentValuesUtil.getStringValue(cv, "uri"));
                    def.setCardId(ContentValuesUtil.getStringValue(cv, "card_id"));
                    def.setCardType(ContentValuesUtil.getStringValue(cv, "card_type"));
                    def.setCardDesc(ContentValuesUtil.getStringValue(cv, "card_desc"));
                    previewItems.add(def);
                }
            } else if (stringArrayList != null && stringArrayList.size() > 0 ){

                // Items built from bare urls have no local path, so their long press goes to
                // showUrlMenu.
                for (String url : stringArrayList) {
                    ImgPreviewDef def = new ImgPreviewDef();
                    def.setUrl(url);
                    previewItems.add(def);
                }

            } else {
                // Read only when neither of the first two sources has any entries.
                List<ImgPreviewDef> defList = i.getParcelableArrayListExtra("gbdjek.intent.action.previewListdef");
                if (defList != null && defList.size() > 0) {
                    previewItems.addAll(defList);
                }
            }
        }

        // A fresh cache is made on each call, so bitmaps decoded for an earlier list are not
        // reused.
        bitmapCache = new HashMap<>();

        Timber.i("mImages size = %s, mPosition = %s", previewItems.size(), position);
    }

    /**
     * Must run after initData, because the adapter and the page listener both read previewItems
     * and bitmapCache.
     */
    public void initViews() {
        View headView = findViewById(R.id.preview_header_view);
        headView.setVisibility(View.GONE);

        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);

        viewPager.setAdapter(new PreviewPagerAdapter(this, previewItems));

        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Timber.i("onPageSelected >>> position = %s", position);
                String uri = previewItems.get(position).getUri();
                if (!TextUtils.isEmpty(uri)) {
                    // A null decode result is not stored, so the next selection of this page
                    // decodes the file again.
                    if (!bitmapCache.containsKey(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(uri);
                        if (bitmap != null) {
                            bitmapCache.put(uri, bitmap);
                        }
                    }
                } else {
                    final String url = previewItems.get(position).getUrl();
                    if (!bitmapCache.containsKey(url)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {
                                    Timber.i("downloadBitmap: >>> url = %s", url);
                                    InputStream in = new URL(url).openStream();
                                    bitmap = BitmapFactory.decodeStream(in);
                                    // This write happens on the worker thread, so the bitmap only
                                    // appears in the cache once the download completes. A long
                                    // press that comes earlier finds no cached bitmap.
                                    bitmapCache.put(url, bitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                Timber.i("onPageScrollStateChanged >>> state = %s", state);
            }
        };
        // The listener is added before setCurrentItem, so a start position above 0 fires
        // onPageSelected for the first page shown.
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setCurrentItem(position);
        // ViewPager does not dispatch onPageSelected when the requested item equals its current
        // item 0. So for position 0 the listener is called by hand to cache the first page's
        // bitmap. The isEmpty check keeps get(0) from throwing on an empty list.
        if (position == 0 && !previewItems.isEmpty()) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);

        super.onCreate(savedInstanceState);

        // Fullscreen is set on both sides of super.onCreate. This second call reapplies the flag
        // after the base setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.activity_image_preview);

        // initViews depends on the list and cache that initData builds, so this order is required.
        initData();
        initViews();
    }


    /**
     * 根据position获取 ImgPreviewDef
     * @param position
     * @return
     */
    private ImgPreviewDef getPreviewDef(int position) {
        // An out-of-range position yields an empty item instead of throwing. In image mode an
        // empty item has no local path or url, so onImageLongPress shows nothing. In card mode
        // showCardMenu still offers only the two save actions.
        if (previewItems == null || previewItems.size() <= 0 || position >= previewItems.size()) {
            return new ImgPreviewDef();
        }

        return previewItems.get(position);
    }

    /**
     * 识别二维码
     * @param url
     * @return
     */
    private String identifyQrCode(String url) {
        // Works only from a bitmap already in bitmapCache, meaning onPageSelected's download must
        // have finished. That bitmap is written to one fixed cache file name, which each call
        // overwrites, and the file is then decoded by path. It returns "" if nothing is cached or
        // no cache file is available.
        String qrCode = "";

        Timber.i("identifyQRCode >>> url = %s", url);

        Bitmap bitmap = bitmapCache.get(url);

        if (bitmap == null) {
            return qrCode;
        }

        String fileName = "temp_identify_qr_code.jpg";
        // The suffix check is case-sensitive for the two spellings shown. For example, "a.Png"
        // gets the jpg file name.
        if (url.endsWith(".png") || url.endsWith(".PNG")) {
            fileName = "temp_identify_qr_code.png";
        }
        File saveFile = CacheFileHelper.getIndividualCacheFile(ImagePreviewSampleActivity.this, fileName);

        if (saveFile != null) {
            BitmapUtil.saveBitmap(saveFile, bitmap);
            qrCode = QrCodeDecoder.decode(saveFile.getAbsolutePath());
        }

        return qrCode;
    }

    /**
     * Wraps the single url in a one-item list and opens it at position 0.
     */
    public static void startPreview(final Activity from, final String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);

        startPreview(from, urls, 0);
    }

    /**
     * The list must be an ArrayList. Any other List type fails the cast with a ClassCastException
     * before the activity starts.
     */
    public static void startPreview(final Activity from, final List<String> urls, int position) {
        final Intent intent = new Intent(from, ImagePreviewSampleActivity.class)
                .putExtra("gbdjek.intent.action.previewList", (ArrayList<String>) urls)
                .putExtra("gbdjek.intent.action.position", position)
                .putExtra("gbdjek.intent.action.SETTING_TYPE", SETTING_TYPE_PREVIEW_IMG)
                ;

        from.startActivity(intent);
        ActivityHelper.scaleInTransition(from);
    }

    /**
     * Opens the preview in image mode with a prepared item list, followed by ActivityHelper's
     * scale-in transition.
     */
    public static void startPreview(final Activity from, final ArrayList<ImgPreviewDef> imgPreviewDefsList, int position) {
        final Intent intent = new Intent(from, ImagePreviewSampleActivity.class)
                .putParcelableArrayListExtra("gbdjek.intent.action.previewListdef", imgPreviewDefsList)
                .putExtra("gbdjek.intent.action.position", position)
                .putExtra("gbdjek.intent.action.SETTING_TYPE", SETTING_TYPE_PREVIEW_IMG)
                ;

        from.startActivity(intent);
        ActivityHelper.scaleInTransition(from);
    }

    /**
     * options must not be null, because toBundle is called on it. Setting transitionPending makes
     * the later single tap exit through onBackPressed. No scale-in transition is applied here,
     * since the options carry the animation.
     */
    public static void startPreview(final Activity from, final ArrayList<ImgPreviewDef> imgPreviewDefsList, int position, final ActivityOptions options) {

        final Intent intent = new Intent(from, ImagePreviewSampleActivity.class)
                .putParcelableArrayListExtra("gbdjek.intent.action.previewListdef", imgPreviewDefsList)
                .putExtra("gbdjek.intent.action.position", position)
                .putExtra("gbdjek.intent.action.SETTING_TYPE", SETTING_TYPE_PREVIEW_IMG)
                ;
        transitionPending = true;
        from.startActivity(intent, options.toBundle());
    }

    /**
     * 发送名片预览
     * @param from
     * @param list
     * @param position
     */
    public static void startCardPreview(final Activity from, final List<ContentValues> list, int position) {
        final Intent intent = new Intent(from, ImagePreviewSampleActivity.class)
                .putParcelableArrayListExtra("gbdjek.intent.action.ContentValues", (ArrayList<ContentValues>) list)
                .putExtra("gbdjek.intent.action.position", position)
                .putExtra("gbdjek.intent.action.SETTING_TYPE", SETTING_TYPE_PREVIEW_CARD)
                ;

        from.startActivity(intent);
        ActivityHelper.scaleInTransition(from);
    }

    /**
     * 显示图片弹出菜单
     * @param preview
     */
    private void showImageMenu(final ImgPreviewDef preview) {

        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Shares the local path with share type 5 and the item's image description.
                ShareMainActivity.startShare(ImagePreviewSampleActivity.this,
                        preview.getUri(),
                        5, preview.getImgDesc(), "");
            }
        }));
        if (!TextUtils.isEmpty(preview.getMsgId())) {
            menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardMessage(ImagePreviewSampleActivity.this, preview.getMsgId(), preview.getMsgType(),
                            preview.getSourcePage(), preview.getGroupName(), preview.getSenderName());
                }
            }));
            menuItems.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    collectImage(preview);
                }
            }));
        }
        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Bitmap bitmap = BitmapFactory.decodeFile(preview.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmap, 0);
            }
        }));

        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Bitmap bitmap = BitmapFactory.decodeFile(preview.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmap, 1);
            }
        }));

        // The QR decode runs on the local path synchronously, on every long press, before the
        // dialog opens. The recognise action is offered only when a code was found.
        final String url = QrCodeDecoder.decode(preview.getUri());

        if (!TextUtils.isEmpty(url)) {
            menuItems.add(new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    handleQrCode(url);
                }
            }));
        }

        if (menuItems.size() > 0) {
            ListDialogs.showListDialog(this, !TextUtils.isEmpty(preview.getMsgId()) ? preview.getSenderName() : "图片预览", menuItems);
        }
    }

    /**
     * Uses the cached bitmap when the url is already a key. Otherwise it downloads through
     * BitmapUtils.downloadBitmap: a success saves with the given type, and a failure shows a
     * toast.
     */
    private void saveImage(final ImgPreviewDef def, final int saveType) {
        if (!bitmapCache.containsKey(def.getUrl())) {
            BitmapUtils.downloadBitmap(ImagePreviewSampleActivity.this, def.getUrl(), new BitmapUtils.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmap, saveType);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToastText(ImagePreviewSampleActivity.this, "图片下载失败");
                }
            });
        } else {
            Bitmap bitmap = bitmapCache.get(def.getUrl());
            BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmap, saveType);
        }
    }

    /**
     * Card mode wins first. After that, a local path is preferred over a url. An item with neither
     * opens no menu.
     */
    private void onImageLongPress(int position) {
        Timber.i("onImgViewLongClick >>> ");
        final ImgPreviewDef preview = getPreviewDef(position);
        if (SETTING_TYPE_PREVIEW_CARD == sourceType) {   //名片
            showCardMenu(preview);
        } else if (!TextUtils.isEmpty(preview.getUri())) {    //图片本地
            showImageMenu(preview);
        } else if (!TextUtils.isEmpty(preview.getUrl())) {    //图片网络图片
            showUrlMenu(preview);
        }
    }

    /**
     * Share and forward are offered only when the item has a card id. Forward builds a CardMsgDef
     * from the card id, type and description. The two save actions decode the local file, and this
     * menu has no QR action.
     */
    private void showCardMenu(final ImgPreviewDef preview) {
        List<ListMenuItem> menuItems = new ArrayList<>();
        if (!TextUtils.isEmpty(preview.getCardId())) {
            menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    try {
                        // Shares the local path with share type 5 and empty descriptions. Any
                        // exception is caught and printed, so the menu simply closes.
                        ShareMainActivity.startShare(ImagePreviewSampleActivity.this,
                                preview.getUri(),
                                5, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardCard(
                            ImagePreviewSampleActivity.this,
                            0,
                            CardMsgDef.newDef(preview.getCardId(), preview.getCardType(), preview.getCardDesc())
                    );
                }
            }));
        }

        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Bitmap bitmap = BitmapFactory.decodeFile(preview.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmap, 0);
            }
        }));

        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Bitmap bitmap = BitmapFactory.decodeFile(preview.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmap, 1);
            }
        }));

        ListDialogs.showListDialog(this, "二维码", menuItems);
    }

    /**
     * Built for network images. Share passes the url with share type 2, and both save actions go
     * through saveImage so a cached bitmap is reused. The QR action depends on the background
     * download having finished by the time of the long press.
     */
    private void showUrlMenu(final ImgPreviewDef preview) {
        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ShareMainActivity.startShare(ImagePreviewSampleActivity.this,
                        preview.getUrl(),
                        2, preview.getImgDesc(), "");
            }
        }));

        if (!TextUtils.isEmpty(preview.getMsgId())) {
            menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardMessage(ImagePreviewSampleActivity.this, preview.getMsgId(), preview.getMsgType(),
                            preview.getSourcePage(), preview.getGroupName(), preview.getSenderName());
                }
            }));
            menuItems.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    collectImage(preview);
                }
            }));
        }

        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                saveImage(preview, 0);
            }
        }));

        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                saveImage(preview, 1);
            }
        }));

        // Reads only the cached bitmap, so it triggers no network access while the menu is being
        // built.
        final String url = identifyQrCode(preview.getUrl());

        if (!TextUtils.isEmpty(url)) {
            menuItems.add(new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    handleQrCode(url);
                }
            }));
        }

        if (menuItems.size() > 0) {
            ListDialogs.showListDialog(this, !TextUtils.isEmpty(preview.getMsgId()) ? preview.getSenderName() : "图片预览", menuItems);
        }
    }

    /**
     * An empty code shows a failure toast. Otherwise the code is sent with the current user's id.
     * Both menus call this only with a non-empty result.
     */
    private void handleQrCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            MsgApiHelper.scanQrCode(getMyUid(), code);
        } else {
            ToastUtils.showToastText(ImagePreviewSampleActivity.this, "识别二维码失败");
        }
    }

    /**
     * The message type chooses which chat-history table the stored message is looked up in. Org,
     * group and action pictures are looked up by enter id and message id; person pictures by
     * message id alone. Any other type returns without collecting.
     */
    private void collectImage(final ImgPreviewDef def) {
        String myUID;
        CollectMsgDef collectMsgDef;
        if (MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == def.getMsgType()) {

            OrgChatHistoryListDef orgChatHistoryListDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(def.getEnterId(), def.getMsgId(), def.getMsgType());
            myUID = getMyUid();
            collectMsgDef = CollectMsgDef.newInsDef(orgChatHistoryListDef);

        } else if (MessageHub.MessageType.MSG_QUN_PICTURE.getCode() == def.getMsgType()) {

            GroupChatHistoryListDef dbGroupChatHistoryListDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(def.getEnterId(), def.getMsgId(), def.getMsgType());
            myUID = getMyUid();
            collectMsgDef = CollectMsgDef.newInsDef(dbGroupChatHistoryListDef);
        } else if (MessageHub.MessageType.MSG_ACTION_PIC.getCode() == def.getMsgType()) {

            ActionChatHistoryListDef dbActionChatHistoryListDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(def.getEnterId(), def.getMsgId(), def.getMsgType());
            myUID = getMyUid();
            collectMsgDef = CollectMsgDef.newInsDef(dbActionChatHistoryListDef);

        } else if (MessageHub.MessageType.MSG_USER_PICTURE.getCode() == def.getMsgType()) {

            PersonChatHistoryListDef dbPersonChatHistoryListDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(def.getMsgId(), def.getMsgType());
            myUID = getMyUid();
            collectMsgDef = CollectMsgDef.newInsDef(dbPersonChatHistoryListDef);
        } else {
            return;
        }

        MsgApiHelper.collectMsg(myUID, collectMsgDef);
    }

    // 图片创建器
    private class PreviewPagerAdapter extends BasePagerAdapter {

        public PreviewPagerAdapter(Context context, List items) {
            super(context, items);
        }

        @Override
        public View createPage(final int position) {
            return createPageView(position);

        }
    }

    /**
     * Each page is a new zoomable Fresco view. It shows the thumbnail first, then the full image,
     * preferring the local path over the url. A long press opens the menu for that page's
     * position, and a single tap closes the screen.
     */
    private View createPageView(final int position) {

        ZoomableDraweeView pv = new ZoomableDraweeView(this);
        pv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pv.setBackgroundColor(Color.BLACK);
        // Lets the parent pager take over touches even while the image is zoomed.
        pv.setAllowTouchInterceptionWhileZoomed(true);

        String thumbUrl = previewItems.get(position).getThumbUrl();

        String uri = previewItems.get(position).getUri();
        String url = TextUtils.isEmpty(uri) ? previewItems.get(position).getUrl() : uri;
        FrescoImageLoader.loadPreviewImage(this, pv, thumbUrl, url);

        pv.setTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                onImageLongPress(position);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The flag is cleared before leaving, so a later instance started without options
                // exits through finishActivity and the fade.
                if (transitionPending) {
                    transitionPending = false;
                    onBackPressed();
                } else {
                    finishActivity();
                    ActivityHelper.fadeInTransition(ImagePreviewSampleActivity.this);
                }

                // Returns the base listener's result after the exit has been started.
                return super.onSingleTapUp(e);
            }
        });

        return pv;
    }
}
