/*
 * Lists transfer targets as a simple menu. labels and actions are two parallel lists, and a tap at
 * position n runs actions[n]. The menu is rebuilt in each onResume, so the recent targets read
 * from WalletTransferHistoryDef include transfers made on screens opened from here. Personal
 * accounts get "transfer to friend" and other account types get "transfer to org member"; every
 * account type also gets "transfer to org".
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.WalletTransferHistoryDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账：选择转给好友、组织或组织成员，下方列出最近转账的对象
 */
public class WalletSelectTargetActivity extends BaseActivity {
    private static final String TAG = "WalletSelectTargetActivity";

    private AccountInfoDef.AccountType accountType;
    private String optId = "";
    /**
     * labels and actions must stay the same length and order; add is the only place that appends
     * to them.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        setHeaderText("转账");
        showHeaderBackBtn(true);
        accountType = AccountInfoDef.AccountType.getType(getIntent().getIntExtra("account_type", AccountInfoDef.AccountType.USER.ordinal()));
        optId = getIntent().getStringExtra("opt_id");
        // Without an opt_id extra, the history lookup and the target screens use the current
        // user's id.
        if (TextUtils.isEmpty(optId)) {
            optId = getMyUid();
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes actions directly, so this relies on the two lists staying
                // aligned.
                actions.get(position).run();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing both lists first stops repeated resumes from duplicating rows.
        labels.clear();
        actions.clear();
        if (accountType == AccountInfoDef.AccountType.USER) {
            add("转给好友", new Runnable() {
                @Override
                public void run() {
                    SelectContactActivity.startTransferAccounts(WalletSelectTargetActivity.this);
                }
            });
        } else {
            add("转给组织成员", openSelect(SelectUserInOrgActivity.class));
        }
        add("转给组织", openSelect(SelectOrgInListActivity.class));
        // History is looked up by account id and account type ordinal. Each entry opens
        // WalletTransferActivity directly with its stored target.
        for (final WalletTransferHistoryDef def : WalletTransferHistoryDef.getWalletTransferHistoryList(optId, accountType.ordinal())) {
            add("最近：" + def.getDisplayName(), new Runnable() {
                @Override
                public void run() {
                    WalletTransferActivity.start(WalletSelectTargetActivity.this, optId, def.getTargetId(), def.getDisplayName(),
                            accountType.ordinal(), def.getTargetType());
                }
            });
        }
        // The adapter wraps labels, which was changed in place, so it must be told to redraw.
        adapter.notifyDataSetChanged();
    }

    private void add(String label, Runnable action) {
        labels.add(label);
        actions.add(action);
    }

    /**
     * Passes the account_type and opt_id this screen uses (opt_id after the fallback) so the
     * picker works for the same account.
     */
    private Runnable openSelect(final Class<?> target) {
        return new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WalletSelectTargetActivity.this, target);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        };
    }
}
