/*
 * Edits a list of marquee ads, each a title and a URL, and returns it to the caller. start
 * launches the screen for a result with the current list, loadIntentData reads that list, and
 * initView builds one editable item view per ad inside NoticeItemsRootView. Tapping an item's
 * title or URL stores a pending valuesCallback and opens a text input screen; onActivityResult
 * passes the entered text to that callback. The OK button rebuilds the list from the items,
 * rejects any ad with an empty title and returns the list as RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.NoticeMarqueeViewFactory;
import com.youth.weibang.widget.notice.VideoAdItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeVideoAdActivity extends BaseActivity {
    public static final String TAG = "NoticeVideoAdActivity";

    private LinearLayout rootLayout;

    private NoticeItemsRootView itemsRootView;

    /**
     * Only one callback is pending at a time, and each title or URL tap replaces it, so returned
     * text goes to the field tapped most recently.
     */
    private interface ValuesCallback {
        void onValues(ContentValues values);
    }

    private ValuesCallback valuesCallback = null;

    private List<NoticeMarqueeDef> marqueeDefs = null;

    private void loadIntentData() {
        if (getIntent() != null) {
            // Unchecked cast; if the extra is absent, the null result is replaced by an empty list
            // below.
            marqueeDefs = (List<NoticeMarqueeDef>) getIntent().getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
        }

        if (marqueeDefs == null) {
            marqueeDefs = new ArrayList<>();
        }

    }

    /**
     * Request code 31; the caller reads the edited list from the same extra key in its
     * onActivityResult.
     */
    public static void start(Activity context, List<NoticeMarqueeDef> dataDefs) {
        Intent it = new Intent(context, NoticeVideoAdActivity.class);
        it.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) dataDefs);
        context.startActivityForResult(it, 31);
    }

    private void initView() {
        setHeaderText("跑马灯广告设置");
        showHeaderBackBtn(true);
        initOkButton();
        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        itemsRootView = new NoticeItemsRootView(this);
        itemsRootView.setBtnText("添加更多跑马灯广告");
        itemsRootView.hideTitleView();
        itemsRootView.setBuilder(new NoticeMarqueeViewFactory(this, 5));
        itemsRootView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {
            @Override
            public void onViewAdded(View item) {
                // Relies on the factory set above producing VideoAdItemView items.
                final VideoAdItemView videoAdItem = (VideoAdItemView) item;
                videoAdItem.setCallback(new VideoAdItemView.VideoAdListener() {
                    @Override
                    public void onDeleteClick(VideoAdItemView item) {
                        itemsRootView.removeItem(item);
                    }

                    @Override
                    public void onTitleClick(String titleValue) {
                        // The callback captures videoAdItem, so the returned text updates the item
                        // whose title was tapped.
                        valuesCallback = new ValuesCallback() {
                            @Override
                            public void onValues(ContentValues values) {
                                String title = values.getAsString("string");
                                videoAdItem.setTitle(title);
                            }
                        };

                        // The callback is set before the input screen opens, so it is in place
                        // when onActivityResult delivers the text.
                        AppNavigator.openInput(
                                NoticeVideoAdActivity.this,
                                "添加广告标题",
                                titleValue,
                                "请输入广告标题",
                                1000,
                                0);
                    }

                    @Override
                    public void onUrlClick(String urlValue) {
                        // Same pattern as the title tap, but the returned text is written to the
                        // item's URL.
                        valuesCallback = new ValuesCallback() {
                            @Override
                            public void onValues(ContentValues values) {
                                String url = values.getAsString("string");
                                videoAdItem.setUrl(url);
                            }
                        };

                        AppNavigator.openInput(
                                NoticeVideoAdActivity.this,
                                "添加广告链接",
                                urlValue,
                                "请输入广告链接",
                                1000,
                                0);
                    }
                });
            }
        });
        rootLayout.addView(itemsRootView);

        fillItems();
    }

    private void initOkButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // marqueeDefs is replaced before validation, so it holds the edited items even
                // when a blank title stops the save. An empty list passes validation and is
                // returned as is.
                marqueeDefs = collectAdItems();

                if (marqueeDefs != null && marqueeDefs.size() > 0) {
                    for (NoticeMarqueeDef def : marqueeDefs) {
                        if (TextUtils.isEmpty(def.getTitle())) {
                            ToastUtils.showToastText(NoticeVideoAdActivity.this, "广告标题不能为空");
                            return;
                        }
                    }
                }

                saveAndFinish();
            }
        });
    }

    /**
     * With no ads to show, one blank item is added so there is always something to edit.
     */
    private void fillItems() {
        if (marqueeDefs != null && marqueeDefs.size() > 0) {
            itemsRootView.addMarquees(marqueeDefs);

        } else {
            itemsRootView.clearItems();
            itemsRootView.addBuilderItem();
        }
    }

    /**
     * Turns each item's "title" and "url" values into a NoticeMarqueeDef, keeping the order of the
     * items.
     */
    private List<NoticeMarqueeDef> collectAdItems() {
        List<NoticeMarqueeDef> defs = new ArrayList<>();
        List<ContentValues> items = itemsRootView.getADItemValues();

        if (items != null && items.size() > 0) {
            for (ContentValues item : items) {
                defs.add(NoticeMarqueeDef.newInsDef(
                        item.getAsString("title"),
                        item.getAsString("url")
                ));
            }
        }

        return defs;
    }

    private void saveAndFinish () {
        Intent it = new Intent();
        // Uses the same extra key as start, so the caller reads the result the way it sent the
        // input.
        it.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) marqueeDefs);
        setResult(Activity.RESULT_OK, it);
        finishActivity();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // text entered on the input screen goes to the pending title or url callback
            case 258:
                // A cancelled input screen may return no data, in which case nothing changes. If
                // no title or URL tap is pending, as after the activity is recreated, the data is
                // ignored.
                if (data != null && valuesCallback != null) {
                    // The entered text is wrapped under the "string" key, which both callbacks
                    // read.
                    String str = data.getStringExtra("input_content");

                    ContentValues cv = new ContentValues();
                    cv.put("string", str);
                    valuesCallback.onValues(cv);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_linearlayout);
        loadIntentData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
