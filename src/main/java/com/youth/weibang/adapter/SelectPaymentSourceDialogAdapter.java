/*
 * Lists payment accounts for a selection dialog, naming each as the user's own wallet, an
 * organization or a group and showing its balance to two decimals. Selection lives in the
 * accounts' own checked flags: a row click checks the matching account, clears the others and
 * redraws, and each redraw of a checked row records it as selectedAccount and reports it to the
 * account listener. The overridden notifyDataSetChanged also fires the data-changed listener, so
 * the host can react to each refresh.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.StringUtils2;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class SelectPaymentSourceDialogAdapter extends BaseAdapter {

    public interface OnAccountSelectedListener {
        void onAccountSelected(AccountInfoDef accountInfo);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private Context context;
    private List<AccountInfoDef> accounts;

    /**
     * Set by getView whenever a checked row is bound and by setSelectedAccount; stays null until
     * one of those happens.
     */
    private AccountInfoDef selectedAccount = null;

    private OnAccountSelectedListener accountSelectedListener = null;
    private OnDataChangedListener dataChangedListener = null;

    public SelectPaymentSourceDialogAdapter(List<AccountInfoDef> accounts, Context context) {
        this.accounts = accounts;
        this.context = context;
    }

    public AccountInfoDef getSelectedAccount() {
        return selectedAccount;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
        this.accountSelectedListener = listener;
    }

    public void setSelectedAccount(AccountInfoDef selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setAccounts(List<AccountInfoDef> accounts) {
        // No redraw here; the caller must call notifyDataSetChanged to show the new list.
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return (accounts != null ? accounts.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        return (accounts != null ? accounts.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id; a null list gives zero, matching getCount returning zero.
        return (accounts != null ? i : 0);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call, so there is no state left over from another
        // account to reset.
        view = LayoutInflater.from(context).inflate(R.layout.select_pay_source_item, null);

        PrintCheck checkBox = (PrintCheck) view.findViewById(R.id.selcet_pay_item_cb);
        TextView nameView = (TextView) view.findViewById(R.id.selcet_pay_item_name_tv);
        TextView balanceView = (TextView) view.findViewById(R.id.selcet_pay_item_balance_tv);

        final AccountInfoDef account = this.accounts.get(i);

        String name = "";
        // The user's own account is tested first, by comparing the relation id with the current
        // user id; otherwise the account type ordinal picks the org or group lookup, and any other
        // type leaves the name view as inflated.
        if (TextUtils.equals(account.getRelationId(), SyncManager.getUid())) {
            name = "我的钱包";
            nameView.setText(name);
        } else if (account.getAccountType() == AccountInfoDef.AccountType.ORG.ordinal()) {
            name = ApiManager.findOrgWithValidId(account.getRelationId()).getOrgName();
            nameView.setText(name);
        } else if (account.getAccountType() == AccountInfoDef.AccountType.GROUP.ordinal()) {
            name = ApiManager.getGroupById(account.getRelationId()).getGroupName();
            nameView.setText(name);
        }

        String balance = "";
        // Balances are truncated, not rounded, to two places: "12.349" becomes "12.34元"; an empty
        // value shows "0.00元".
        if (account == null || StringUtils2.isEmptyOrNullText(account.getAccountBalance())) {
            balance = "0.00元";
        } else {
            balance = new BigDecimal(account.getAccountBalance()).setScale(2, BigDecimal.ROUND_DOWN).toString() + "元";
        }
        balanceView.setText(balance);

        checkBox.setChecked(account.isChecked());

        // Because this runs on each redraw, the account listener is called again for the checked
        // account every time its row is bound, not only on the click.
        if (account.isChecked()) {
            setSelectedAccount(account);
            accountSelectedListener.onAccountSelected(account);
        }

        // Taps on the checkbox are not consumed by it, leaving the row's listener as the single
        // selection path.
        checkBox.setClickable(false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.i("SelectPaymentSourceDialogAdapter onClick");
                account.setChecked(true);
                setSelectedAccount(account);
                accountSelectedListener.onAccountSelected(account);
                // Matching is by relation id, so every account sharing the tapped account's
                // relation id ends up checked and all others are cleared.
                for (AccountInfoDef def : accounts) {
                    if (TextUtils.equals(def.getRelationId(), account.getRelationId())) {
                        def.setChecked(true);
                    } else {
                        def.setChecked(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }
}
