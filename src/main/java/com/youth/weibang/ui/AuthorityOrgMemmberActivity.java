/*
 * Lets the signed-in user grant another user the right to create organizations, and optionally to
 * authorize further managers, inside one industry or the public pseudo-industry. It works in one
 * of three modes read from the launching intent: a single known user id, a phone number looked up
 * on the server, or a batch of selected users sent one request at a time. initData loads the
 * caller's industry relations and names from local storage, initViews and bindListeners set up the
 * form, and onResume reloads that data and refreshes the limits. Server replies arrive as EventBus
 * events on the main thread, which show toasts, open the confirm dialog or advance the batch
 * queue.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 授权组织创建员Activity <br />
 */
public class AuthorityOrgMemmberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey, so authorization results
     * are handled only while this screen is the current one; it is also the log tag.
     */
    public final String tag = "AuthorityOrgMemmberActivity";

    /**
     * Intent extra keys: the mode, the target's display name, the target uid, and the
     * ContentValues of selected users for batch mode.
     */
    public static String authorityTypeKey   = "authority_type";
    public static String nameKey            = "name";
    public static String uidKey             = "uid";
    public static String listKey            = "list";

    /**
     * Mode values read from the authority_type extra; an intent without that extra gets 0 and so
     * opens in phone mode.
     */
    public static int modePhone = 0;
    public static int modeUid   = 1;
    public static int modeBatch = 2;
    /**
     * Has no initializer, so as a static int it holds 0, the same value as modePhone.
     */
    public static int modeUnset;

    public static int modeDefault   = modeUid;

    /**
     * Set once in initData and then consulted by every submit path and by the event handler to
     * decide how a result is treated.
     */
    private int authorityMode;

    private TextView subDescribeText;
    private ListView listView;
    private TextView maxOrgText;
    private TextView maxManText;

    private EditText orgLimitEdit;
    private ImageView orgIncButton;
    private ImageView orgDecButton;

    private View manLayout;
    private EditText manLimitEdit;
    private ImageView manIncButton;
    private ImageView manDecButton;

    private TextView industryText;

    private EditText nameEdit;

    private AuthorityListAdapter adapter;

    /**
     * Limits of the selected industry, copied from its IndustryRelationDef in refreshIndustryView;
     * the steppers, text watchers and batch size check all clamp against them, and they keep their
     * last values when no relation matches.
     */
    private int maxOrgCount;
    private int maxManCount;

    /**
     * One entry per industry the caller can authorize in, plus the public entry put first by
     * addCreatorRelation; the list adapter holds this same list object, so reloadData refills it
     * in place rather than replacing it.
     */
    private List<IndustryRelationDef> relationList;

    /**
     * Industry id and name pairs behind the picker and the name lookups; addPublicIndustry inserts
     * the public entry at index 0 so picker positions match list indexes.
     */
    private List<IndustryDef> industryDefs;

    /**
     * Id of the public, non-industry scope; when it is selected the requests go through ApiManager
     * instead of the industry calls in LabelApi.
     */
    public static String commonIndustryId    = "gbdjek";
    private String currentIndustryId = commonIndustryId;

    /**
     * Batch queue of uids still to send; each call to doNextAuthorityRequest sends the head and
     * removes it, and failedNames collects the payload of every reply whose code is not 200.
     */
    private List<String> pendingUids;
    private List<String> failedNames;

    /**
     * Kept so showConfirmDialog can refuse to open a second dialog and so the notify events can
     * dismiss the current one.
     */
    private CustomDialog authorityDialog = null;

    /**
     * Batch selection keyed by uid with the display name as value; its size is the number of
     * people authorized and is used for the limit check and the success count.
     */
    private ContentValues selectedValues;

    /**
     * Scratch copies of the parsed limit fields, rewritten by the watchers and stepper buttons;
     * the submit paths parse the fields again instead of reading these.
     */
    private int orgLimit = 0;
    private int manLimit = 0;

    private String typedName = "";

    /**
     * Uid mode target: the uid from the intent, its locally stored user record, and the display
     * name shown in the disabled name field.
     */
    private String targetUid = "";
    private UserInfoDef targetUser = null;
    private String targetName = null;

    /**
     * Remarks about the target user, keyed by label with the remark text as value, rendered in the
     * confirm dialog.
     */
    private HashMap<String,String> remarkMap;

    /**
     * Progress dialog shown while phone or batch requests are outstanding and dismissed by the
     * result events.
     */
    private WaitingDialogHelper loadingHelper = null;


    /**
     * Adapter for the summary list of industries; each row shows the industry name and its four
     * counters and opens OrgCreaterListActivity for that industry when tapped.
     */
    private class AuthorityListAdapter extends BaseAdapter {

        private List<IndustryRelationDef> relations;
        private Context context;

        public AuthorityListAdapter(List<IndustryRelationDef> list, Context context) {
            this.relations = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (relations != null) {
                return relations.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (relations != null) {
                return relations.get(position);
            }
            return null;
        }

        /**
         * Uses the position itself as the row id.
         */
        @Override
        public long getItemId(int id) {
            if (relations != null) {
                return id;
            }
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so rows carry
            // no state over from earlier positions.
            convertView = LayoutInflater.from(context).inflate(R.layout.authority_detail_list_item_layout, null);
            final TextView title = (TextView) convertView.findViewById(R.id.authority_list_item_title);
            TextView detail = (TextView) convertView.findViewById(R.id.authority_list_item_detail);

            final IndustryRelationDef relation = relations.get(position);

            if (relation != null) {
                title.setText(getIndustryNameById(relation.getIndustryId()));
                detail.setText(buildCountSummary(relation.getMaxOrgCount(), relation.getOrgCount(),
                        relation.getMaxAuthorizeNormalManagerCount(), relation.getAuthorizeNormalManagerCount()));
            }

            // A null relation still opens the list screen, just without the industry id extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AuthorityOrgMemmberActivity.this,OrgCreaterListActivity.class);
                    if (relation != null) {
                        Timber.i("OnClickListener industryId = %s", relation.getIndustryId());
                        intent.putExtra(OrgCreaterListActivity.INDUSTRY_ID_EXTRA, relation.getIndustryId());
                    }
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Formats, in order, the organization limit, organizations created, manager limit and managers
     * already authorized into one sentence.
     */
    private String buildCountSummary(int maxOrgQuantity, int maxAuthorizedOrgCount,
                                     int manageMaxAmount, int authorizedMMCount) {
        return "您可以创建" + maxOrgQuantity + "个组织，已创建" + maxAuthorizedOrgCount + "个" +
                "；可授权" + manageMaxAmount + "个人，已授权" + authorizedMMCount + "个人";
    }

    /**
     * Linear search of industryDefs by id; yields an empty string when the list is empty or no
     * entry matches, so callers show a blank name rather than failing.
     */
    private String getIndustryNameById(String industryId) {
        if (industryDefs != null && industryDefs.size() > 0) {
            for (int i = 0; i < industryDefs.size(); i++) {
                IndustryDef industryDef = industryDefs.get(i);
                if (TextUtils.equals(industryId, industryDef.getIndustryId())) {
                    return industryDef.getIndustryName();
                }
            }
        }
        return "";
    }

    /**
     * Renders one remark as HTML: the remark text in black followed by its label in grey
     * parentheses.
     */
    private String buildNameLabel(String name, String label) {
        return "<font color=\"" + "#000000" + "\">" + name + "</font>" +
                "<font color=\"" + "#808080" + "\">" + "(" + label + ")</font>";
    }

    /**
     * Builds and shows the confirmation dialog for uid and phone modes; the argument is the target
     * UserInfoDef, or null when the phone lookup returned 802 and no profile is available.
     */
    private void showConfirmDialog(final Object user) {
        // Guards against stacking a second dialog when the header button or a lookup reply fires
        // twice while one is already visible.
        if (authorityDialog != null && authorityDialog.isShowing()) {
            return;
        }
        // The dialog is shown first and its window is then given the custom layout, so every later
        // findViewById looks up views from authority_dialog.
        authorityDialog = new CustomDialog(this);
        authorityDialog.setCanceledOnTouchOutside(true);
        authorityDialog.show();
        final Window window = authorityDialog.getWindow();
        window.setContentView(R.layout.authority_dialog);
        window.setGravity(Gravity.CENTER);

        TextView content = (TextView) window.findViewById(R.id.authority_content_textview);
        String name;
        if (authorityMode == AuthorityOrgMemmberActivity.modeUid) {
            name = nameEdit.getText().toString();
        } else {
            name = nameEdit.getText().toString();
        }

        String industryName = industryText.getText().toString();

        // Empty limit fields fall back to 1 organization and 0 managers, the values that are sent.
        int orgLimit = (!TextUtils.isEmpty(orgLimitEdit.getText().toString())) ?
                Integer.valueOf(orgLimitEdit.getText().toString()) : 1;
        int manLimit = (!TextUtils.isEmpty(manLimitEdit.getText().toString())) ?
                Integer.valueOf(manLimitEdit.getText().toString()) : 0;
        String dialogContent = buildAuthorizeConfirmHtml(industryName, name, orgLimit, manLimit);

        content.setText(Html.fromHtml(dialogContent));


        // The checking indicator stays hidden; only the profile blocks below are toggled.
        window.findViewById(R.id.authority_dlg_checking).setVisibility(View.GONE);
        if (user != null) {
            UserInfoDef userInfoDef = (UserInfoDef) user;
            TextView nickname = (TextView) window.findViewById(R.id.authority_nickname_tv);
            nickname.setText(userInfoDef.getNickname());
            window.findViewById(R.id.authority_nickname_layout).setVisibility(View.VISIBLE);

            // Sex is stored as a numeric string: "1" shows 男, any other number shows 女.
            int sex = Integer.parseInt(userInfoDef.getSex());
            TextView sexTv = (TextView) window.findViewById(R.id.authority_sex_tv);
            sexTv.setText(sex == 1 ? "男" : "女");
            window.findViewById(R.id.authority_sex_layout).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userInfoDef.getProfession())) {
                window.findViewById(R.id.authority_pro_layout).setVisibility(View.GONE);
            } else {
                TextView proTv = (TextView) window.findViewById(R.id.authority_profession_tv);
                proTv.setText(userInfoDef.getProfession());
                window.findViewById(R.id.authority_pro_layout).setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(userInfoDef.getCompany())) {
                window.findViewById(R.id.authority_work_place_layout).setVisibility(View.GONE);
            } else {
                TextView placeTv = (TextView) window.findViewById(R.id.authority_work_place_tv);
                placeTv.setText(userInfoDef.getCompany());
                window.findViewById(R.id.authority_work_place_layout).setVisibility(View.VISIBLE);
            }
            // 常用组织备注
            remarkMap = ApiManager.getUserOrgAndGroupRemarks(userInfoDef.getUid(), "");
            // With no remarks the block is hidden; otherwise each entry becomes one line, for
            // example a label L with text T renders as T(L).
            if (remarkMap == null || remarkMap.size() ==0) {
                window.findViewById(R.id.authority_remark_layout).setVisibility(View.GONE);
            } else {
                TextView remarkTv = (TextView) window.findViewById(R.id.authority_remark_tv);
                String remarkString = "";
                Iterator<Map.Entry<String,String>> iterator = remarkMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String,String> remark =  iterator.next();
                    remarkString += buildNameLabel(remark.getValue(), remark.getKey()) + "<br>";
                }
                remarkTv.setText(Html.fromHtml(remarkString));
                window.findViewById(R.id.authority_remark_layout).setVisibility(View.VISIBLE);

            }

        } else {
            // Without a user record the whole profile scroll area and every detail row are hidden,
            // leaving only the summary sentence.
            window.findViewById(R.id.authority_dlg_scrollview).setVisibility(View.GONE);
            window.findViewById(R.id.authority_nickname_layout).setVisibility(View.GONE);
            window.findViewById(R.id.authority_remark_layout).setVisibility(View.GONE);
            window.findViewById(R.id.authority_work_place_layout).setVisibility(View.GONE);
            window.findViewById(R.id.authority_pro_layout).setVisibility(View.GONE);
            window.findViewById(R.id.authority_sex_layout).setVisibility(View.GONE);
        }
        // The confirm handler re-reads both limit fields at click time, so edits made while the
        // dialog was open are the values sent.
        window.findViewById(R.id.authority_dig_sure_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authorityDialog.dismiss();
                        // Uid mode authorizes the preloaded targetUser; the final flag passed is
                        // whether any manager authorization was requested, for example a manager
                        // count of 3 gives true and 0 gives false.
                        if (authorityMode == modeUid) {
                            int orgCount = (!TextUtils.isEmpty(AuthorityOrgMemmberActivity.this.orgLimitEdit.getText().toString())) ?
                                    Integer.valueOf(AuthorityOrgMemmberActivity.this.orgLimitEdit.getText().toString()) : 1;
                            int managerCount = (!TextUtils.isEmpty(AuthorityOrgMemmberActivity.this.manLimitEdit
                                    .getText().toString() )) ? Integer.valueOf(AuthorityOrgMemmberActivity.this.manLimitEdit
                                    .getText().toString()) : 0;

                            AppLogger.log(tag, "uid = " + AuthorityOrgMemmberActivity.this.targetUser.getUid() + "limit " + orgCount);

                            // The public scope goes through ApiManager, any real industry through
                            // LabelApi with the industry id; both reply with events handled in
                            // onEventMainThread.
                            if (TextUtils.equals(currentIndustryId, commonIndustryId)) {
                                ApiManager.setOrgManagerAuthority(AuthorityOrgMemmberActivity.this.targetUser.getUid(), orgCount, managerCount, managerCount != 0, true);
                            } else {
                                LabelApi.setIndustryAuthOrgManager(AuthorityOrgMemmberActivity.this.targetUser.getUid(),
                                        currentIndustryId, orgCount, managerCount, managerCount != 0);
                            }

                        } else {
                            // Phone mode sends the typed phone number instead of a uid and shows
                            // the progress dialog until the reply event arrives.
                            String name = nameEdit.getText().toString();

                            int orgCount = (!TextUtils.isEmpty(AuthorityOrgMemmberActivity.this.orgLimitEdit.getText().toString())) ? Integer.valueOf(AuthorityOrgMemmberActivity.this.orgLimitEdit.getText().toString()) : 1;
                            int managerCount = (!TextUtils.isEmpty(AuthorityOrgMemmberActivity.this.manLimitEdit.getText().toString())) ? Integer.valueOf(AuthorityOrgMemmberActivity.this.manLimitEdit.getText().toString()) : 0;
                            if (TextUtils.equals(currentIndustryId, commonIndustryId)) {
                                ApiManager.setAuthorizeOrgManagerByPhone(name, orgCount, managerCount, managerCount != 0, true);
                            } else {
                                LabelApi.setIndustryAuthOrgManagerByPhoneSafe(currentIndustryId, name, orgCount, managerCount, managerCount != 0);
                            }
                            if (loadingHelper != null) {
                                loadingHelper.show();
                            }
                        }
                    }
                });
        // Cancelling only closes the dialog; nothing is sent.
        window.findViewById(R.id.authority_dig_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorityDialog.dismiss();
            }
        });
    }

    /**
     * Handles one batch reply: any code other than 200 records the name, skipping an empty one,
     * and the next queued request is then sent, so requests run strictly one after another.
     */
    private void recordAuthorityResult(int code, String name) {
        if (code != 200) {
            if (failedNames == null) {
                failedNames = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(name)) {
                failedNames.add(name);
            }
        }
        doNextAuthorityRequest();
    }

    /**
     * Shown when more people are selected than the manager limit allows; the message states the
     * selection size, the industry and the limit, and confirming closes the screen without sending
     * anything.
     */
    private void showBatchLimitExceeded() {
        String equalHighlightedTxt = "<font color=\"" + "#45c01a" + "\">";
        String result = "您即将授权" + equalHighlightedTxt + selectedValues.size() + "</font>人为" +
                equalHighlightedTxt + getIndustryNameById(currentIndustryId) + "</font>行业的创建员，您当前可授权" +
                equalHighlightedTxt + maxManCount + "</font>人，请重新选择被授权的人。";

        DialogUtil.showTuanFailureWithPreDraw(this, "批量授权", Html.fromHtml(result),
                "确定", false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        finish();
                    }
                });
    }

    /**
     * Final batch summary; for example 5 selected with 2 failures reads as 3 successes and 2
     * failures followed by the failed names.
     */
    private void showBatchResultDialog(boolean allSuccessful, int successCount,
                                       int failedCount, String failedStr) {
        String industryName = getIndustryNameById(currentIndustryId);
        String result = null;
        String highlightedTxt = SkinResources.getThemeHexColor(getAppTheme());
        if (allSuccessful) {
            result = "您已成功授权" + "<font color=\"" + highlightedTxt + "\">"  + successCount +
                    "</font>人为" + "<font color=\"" + highlightedTxt + "\">" + industryName +
                    "</font>行业的创建员。";
        } else {
            result = "您已成功授权" + "<font color=\"" + highlightedTxt + "\">"  + successCount +
                    "</font>人为" + "<font color=\"" + highlightedTxt + "\">" + industryName +
                    "</font>行业的创建员。" +  "<font color=\"" + highlightedTxt + "\">" + failedCount +
                    "</font>人失败，失败人员为：<br/><br/>"
                    + failedStr;
        }

        DialogUtil.showTuanFailureWithPreDraw(this, "授权结果", Html.fromHtml(result),
                "确定", false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts the close event before finishing so other screens listening for it
                        // can close as well.
                        WbEvent.post(WbEvent.ActionType.WB_MULI_SELECT_AUTH_COLOSE);
                        finish();
                    }
                });
    }
    /**
     * Builds the single-user confirmation sentence with the variable parts in the theme colour;
     * the clause about authorizing further creators appears only when memLimit is not 0.
     */
    private String buildAuthorizeConfirmHtml(String industryName, String selectedName, int orgLimit, int memLimit) {
        String highlightedTxt = SkinResources.getThemeHexColor(getAppTheme());
        if (memLimit == 0) {
            String authorizationDif =  "<font color=\"" + "#000000" + "\">" + "您即将授权" + "</font>" +
                    "<font color=\"" +  highlightedTxt + "\">" + selectedName + "</font>" +
                    "<font color=\"" +  "#000000" + "\">" + " 为" + "</font>" +
                    "<font color=\"" + highlightedTxt + "\">" + industryName + "</font>" +
                    "<font color=\"" +  "#000000" + "\">" + "行业的创建员，TA将拥有创建" + "</font>" +
                    "<font color=\"" +   highlightedTxt + "\">" + orgLimit + "</font>" +
                    "<font color=\"" +  "#000000" + "\">" + "个组织的权力" + "</font>";

            return authorizationDif;
        } else {
            String authorizationDif =  "<font color=\"" + "#000000" + "\">" + "您即将授权" + "</font>" +
                    "<font color=\"" +  highlightedTxt + "\">" + selectedName + "</font>" +
                    "<font color=\"" +  "#000000" + "\">" + " 为" + "</font>" +
                    "<font color=\"" + highlightedTxt + "\">" + industryName + "</font>" +
                    "<font color=\"" +  "#000000" + "\">" + "行业的创建员，TA将拥有创建" + "</font>" +
                    "<font color=\"" +   highlightedTxt + "\">" + orgLimit + "</font>" +
                    "<font color=\"" +  "#000000" + "\">" + "个组织的权力,并且能够授权" + "</font>" +
                    "<font color=\"" +   highlightedTxt + "\">" + memLimit + "</font>" +
                    "<font color=\"" +  "#000000" + "\">" + "位组织创建员" + "</font>";

            return authorizationDif;
        }
    }

    /**
     * Confirmation for batch mode: states the selection size, industry and limits, then lists the
     * selected names, and on confirmation shows the progress dialog and starts the request chain.
     */
    private void showBatchConfirm(String selectedName) {
        String result;
        int orgLimit = (!TextUtils.isEmpty(orgLimitEdit.getText().toString())) ?
                Integer.valueOf(orgLimitEdit.getText().toString()) : 1;
        int manLimit = (!TextUtils.isEmpty(manLimitEdit.getText().toString())) ?
                Integer.valueOf(manLimitEdit.getText().toString()) : 0;
        int memberCount = selectedValues.size();
        String name = getIndustryNameById(currentIndustryId);
        String highlightedTxt = SkinResources.getThemeHexColor(getAppTheme());
        // The manager count is mentioned only when the organization limit is positive. Empty
        // fields fall back to 1 and 0, the same values the requests send.
        if (orgLimit > 0) {
            result = "您即将授权" + "<font color=\"" +  highlightedTxt + "\">" + memberCount + "</font>" +
                    "人为" + "<font color=\"" +  highlightedTxt + "\">" +name + "</font>" +
                    "行业的创建员，TA们将拥有创建" + "<font color=\"" + highlightedTxt + "\">" +  orgLimit + "</font>" +
                    "个组织的权力，并且能够授权" + "<font color=\"" + highlightedTxt + "\">" + manLimit + "</font>" + "位组织创建员。" + "<br/><br/>" + selectedName;
        } else {
            result = "您即将授权" + "<font color=\"" + highlightedTxt + "\">" + memberCount + "</font>" +
                    "人为" + "<font color=\"" + highlightedTxt + "\">" +name + "</font>" +
                    "行业的创建员，TA们将拥有创建" + "<font color=\"" + highlightedTxt + "\">" + orgLimit + "</font>" +
                    "个组织的权力。" + "<br/><br/>" + selectedName;
        }

        DialogUtil.showNormalTextDialog(this, "批量授权", result, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingHelper != null) {
                    loadingHelper.show();
                    loadingHelper.updateMessage("正在执行批量授权，请耐心等待。");
                }
                // Sends only the first request; each later one is triggered by the previous reply
                // through recordAuthorityResult.
                doNextAuthorityRequest();
            }
        });
    }

    /**
     * Asks the server for the caller's manager industry list only when the stored user record
     * allows creating industry organizations; the reply arrives as WB_GET_MANAGER_INDUSTRY_LIST
     * and triggers reloadData.
     */
    private void loadCreatorIndustries() {
        if (UserInfoDef.getDbUserDef(getMyUid()).isCreateIndustryOrg()) {
            LabelApi.syncManagerIndustryList(getMyUid());
        }
    }

    /**
     * Batch submit entry point. For example with maxManCount 3 and 4 selected users the limit
     * dialog is shown instead; with 3 or fewer the confirm dialog opens.
     */
    private void onSubmitBatch() {
        if (maxManCount < selectedValues.size()) {
            showBatchLimitExceeded();
            return;
        }
        String selectedName = nameEdit.getText().toString();
        showBatchConfirm(selectedName);
    }

    /**
     * Pops the head of pendingUids and sends one authorization with the current field values; when
     * the queue is empty it closes the progress dialog and shows the summary, with successes
     * counted as the selection size minus the failures.
     */
    private void doNextAuthorityRequest() {
        Timber.i("doMultipleAuthorityApi >>> ");
        if (pendingUids != null && pendingUids.size() > 0) {
            int orgCount = (!TextUtils.isEmpty(orgLimitEdit.getText().toString())) ?
                    Integer.valueOf(orgLimitEdit.getText().toString()) : 1;
            int managerCount = (!TextUtils.isEmpty(manLimitEdit.getText().toString())) ?
                    Integer.valueOf(manLimitEdit.getText().toString()) : 0;
            if (TextUtils.equals(currentIndustryId, commonIndustryId)) {
                ApiManager.setOrgManagerAuthority(pendingUids.get(0), orgCount, managerCount, managerCount != 0, true);
            } else {
                LabelApi.setIndustryAuthOrgManager(pendingUids.get(0),
                        currentIndustryId, orgCount, managerCount, managerCount != 0);
            }
            // Removing the uid right after sending means an empty queue marks the end of the batch
            // on the next call.
            pendingUids.remove(0);
        } else {
            Timber.i("doMultipleAuthorityApi >>> do rerurn");
            if(loadingHelper != null) {
                loadingHelper.dismiss();
            }
            if (failedNames.size() > 0) {
                showBatchResultDialog(false, selectedValues.size() - failedNames.size(),
                        failedNames.size(), joinFailedNames());
            } else {
                showBatchResultDialog(true, selectedValues.size(), 0, "");
            }
        }
    }

    /**
     * Joins the recorded failures into a "; " separated string by looking each entry up in
     * selectedValues; returns an empty string when nothing was recorded.
     */
    private String joinFailedNames() {
        String result = "";
        if (failedNames == null || failedNames.size() <= 0) {
            return result;
        }
        StringBuffer sb = new StringBuffer();
        for (String uid : failedNames) {
            sb.append(selectedValues.getAsString(uid)).append("; ");
        }
        if (sb.length() > 0) {
            // Drops the semicolon of the final separator so the list does not end with one.
            sb.deleteCharAt(sb.lastIndexOf("; "));
        }
        result = sb.toString();
        return result;
    }

    /**
     * Refills the batch queue from the selection's keys and writes the joined display names into
     * the name field, for example two users A and B give the text "A; B".
     */
    private void loadPendingFromValues() {
        if (pendingUids != null) {
            pendingUids.clear();
        } else {
            pendingUids = new ArrayList<>();
        }
        StringBuffer sb = new StringBuffer();
        // ContentValues iteration order decides the order in which uids are sent.
        for (Map.Entry<String, Object> set : selectedValues.valueSet()) {
            String name = set.getKey();
            sb.append((String) set.getValue()).append("; ");
            pendingUids.add(name);
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf("; "));
            nameEdit.setText(sb.toString());
        }
    }

    /**
     * Only acts once the name field has been bound, since it needs that field's window token.
     */
    public void hideKeyboard() {
        if (nameEdit != null) {
            AppNavigator.hideSoftInput(this, nameEdit.getWindowToken());
        }
    }

    /**
     * Binds views, sets the header OK action for the current mode, and picks which of the two
     * input fields serves as nameEdit; it relies on initData having already set authorityMode,
     * relationList and, in batch mode, selectedValues.
     */
    private void initViews() {
        setHeaderText("授权组织创建员");
        showHeaderBackBtn(true);
        // The header OK action branches by mode: uid mode confirms the preloaded user, batch mode
        // checks the limit, and phone mode validates the number before asking the server for that
        // user.
        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this))
                , new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (authorityMode == modeUid) {
                    hideKeyboard();
                    showConfirmDialog(targetUser);
                } else if (authorityMode == modeBatch) {
                    onSubmitBatch();
                } else {
                    String uid = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(uid)) {
                        ToastUtils.showToastText(AuthorityOrgMemmberActivity.this, "手机号不能为空");
                    } else {
                        // A number shorter than 11 characters is rejected locally; anything at
                        // least that long triggers the lookup, whose reply opens the confirm
                        // dialog.
                        if (uid.length() >= 11) {
                            ApiManager.fetchUserInfoByPhone(uid);
                        } else {
                            ToastUtils.showToastText(AuthorityOrgMemmberActivity.this, "手机号码格式错误，请重新输入");
                        }
                    }
                }
            }
        });

        orgLimitEdit = (EditText) findViewById(R.id.authority_org_limit_et);
        orgIncButton = (ImageView) findViewById(R.id.authority_inc_iv);
        orgDecButton = (ImageView) findViewById(R.id.authority_dec_iv);
        subDescribeText = (TextView) findViewById(R.id.authority_subdescribe_textview);
        maxOrgText = (TextView) findViewById(R.id.max_authority_org_tv);
        maxManText = (TextView) findViewById(R.id.max_authroty_man_tv);
        manLayout = (View) findViewById(R.id.authority_man_layout);

        industryText = (TextView) findViewById(R.id.authority_authority_industry_tv);
        manLimitEdit = (EditText) findViewById(R.id.authority_man_limit_et);
        manIncButton = (ImageView) findViewById(R.id.authority_man_inc);
        manDecButton = (ImageView) findViewById(R.id.authority_man_dec);

        listView = (ListView) findViewById(R.id.authority_listview);

        // The adapter gets the same list object as relationList, which is why later reloads modify
        // that list in place.
        adapter = new AuthorityListAdapter(relationList, this);
        listView.setAdapter(adapter);

        if (loadingHelper == null) {
            loadingHelper = new WaitingDialogHelper(this, "");
        }

        // The picker lists the industry names in industryDefs order, so the tapped position
        // indexes industryDefs directly.
        industryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (industryDefs != null && industryDefs.size() > 0) {
                    final List<String> industryNames = new ArrayList<String>();
                    for (int i = 0; i < industryDefs.size(); i++) {
                        industryNames.add(industryDefs.get(i).getIndustryName());
                    }

                    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                            String itemTitle = industryNames.get(pos);
                            Timber.i("onItemClick, itemTitle = %s", itemTitle);
                            // The public entry is recognised by its display title and mapped to
                            // commonIndustryId; any other title takes the id at the same index.
                            currentIndustryId = (TextUtils.equals(itemTitle, "公共组织")) ? commonIndustryId : industryDefs.get(pos).getIndustryId();
                            refreshIndustryView();
                        }
                    };

                    ListDialogs.showStringListDialog(AuthorityOrgMemmberActivity.this,
                            "选择行业类别", industryNames, itemClickListener);
                }
            }
        });

        // In phone mode the OK button starts hidden; the name watcher shows it once six or more
        // characters are typed.
        if (authorityMode == modePhone) {
            setHeaderRightVisible(false);
        }

        // Uid and batch modes show the read-only name field and hide the phone field; phone mode
        // does the reverse, so nameEdit always refers to whichever field is visible.
        if (authorityMode == modeUid) {
            nameEdit = (EditText) findViewById(R.id.authority_activity_authority_name_et);
            nameEdit.setEnabled(false);
            View view = findViewById(R.id.authority_activity_authority_phone_et);
            view.setVisibility(View.GONE);
        } else if (authorityMode == modeBatch){
            nameEdit = (EditText) findViewById(R.id.authority_activity_authority_name_et);
            View view = findViewById(R.id.authority_activity_authority_phone_et);
            view.setVisibility(View.GONE);
            nameEdit.setEnabled(false);
            // Must run after initData, whose last step replaces pendingUids with an empty list;
            // calling it earlier would leave the queue empty.
            loadPendingFromValues();
        } else {
            nameEdit = (EditText) findViewById(R.id.authority_activity_authority_phone_et);
            View view = findViewById(R.id.authority_activity_authority_name_et);
            view.setVisibility(View.GONE);
        }

        // Uid mode places the cursor after the preset name, which requires targetName from the
        // intent to be present.
        if (authorityMode == modeUid) {
            subDescribeText.setText("被授权人姓名");
            nameEdit.setText(targetName);
            nameEdit.setSelection(targetName.length());
        } else if (authorityMode == modePhone) {
            subDescribeText.setText("被授权手机号");
            nameEdit.setHint("请输入手机号");
        } else if (authorityMode == modeBatch) {
            subDescribeText.setText("被授权人姓名");
        }

        // The manager count starts at 0, the value meaning no manager authorization.
        manLimitEdit.setText("0");

    }

    /**
     * Reads the mode and its inputs from the intent, then loads the caller's industry relations
     * and industry names from local storage, adding the public entries when the current user may
     * create organizations, and starts a server sync of the industry list.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, which is phone mode.
            authorityMode = intent.getIntExtra(AuthorityOrgMemmberActivity.authorityTypeKey, 0);
            if (authorityMode == modeUid) {
                targetUid = intent.getStringExtra(AuthorityOrgMemmberActivity.uidKey);
                targetUser = ApiManager.getDbUserInfo(targetUid);
                targetName = intent.getStringExtra(AuthorityOrgMemmberActivity.nameKey);
                remarkMap = ApiManager.getUserOrgAndGroupRemarks(targetUid, "");
            } else if (authorityMode == modeBatch) {
                // A missing selection becomes an empty ContentValues so later size checks and
                // iteration still work.
                selectedValues = (ContentValues) intent.getParcelableExtra(AuthorityOrgMemmberActivity.listKey);
                if (selectedValues == null) {
                    selectedValues = new ContentValues();
                }
            }
        }
        // The public relation goes in first, so it is both the first summary row and the first
        // match in findRelationById.
        relationList = LabelApi.findAuthorizeManagerIndustryRelations(SyncManager.getUid());
        if (relationList == null) {
            relationList = new ArrayList<IndustryRelationDef>();
        }
        addCreatorRelation();
        Timber.i("initData mIndustryRelationList size = %s", relationList.size());

        industryDefs = LabelApi.getDbAuthorizeManagerIndustryDefs(SyncManager.getUid());
        if (industryDefs == null) {
            industryDefs = new ArrayList<IndustryDef>();
        }

        addPublicIndustry();

        loadCreatorIndustries();

        // Resets the batch queue and the failure list before any request can be sent.
        pendingUids = new ArrayList<>();
        failedNames = new ArrayList<>();
    }

    /**
     * Shows the selected industry and copies its limits into maxOrgCount and maxManCount, updates
     * the range labels and manager section, then presets the organization field; reloadData calls
     * it on each resume.
     */
    private void refreshIndustryView() {
        Timber.i("loadView, mCurAuthIndustryId = %s", currentIndustryId);
        if (TextUtils.equals(currentIndustryId, commonIndustryId)){
            industryText.setText("公共组织");
            IndustryRelationDef relationDef = findRelationById(currentIndustryId);
            if (relationDef != null) {
                maxManCount = relationDef.getMaxAuthorizeNormalManagerCount();
                maxOrgCount = relationDef.getMaxOrgCount();
                maxOrgText.setText("(1 - " + maxOrgCount + ")");
                // The range label shows "(1)" when at most one organization is allowed, otherwise
                // "(1 - N)", for example "(1 - 5)" for a limit of 5.
                maxOrgText.setText(maxOrgCount <= 1 ? "(1)" : "(1 - " + maxOrgCount + ")");
                // The manager section is shown only when at least one manager may be authorized
                // and the relation's level is above 1; a limit of exactly 1 is labelled "(1)",
                // otherwise "(0 - N)".
                if (maxManCount < 1 || relationDef.getAuthorizeNormalManagerLevel() <= 1) {
                    manLayout.setVisibility(View.GONE);
                } else {
                    manLayout.setVisibility(View.VISIBLE);
                    maxManText.setText(maxManCount != 1 ? "(0 - " + maxManCount + ")" : "(1)");
                }
            }
        } else {
            industryText.setText(getIndustryNameById(currentIndustryId));
            IndustryRelationDef relationDef = findRelationById(currentIndustryId);
            // With no matching relation the labels are left as they were and the previous limits
            // stay in effect.
            if (relationDef == null) {
                Timber.i("loadView relationDef = null");
            } else {
                maxManCount = relationDef.getMaxAuthorizeNormalManagerCount();
                maxOrgCount = relationDef.getMaxOrgCount();
                maxOrgText.setText("(1 - " + maxOrgCount + ")");
                maxOrgText.setText(maxOrgCount <= 1 ? "(1)" : "(1 - " + maxOrgCount + ")");
                if (maxManCount < 1 || relationDef.getAuthorizeNormalManagerLevel() <= 1) {
                    manLayout.setVisibility(View.GONE);
                } else {
                    manLayout.setVisibility(View.VISIBLE);
                    maxManText.setText(maxManCount != 1 ? "(0 - " + maxManCount + ")" : "(1)");
                }
            }

        }

        Timber.i("loadView maxAuthorityOrgQuantity = %s", maxOrgCount);
        // Presets the organization count to the limit capped at 10, for example 25 gives 10 and 4
        // gives 4; a limit of 0 writes "0", which the field's watcher then raises to "1".
        orgLimitEdit.setText(String.valueOf((maxOrgCount < 10) ? maxOrgCount : 10));
        int authorityMode = this.authorityMode;
        int authorityModeBatch = modeBatch;
    }

    /**
     * Installs the name field watcher and the clamping logic for the two limit fields and their
     * plus and minus buttons; it must run after initViews has bound these views.
     */
    private void bindListeners() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                typedName = nameEdit.getText().toString();
                // The OK button is hidden while the text is under six characters and shown again
                // from afterTextChanged once it reaches six.
                if (typedName.length() < 6) {
                    setHeaderRightVisible(false);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                typedName = nameEdit.getText().toString();
                if (typedName.length() >= 6) {
                    setHeaderRightVisible(true);
                } else {
                    return;
                }
            }
        });

        // Limiting the field to four characters keeps the typed number small enough for
        // Integer.valueOf.
        orgLimitEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        orgLimitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Timber.i("mOrglimit afterTextChanged value = %s", orgLimitEdit.getText().toString());
                if (!TextUtils.isEmpty(orgLimitEdit.getText().toString())) {
                    orgLimit = Integer.valueOf(orgLimitEdit.getText().toString());
                    // Values below 1 are reset to "1", and values above a positive limit are
                    // clamped to it, for example typing 12 with a limit of 5 leaves "5"; each
                    // setText here fires this watcher again with a value already in range.
                    if (orgLimit < 1) {
                        orgLimitEdit.setText("1");
                    } else if (orgLimit <= maxOrgCount) {

                    } else if (maxOrgCount > 0) {
                        orgLimitEdit.setText(""+maxOrgCount);
                    } else {

                    }
                }
            }
        });
        // Minus decrements whenever the value is 1 or more; going from 1 writes "0", which the
        // watcher above immediately turns back into "1".
        orgDecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(orgLimitEdit.getText().toString())) {
                    orgLimit = Integer.valueOf(orgLimitEdit.getText().toString());
                    if (orgLimit >= 1) {
                        orgLimitEdit.setText(String.valueOf(--orgLimit));
                    } else {
                        orgLimitEdit.setText("1");
                    }
                } else {
                    orgLimitEdit.setText("1");
                }
            }
        });

        // Plus increments only while below maxOrgCount and otherwise shows the limit in a toast;
        // an empty field becomes "1".
        orgIncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(orgLimitEdit.getText().toString())) {
                    orgLimit = Integer.valueOf(orgLimitEdit.getText().toString());
                    if (orgLimit < maxOrgCount) {
                        orgLimitEdit.setText(String.valueOf(++orgLimit));
                    } else {
                        ToastUtils.showToastText(AuthorityOrgMemmberActivity.this, "授权创建组织上限为" + maxOrgCount + "个");
                    }
                } else {
                    orgLimitEdit.setText("1");
                }
            }
        });

        // Same four character cap as the organization field.
        manLimitEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        manLimitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Timber.i("mManLimit afterTextChanged value = %s", manLimitEdit.getText().toString());
                // Negative values reset to "0", values above a positive limit are clamped to it,
                // and 0 or anything within the limit is kept.
                if (!TextUtils.isEmpty(manLimitEdit.getText().toString())) {
                    manLimit = Integer.valueOf(manLimitEdit.getText().toString());
                    if (manLimit < 0) {
                        manLimitEdit.setText("0");
                    } else if (manLimit == 0) {

                    } else if (manLimit <= maxManCount) {

                    } else if (maxManCount > 0) {
                        manLimitEdit.setText("" + maxManCount);
                    } else {

                    }
                }
            }
        });

        // Plus increments only while below maxManCount and otherwise shows the limit in a toast;
        // an empty field becomes "0".
        manIncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(manLimitEdit.getText().toString())) {
                    manLimit = Integer.valueOf(manLimitEdit.getText().toString());
                    if (manLimit < maxManCount) {
                        manLimitEdit.setText(String.valueOf(++manLimit));
                    } else {
                        ToastUtils.showToastText(AuthorityOrgMemmberActivity.this, "授权管理员数量上限为" + maxManCount + "个");
                    }
                } else {
                    manLimitEdit.setText("0");
                }
            }
        });

        // Minus decrements from any value of 0 or more; from 0 it writes "-1", which the manager
        // watcher resets to "0".
        manDecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(manLimitEdit.getText().toString())) {
                    manLimit = Integer.valueOf(manLimitEdit.getText().toString());
                    if (manLimit >= 0) {
                        manLimitEdit.setText(String.valueOf(--manLimit));
                    } else {
                        ToastUtils.showToastText(AuthorityOrgMemmberActivity.this, "授权数量不能小于0");
                        manLimitEdit.setText("0");
                    }
                } else {
                    manLimitEdit.setText("0");
                }
            }
        });
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * Reloads on every resume so counts changed on other screens, such as the creator list opened
     * from a row, are shown when returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Timber.i("onResume done");
        reloadData();
    }

    /**
     * Refreshes relations and industry names from local storage, updates the summary list and its
     * height, keeps the selected industry if it still exists, otherwise falls back to the first
     * one, and redraws the form.
     */
    private void reloadData() {
        if (relationList != null) {
            relationList.clear();
        }
        List<IndustryRelationDef> industryRelations = LabelApi.findAuthorizeManagerIndustryRelations(SyncManager.getUid());
        if (industryRelations != null) {
            // Refilled in place because the adapter holds this same list object.
            relationList.addAll(industryRelations);
        }

        // The public relation is rebuilt from the current user record each time, so its counters
        // reflect the latest stored values.
        addCreatorRelation();
        Timber.i("notifyDataSetChanged mIndustryRelationList size = %s", relationList.size());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adjustListHeight();

        if (industryDefs != null) {
            industryDefs.clear();
        }
        // Unlike relationList this field is replaced with a new list; the picker and name lookups
        // read it at use time, so they see the replacement.
        industryDefs = LabelApi.getDbAuthorizeManagerIndustryDefs(SyncManager.getUid());
        addPublicIndustry();
        Timber.i("notifyDataSetChanged mIndustryDefs size = %s", industryDefs.size());

        // If the selected id vanished, for example after the public entry was withdrawn, the first
        // available industry becomes current.
        if (!isIndustryInList() && industryDefs != null && industryDefs.size() > 0) {
             currentIndustryId = industryDefs.get(0).getIndustryId();
        }

        refreshIndustryView();
    }

    /**
     * Adds a synthetic relation for the public scope at the head of relationList when the current
     * user has the organization creation flag set to 1, filling its limits and counts from that
     * user's record.
     */
    private void addCreatorRelation() {
        UserInfoDef userInfoDef = ApiManager.getCurrentUser();
        if (userInfoDef != null && 1 == userInfoDef.getAuthorizationOrgCreate()) {
            IndustryRelationDef relationDef = new IndustryRelationDef();
            relationDef.setIndustryId(commonIndustryId);
            relationDef.setMaxOrgCount(userInfoDef.getOrgMaxCountCreate());
            relationDef.setMaxAuthorizeNormalManagerCount(userInfoDef.getOrgMaxCountAuthorizeManager());
            relationDef.setOrgCount(userInfoDef.getOrgCountCreated());
            relationDef.setAuthorizeNormalManagerCount(userInfoDef.getOrgCountAuthorizeManager());
            relationDef.setAuthorizeNormalManagerLevel(userInfoDef.getAuthorizeNormalManagerLevel());
            if (relationList != null) {
                relationList.add(0, relationDef);
            }
        }
    }

    /**
     * Adds the "公共组织" entry at the head of industryDefs under the same condition as
     * addCreatorRelation, keeping picker entries and relations aligned.
     */
    private void addPublicIndustry() {
        if (hasCreatePermission()) {
            IndustryDef industryDef = new IndustryDef();
            industryDef.setIndustryId(commonIndustryId);
            industryDef.setIndustryName("公共组织");
            if (industryDefs != null) {
                industryDefs.add(0, industryDef);
            }
        }
    }

    /**
     * True only when a current user exists and its organization creation flag equals 1.
     */
    private boolean hasCreatePermission() {
        boolean flag = false;
        UserInfoDef userInfoDef = ApiManager.getCurrentUser();
        if (userInfoDef != null && 1 == userInfoDef.getAuthorizationOrgCreate()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Checks whether currentIndustryId still has an entry in industryDefs; false for an empty or
     * null list.
     */
    private boolean isIndustryInList() {
        if (industryDefs != null && industryDefs.size() > 0) {
            for (IndustryDef def : industryDefs) {
                if (TextUtils.equals(currentIndustryId, def.getIndustryId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sizes the list view to show every row without inner scrolling, assuming each row is 81dp
     * high.
     */
    private void adjustListHeight() {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            totalHeight += DensityUtils.dp2px(81, this);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, for example 3 rows give three row heights
        // plus two divider heights.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * First relation whose industry id matches, or null; the public relation is placed first, so
     * it wins for commonIndustryId.
     */
    private IndustryRelationDef findRelationById(String industryId) {
        if (relationList != null && relationList.size() > 0) {
            for (IndustryRelationDef def : relationList) {
                if (TextUtils.equals(industryId, def.getIndustryId())) {
                    return def;
                }
            }
        }
        return null;
    }

    /**************************************************************
     **********                 生命周期                   *********
     **************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the subscriber is registered before data loads so the industry sync reply
        // is not missed, initData must precede initViews, and bindListeners needs the views bound
        // by initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority);
        EventBus.getDefault().register(this);
        initData();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // 取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getKey() {
        // Key compared with AppContext.currentActivityKey by the event handler.
        return tag;
    }

    /***************************************************************
     **               接收EventBus发出的消息                           **
     ***************************************************************/

    public void onEventMainThread(WbEvent event) {

        // The three authorization result events share this handling: batch mode feeds them to the
        // request chain, other modes close the progress dialog and show a toast per code.
        if (WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_PHONE == event.getAction()
                || WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_UID == event.getAction()
                || WbEvent.ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER == event.getAction()) {
            // Ignores results while another screen is current, so a reply does not advance the
            // batch or finish this screen in the background.
            if (!TextUtils.equals(AppContext.currentActivityKey, tag)) {
                return;
            }

            // In batch mode every reply, success or failure, is recorded and the next request is
            // sent; no per-request toast is shown.
            if (authorityMode == modeBatch) {
                recordAuthorityResult(event.getCode(), (String) event.getPayload());
                return;
            } else if (loadingHelper != null) {
                loadingHelper.dismiss();
            }

            if (!TextUtils.equals(AppContext.currentActivityKey, tag)) {
                return;
            }

            // Code 200 reports success and closes the screen; each listed code shows its own
            // message, and any code not listed falls back to a generic failure toast.
            switch (event.getCode()) {

                case 1:
                    ToastUtils.showToastText(this, "授权失败");
                    break;
                case 200:
                    ToastUtils.showToastText(this, "授权成功");
                    finish();
                    break;
                case 66803:

                    ToastUtils.showToastWithDuration(this, "您已授权的管理员数量达到上限，不能再进行更多授权", Toast.LENGTH_LONG);
                    break;
                case 66804:
                    ToastUtils.showToastWithDuration(this, "对方授权等级大于或等同于你的授权等级，无权限授权", Toast.LENGTH_LONG);
                    break;
                case 66807:
                    ToastUtils.showToastText(this, "行业未找到");
                    break;
                case 66808:
                    ToastUtils.showToastText(this, "行业名称重复");
                    break;
                case 80501:
                    ToastUtils.showToastWithDuration(this, "对方授权等级大于或等同于你的授权等级，无权限授权", Toast.LENGTH_LONG);
                    break;
                case 80502:
                    ToastUtils.showToastWithDuration(this, "无效的可创建组织最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
                    break;
                case 80503:
                    ToastUtils.showToastWithDuration(this, "无效的可授权管理员最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
                    break;
                case 80504:
                    ToastUtils.showToastWithDuration(this, "没有权限取消该管理员的传递权限", Toast.LENGTH_LONG);
                    break;
                case 80505:
                    ToastUtils.showToastWithDuration(this, "没有权限进行此操作", Toast.LENGTH_LONG);
                    break;
                case 80506:
                    ToastUtils.showToastWithDuration(this, "您已授权的管理员数量达到上限，不能再进行更多授权", Toast.LENGTH_LONG);
                    break;
                case 802:
                    ToastUtils.showToastText(this, "非示例课堂用户，授权失败");
                    break;
                default:
                    ToastUtils.showToastText(this, "授权失败");
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_USER_INFO_BY_PHONE == event.getAction()) {
            // Reply to the phone lookup started from the header OK action in phone mode.
            switch (event.getCode()) {
                case 1:
                    ToastUtils.showToastText(this, "网络连接失败");
                    break;
                case 200:
                    // On success the returned user fills the profile part of the confirm dialog.
                    UserInfoDef userInfoDef = (UserInfoDef) event.getPayload();
                    showConfirmDialog(userInfoDef);
                    break;
                case 504:
                    ToastUtils.showToastText(this, "用户不存在");
                    break;
                case 666:
                    ToastUtils.showToastText(this, "请求超时");
                    break;
                case 802:
                    // For code 802 the dialog is still opened, only without profile details.
                    showConfirmDialog(null);
                    break;
                case 80501:
                    ToastUtils.showToastWithDuration(this, "对方授权等级大于或等同于你的授权等级，无权限授权", Toast.LENGTH_LONG);
                    break;
                case 80502:
                    ToastUtils.showToastWithDuration(this, "无效的可创建组织最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
                    break;
                case 80503:
                    ToastUtils.showToastWithDuration(this, "无效的可授权管理员最大数量，最大数量不能超过上限，且不能小于现在用户已有的数量", Toast.LENGTH_LONG);
                    break;
                case 80504:
                    ToastUtils.showToastWithDuration(this, "没有权限取消该管理员的传递权限", Toast.LENGTH_LONG);
                    break;
                case 80505:
                    ToastUtils.showToastWithDuration(this, "没有权限进行此操作", Toast.LENGTH_LONG);
                    break;
                case 80506:
                    ToastUtils.showToastWithDuration(this, "您已授权的管理员数量达到上限，不能再进行更多授权", Toast.LENGTH_LONG);
                    break;
                default:
                    ToastUtils.showToastText(this, "网络连接失败");
                    break;
            }
        } else if (WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_NOTIFY == event.getAction()
                || WbEvent.ActionType.WB_REMOVE_ORG_MANAGER_AUTHORIZE == event.getAction()) {
            // A notification with code 1 closes any confirm dialog that is open.
            if (event.getCode() == 1 && authorityDialog != null) {
                authorityDialog.dismiss();
            }
        } else if (WbEvent.ActionType.WB_GET_MANAGER_INDUSTRY_LIST == event.getAction()) {
            // After a successful industry list sync, started by loadCreatorIndustries, the screen
            // is rebuilt from the updated local data.
            if (event.getCode() != 200) {
                return;
            }
            reloadData();
            return;
        }
    }
}
