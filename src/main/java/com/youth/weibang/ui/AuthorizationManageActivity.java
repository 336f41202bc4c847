/*
 * Lists the third-party apps the user has authorized and reloads the list after one is revoked.
 * onCreate registers for bus events, requests the list, then builds the views. The list reply
 * replaces authorizeList and switches between the list and the "暂无内容" placeholder. Tapping a row
 * opens AuthorizationAppDetailActivity for a result. A return with request code 48 and
 * delete_result true requests the list again, and that reply refreshes through the same handler.
 * The inner adapter reads the outer authorizeList field directly, so assigning the field and
 * calling notifyDataSetChanged is how new data reaches the rows.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.AppAuthorizeDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.FrescoImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权管理列表
 */
public class AuthorizationManageActivity extends BaseActivity {
    private static final String TAG = AuthorizationManageActivity.class.getSimpleName();
    private ListView listView;
    private appListAdapter adapter;
    private TextView alertView;
    /**
     * Starts empty. The reply handler may assign null from the response, which getCount treats as
     * zero rows.
     */
    private List<AppAuthorizeDetail> authorizeList = new ArrayList<AppAuthorizeDetail>();

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the detail screen with back sets no result, so data is null and nothing reloads.
        if (data != null) {
            // 如果删除成功，刷新请求
            if (48 == requestCode) {
                boolean deleteResult = data.getBooleanExtra("delete_result", false);
                if (deleteResult) {
                    // The whole list is fetched again rather than the revoked row being removed
                    // locally.
                    SwaggerApiCalls.getOauth2AuthorizedStatusList("", getMyUid());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        EventBus.getDefault().register(this);
        loadAuthorizations(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() != null) {
                ResBodyGetOauth2AuthorizedStatusList authorizeResBody = (ResBodyGetOauth2AuthorizedStatusList) event.getPayload();
                if (authorizeResBody != null && authorizeResBody.getData() != null) {
                    // 获取授权列表
                    authorizeList = authorizeResBody.getData().getAppAuthorizeList();
                    // For a null or empty list the adapter is not notified; the list view is
                    // hidden, so stale rows stay out of sight.
                    if (authorizeList != null && authorizeList.size() > 0) {
                        // 数据不为空，显示数据，隐藏无数据提示
                        adapter.notifyDataSetChanged();
                        alertView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        // 数据为空，显示无数据提示，隐藏列表
                        alertView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 加载授权列表
     */
    private void loadAuthorizations(Intent intent) {
        // The reply arrives as SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST and is handled in
        // onEventMainThread.
        SwaggerApiCalls.getOauth2AuthorizedStatusList("", getMyUid());
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setHeaderText("授权管理");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);
        alertView = (TextView) findViewById(R.id.alert_textview);
        alertView.setText("暂无内容");
        adapter = new appListAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * Reads rows from the activity's authorizeList field; it holds no copy of its own.
     */
    class appListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so getView and getItem are never asked for rows
            // that are not there.
            return authorizeList != null && authorizeList.size() > 0?authorizeList.size(): 0;
        }

        @Override
        public Object getItem(int position) {
            return authorizeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // The first bind inflates the row and caches its child views in a tag; recycled rows
            // reuse that holder instead of searching again.
            if(convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(AuthorizationManageActivity.this).inflate(R.layout.item_authorization_mange, null);
                vh.iconView = (SimpleDraweeView) convertView.findViewById(R.id.author_list_item_imageview);
                vh.nameView = (TextView) convertView.findViewById(R.id.author_list_item_name);
                vh.describeView = (TextView) convertView.findViewById(R.id.author_list_item_describe_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final AppAuthorizeDetail detail = authorizeList.get(position);

            vh.nameView.setText(detail.getName());
            // The icon is loaded only for a non-empty URL. A recycled row with an empty URL keeps
            // whatever image it last showed.
            if (!TextUtils.isEmpty(detail.getIconUrl())) {
                FrescoImageLoader.loadAppAvatar(AuthorizationManageActivity.this, vh.iconView, detail.getIconUrl());
            }

            // The listener is set again on every bind so a recycled row opens its current detail,
            // not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorizationAppDetailActivity.start(AuthorizationManageActivity.this, detail);
                }
            });

            return convertView;
        }

    }


    /**
     * Holds one row's child views so getView can skip findViewById on recycled rows.
     */
    class ViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView describeView;
    }
}
