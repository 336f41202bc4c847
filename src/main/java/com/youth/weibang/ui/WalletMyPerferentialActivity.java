/*
 * Lists the preferential offers of a user, org or group account, read from local storage when the
 * screen is created. The account type and an "opt_id" come from the intent and are passed to
 * PreferentialDef.listDefs. The result stays fixed while the screen is open and drives the header
 * title, the empty notice and the adapter. Each row shows the offer's description, its cause and a
 * validity range running from its creation time to its expiry.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

/**
 * 钱包 - 我的优惠
 */

public class WalletMyPerferentialActivity extends BaseActivity{

    private static String TAG = WalletMyPerferentialActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertView;

    private List<PreferentialDef> preferentialList;
    private String optId;
    private AccountInfoDef.AccountType accountType;

    private void loadArguments(){

        Intent intent = getIntent();
        // A missing intent falls back to type code 0, which is mapped through
        // AccountInfoDef.AccountType.getType.
        accountType = AccountInfoDef.AccountType.getType(intent != null ? intent.getIntExtra("account_type", 0) : 0);

        optId = getIntent().getStringExtra("opt_id");
        // Loaded once here; the list is not refreshed while the screen is open.
        preferentialList = PreferentialDef.listDefs(optId,accountType);
    }


    private void initViews(){
        // An account type other than these three leaves the header text unset.
        if(accountType == AccountInfoDef.AccountType.USER){
            setHeaderText("我的优惠");
        }else if(accountType == AccountInfoDef.AccountType.ORG){
            setHeaderText("组织优惠");
        }else if(accountType == AccountInfoDef.AccountType.GROUP){
            setHeaderText("群组优惠");
        }
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);
        alertView = (TextView) findViewById(R.id.alert_textview);
        // A null or empty list shows the notice text instead; the adapter is still set and reports
        // zero rows.
        if(preferentialList != null && preferentialList.size()>0){
            alertView.setVisibility(View.GONE);
        }else{
            alertView.setVisibility(View.VISIBLE);
            alertView.setText("当前没有优惠信息");
        }
        MyPreferentialAdapter adapter = new MyPreferentialAdapter(preferentialList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        loadArguments();
        initViews();
    }

    @Override
    public String getKey() { return TAG; }

    private class MyPreferentialAdapter extends BaseAdapter {

        private List<PreferentialDef> items;

        public MyPreferentialAdapter(List<PreferentialDef> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            // Null items count as zero rows, so an empty list never reaches getView.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (items != null) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.my_preferential_item_layout, null);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.my_preferential_title_tv);
                holder.contentTv = (TextView) convertView.findViewById(R.id.my_preferential_content_tv);
                holder.existTimeTv = (TextView) convertView.findViewById(R.id.my_preferential_existtime_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            PreferentialDef def = items.get(position);
            holder.titleTv.setText(def.getDesc());
            holder.contentTv.setText(def.getCause());
            // Both ends use the pattern "yyyy.MM.dd" and are joined by "~" after a fixed prefix;
            // the creation time is the start of the range.
            holder.existTimeTv.setText("有效期: " + TimeUtils.formatDateTimeWithPattern(def.getCreateTime(),"yyyy.MM.dd") +
                            "~" + TimeUtils.formatDateTimeWithPattern(def.getExpirationTime(),"yyyy.MM.dd"));
            return convertView;
        }

        private class ViewHolder{
            TextView titleTv;
            TextView contentTv;
            TextView existTimeTv;
        }
    }
}
