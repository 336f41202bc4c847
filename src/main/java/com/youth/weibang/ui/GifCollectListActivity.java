/*
 * Manages the user's collected GIF images in a grid: pick new ones, upload and collect them, move
 * selected ones to the top, or delete them. Uploads run as a chain of events. A picker result
 * leads to a size check, compression, an OrgApi upload and WB_UPLOAD_RES_API. collectImage then
 * leads to SWG_USER_COLLECT_IMAGE, and a refetch leads to SWG_GET_TOP_COLLECT_IMAGES, which saves
 * to GifDef and refreshes the grid. Move and delete also end in that refetch, so the grid changes
 * only after the server answers.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.youth.weibang.R;
import com.youth.weibang.adapter.GifGridViewAdapter;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class GifCollectListActivity extends BaseActivity {

    public static final String TAG = "GifCollectListActivity";

    private GridView gridView;
    private GifGridViewAdapter adapter;
    private TextView moveButton;
    private TextView deleteButton;

    /**
     * Null until loadGifs runs, and replaced by a fresh list from GifDef on each refresh.
     */
    private List<GifDef> gifs = null;

    /**
     * Must run before initViews, because the adapter is built with this list.
     */
    private void loadGifs() {
        gifs = GifDef.getGifDefs();
    }

    public static void launch(Activity activity){
        Intent intent = new Intent(activity, GifCollectListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Files larger than 100 * 1024 = 102400 bytes are rejected with a toast. For example, a 150 KB
     * GIF is never uploaded.
     */
    private void uploadGif(final String gifPath) {
        Timber.i("uploadRes >>> path = %s", gifPath);

        long fileSize = FileUtil.getFileSize(gifPath);
        if (fileSize > 100 * 1024) {
            ToastUtils.showToastText(GifCollectListActivity.this, "\u8868\u60c5\u6587\u4ef6\u8fc7\u5927\uff0c\u6dfb\u52a0\u5931\u8d25\u3002");
            return;
        }

        uploadFile(gifPath);
    }

    /**
     * The first picked file is uploaded at once and removed from the list, and the rest are spaced
     * one second apart. With three picks, the second starts after 1000 ms and the third after 2000
     * ms. The passed list is modified.
     */
    private void uploadSelected(List<ContentValues> list) {
        if (list != null && list.size() > 0) {
            ContentValues cv = list.get(0);
            uploadGif(cv.getAsString("path"));
            list.remove(cv);
        }

        int delayed = 0;
        if (list != null && list.size() > 0) {
            Timber.i("onSelectResult >>> valuesList = %s",list.toString());

            for (final ContentValues cv : list) {
                delayed += 1;
                // A Handler created without a looper binds to the current thread's looper, here
                // the thread that delivered onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadGif(cv.getAsString("path"));
                    }
                }, delayed * 1000);
            }
        }
    }

    /**
     * Only "o_url" from the upload reply is sent to the collect call; a null payload stops the
     * chain.
     */
    private void collectImage(JSONObject payload) {
        if (payload == null) {
            return;
        }

        String oUrl = JsonUtil.getString(payload, "o_url");
        JsonUtil.getString(payload, "b_url");

        SwaggerApiCalls.collectImage("", getMyUid(), oUrl);
    }

    private void initViews() {
        showHeaderBackBtn(true);
        updateHeader();

        setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header button opens the image picker, whose result returns under request
                // code 27.
                AppNavigator.pickImages(GifCollectListActivity.this, false);
            }
        });

        gridView = findViewById(R.id.gif_collect_gv);
        moveButton = findViewById(R.id.gif_collect_move_tv);
        deleteButton = findViewById(R.id.gif_collect_delete_tv);

        adapter = new GifGridViewAdapter(this, gifs, true);
        gridView.setAdapter(adapter);
        // Selection changes re-evaluate the move and delete buttons.
        adapter.setActionListener(new GifGridViewAdapter.GifActionListener() {
            @Override
            public void onSelectionChanged() {
                updateButtons();
            }

            @Override
            public void onGifClicked(GifDef def) {

            }

            @Override
            public void onAddClicked() {

            }
        });

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the confirmation dialog's button is pressed.
                DialogUtil.showNormalTextDialog(GifCollectListActivity.this,
                        "", "\u786e\u8ba4\u5220\u9664\u9009\u4e2d\u7684\u8868\u60c5", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteSelected();
                            }
                        });
            }
        });
        updateButtons();
    }

    /**
     * Compresses first and uploads only if the compressed file exists. The upload carries a fresh
     * UUID as request id, the compressed file's name and hash, and the original path. Compression
     * errors are ignored.
     */
    private void uploadFile(final String gifPath) {
        BitmapUtils.compressImage(this, gifPath, new DownloadCallback() {
            @Override
            public void onSuccess(File result) {
                if (result != null && result.exists()) {
                    String requestId = UUID.randomUUID().toString();
                    OrgApi.requestApi(getMyUid(), requestId, 1,
                            "userCollectResource", result.getName(),
                            FileUtils.getFileHash(result), gifPath, "", null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    private void updateHeader() {
        setHeaderText(gifs != null && gifs.size() > 0 ? "" + gifs.size() + ")" : "");
    }

    /**
     * Sends the ids of the checked GIFs; with none checked, nothing is sent. The grid changes only
     * when the reply triggers a refetch.
     */
    private void deleteSelected() {
        List<GifDef> list = adapter.getCheckedGifs();
        if (list.size() > 0) {
            List<String> toBeDeleted = new ArrayList<String>();
            for (GifDef def : list) {
                toBeDeleted.add(def.getGifId());
            }

            SwaggerApiCalls.deleteCollectImages("", getMyUid(), toBeDeleted);
        }
    }

    /**
     * Same pattern as deleteSelected, but asks the server to move the checked GIFs to the top.
     */
    private void moveSelected() {
        List<GifDef> list = adapter.getCheckedGifs();
        if (list.size() > 0) {
            List<String> toBeMoved = new ArrayList<String>();
            for (GifDef def : list) {
                toBeMoved.add(def.getGifId());
            }

            SwaggerApiCalls.setTopCollectImages("", getMyUid(), toBeMoved);
        }
    }

    /**
     * Its reply, SWG_GET_TOP_COLLECT_IMAGES, replaces the stored GIFs and the grid.
     */
    private void fetchTopCollectImages() {
        SwaggerApiCalls.getTopCollectImages("", getMyUid(), 0, 1000);
    }

    /**
     * Both buttons are enabled only while at least one GIF is checked, and the delete label then
     * includes the count.
     */
    private void updateButtons() {
        List<GifDef> list = adapter.getCheckedGifs();
        boolean status = false;
        if (list.size() > 0) {
            status = true;
            moveButton.setTextColor(getResources().getColor(R.color.hight_text_color));
            deleteButton.setTextColor(getResources().getColor(SkinResources.getMainColorRes(this)));
            deleteButton.setText("" + list.size() + ")");
        } else {
            String color = SkinResources.getSkinHexColor(this);
            moveButton.setTextColor(Color.parseColor(""));
            deleteButton.setTextColor(Color.parseColor(color.replace("#", "")));
            deleteButton.setText("");
        }

        moveButton.setEnabled(status);
        deleteButton.setEnabled(status);
    }

    /**
     * Rereads storage and hands the new list to the adapter.
     */
    private void refreshGifs() {
        gifs = GifDef.getGifDefs();
        adapter.setGifs(gifs);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 27:
                // MatisseResultParser turns the picker intent into a list of ContentValues, each
                // read by its "path" key.
                uploadSelected(MatisseResultParser.parseResult(data));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_collect_list);
        EventBus.getDefault().register(this);

        loadGifs();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Routes each step of the upload, collect, move and delete chains. Failures in the upload and
     * collect steps show a toast; other failures are dropped silently.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() != null) {
                JSONObject object = (JSONObject) event.getPayload();
                collectImage(object);
            }

        } else if (WbEvent.ActionType.SWG_USER_COLLECT_IMAGE == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            } else {
                fetchTopCollectImages();
            }

        } else if (WbEvent.ActionType.SWG_GET_TOP_COLLECT_IMAGES == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                ResBodyGetTopCollectImages entry = (ResBodyGetTopCollectImages) event.getPayload();
                // Saving must come before refreshGifs, which reads from storage.
                GifDef.save(entry);
                refreshGifs();
                updateButtons();
            }
            // Runs even when the payload is null, so the header always reflects the current list.
            updateHeader();

        } else if (WbEvent.ActionType.SWG_SET_TOP_COLLECT_IMAGES == event.getAction()
                || WbEvent.ActionType.SWG_DELETE_COLLECT_IMAGES == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // After a successful move or delete, the list is fetched again rather than edited
            // locally.
            fetchTopCollectImages();
        }
    }
}
