/*
 * Lists the users of one notice's sign-up and lets a manager sign them in, either from a row
 * button or by scanning a QR code. On every resume it asks OrgApi for the signed-up and signed-in
 * users. The reply comes back as an EventBus event and is split into two pager pages: users who
 * signed up, and users who signed in without signing up. A row button flags a user as signed at
 * once and then calls the agent sign-in API. The search field swaps the tabs for a third list
 * filtered from both pages. All three lists are shared by reference with their adapters, so they
 * are only ever changed in place.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SignupUserDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 通知签到人员管理
 */
public class NoticeSigninManageActivity extends BaseActivity {
    /**
     * Also returned by getKey, which is compared with AppContext.currentActivityKey so events are
     * only handled while this screen is the current one.
     */
    private static final String TAG = "NoticeSigninManageActivity";

    /**
     * The three ids come from the launching intent. signupId drives loading and scanning, orgId
     * and noticeId go to the agent sign-in call, and all three are passed on to the scan result
     * screen.
     */
    private String orgId = "";
    private String noticeId = "";
    private String signupId = "";
    /**
     * Users from the reply's signup_users array, each flagged as signed in when the signin_users
     * array also contains it.
     */
    private List<SignupUserDef> signupUsers;
    /**
     * Signed-in users not found among the signed-up ones. handleSignupData flags each of them as
     * signed.
     */
    private List<SignupUserDef> signinOnlyUsers;
    private List<SignupUserDef> searchResults;
    /**
     * Signed-up users followed by the signed-in-only ones. This is the only source filterUsers
     * searches.
     */
    private List<SignupUserDef> allUsers;
    /**
     * Each adapter keeps a reference to one of the lists above, so replacing a list object instead
     * of clearing and refilling it would leave its adapter showing stale rows.
     */
    private SignInUserAdapter signupAdapter;
    private SignInUserAdapter extraAdapter;
    private SignInUserAdapter searchAdapter;

    private View searchLayout;
    private View tabLayout;
    private EditText searchEditText;
    private ListView searchListView;
    public ViewPager viewPager;
    private UnderlinePageIndicator underlineIndicator;
    private TabPageIndicator tabIndicator;
    private ListView signupListView;
    private ListView extraListView;
    private TextView leftTitle;
    private TextView rightTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_signin_manage_activity);
        EventBus.getDefault().register(this);
        // Must run before initViews, because the adapters are built around the lists that initData
        // allocates.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the scanner or the scan result
        // screen. The reply is handled in onEventMainThread, not here.
        OrgApi.getSignUpAndInUsers(getMyUid(), signupId);
    }

    private void initData() {
        signupUsers = new ArrayList<>();
        signinOnlyUsers = new ArrayList<>();
        allUsers = new ArrayList<>();
        searchResults = new ArrayList<>();
        if (getIntent() != null) {
            // These keys must match the ones start() writes. A missing extra leaves the field null
            // rather than empty.
            this.signupId = getIntent().getStringExtra("gbdjek.intent.action.SIGNUP_ID");
            this.orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
            this.noticeId = getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID");
        }
    }

    private void initViews() {
        showHeaderBackBtn(true);
        setHeaderText("");
        setsecondImageView(R.string.wb_scan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 8195 is the value onActivityResult checks before it forwards the
                // scanned text.
                CaptureActivity.startForResult(NoticeSigninManageActivity.this, 8195, false, "", "");
            }
        });
        searchLayout = findViewById(R.id.notice_signin_manage_search_layout);
        tabLayout = findViewById(R.id.notice_signin_manage_tab_layout);
        searchListView = (ListView)findViewById(R.id.lv_layout_listview);
        searchLayout.setVisibility(View.GONE);
        searchEditText = (EditText)findViewById(R.id.search_header_editer);
        leftTitle = (TextView) findViewById(R.id.notice_signin_manage_left_title);
        rightTitle = (TextView)findViewById(R.id.notice_signin_manage_right_title);
        signupAdapter = new SignInUserAdapter(this, signupUsers);
        extraAdapter = new SignInUserAdapter(this, signinOnlyUsers);
        searchAdapter = new SignInUserAdapter(this, searchResults);
        searchListView.setAdapter(searchAdapter);
        setupListView(searchListView);
        tabLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);

        // Tapping the field hides the tabs and shows the search list. Only onBackPressed brings
        // the tabs back.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit. When the text is empty, String.contains("") is true, so
                // every user is listed.
                String searchText = editable.toString();
                filterUsers(searchText);
            }
        });

        initViewPager();

        updateLeftTitle(0, 0);
        updateRightTitle(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before either branch, so it does not stay open after leaving search
        // or finishing.
        AppNavigator.hideSoftInput(this, searchEditText.getWindowToken());
        if (searchLayout.getVisibility() == View.VISIBLE) {
            tabLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            // Whenever back leaves the screen, the caller receives RESULT_OK with modified set to
            // true, whether or not anyone was signed in.
            Intent intent = new Intent();
            intent.putExtra("modified", true);
            setResult(RESULT_OK, intent);
            finishActivity();
        }
    }

    private void filterUsers(String searchArgs) {
        // initData already allocates the list, so the clear branch is the one normally taken,
        // which keeps searchAdapter pointing at the same list.
        if (searchResults != null) {
            searchResults.clear();
        } else {
            searchResults = new ArrayList<>();
        }
        // Matches are case-sensitive substrings of the org remark or the nickname. Signed-up users
        // come before signed-in-only ones, in load order.
        for (SignupUserDef user : allUsers) {
            if (user.getOrgRemark().contains(searchArgs) || user.getNickname().contains(searchArgs)) {
                searchResults.add(user);
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    private void initViewPager() {
        Vector<View> pageViews = new Vector<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout01 = inflater.inflate(R.layout.list_view_layout, null);
        View layout02 = inflater.inflate(R.layout.list_view_layout, null);

        signupListView = (ListView)layout01.findViewById(R.id.lv_layout_listview);

        extraListView = (ListView)layout02.findViewById(R.id.lv_layout_listview);
        signupListView.setAdapter(signupAdapter);
        extraListView.setAdapter(extraAdapter);

        setupListView(signupListView);
        setupListView(extraListView);

        pageViews.add(layout01);
        pageViews.add(layout02);

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        viewPager = (ViewPager)findViewById(R.id.notice_signin_manage_viewpager);
        // The limit equals the page count of two, so neither list page is destroyed when the user
        // switches between them.
        viewPager.setOffscreenPageLimit(pageViews.size());
        viewPager.setAdapter(adapter);

        if (underlineIndicator != null) {
            underlineIndicator.setOnPageChangeListener(null);
        }
        tabIndicator = (TabPageIndicator)findViewById(R.id.notice_signin_manage_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator)findViewById(R.id.notice_signin_manage_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);


        // Tab clicks recolour the titles at once. Swipes recolour them through onPageSelected
        // below.
        findViewById(R.id.notice_signin_manage_signup_tab).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(0);
                        updateTabColors();
                    }
                });

        findViewById(R.id.notice_signin_manage_temp_tab).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(1);
                        updateTabColors();
                    }
                });

        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabColors();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Page 0 gives the left title the theme colour and the right title the plain highlight colour.
     * Any other page does the reverse.
     */
    private void updateTabColors() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                leftTitle.setTextColor(Color.parseColor(SkinResources.getThemeHexColor(LoginHelper.getDefaultLoginThemeStyle(this))));
                rightTitle.setTextColor(getResources().getColor(R.color.hight_text_color));
            } else {
                rightTitle.setTextColor(Color.parseColor(SkinResources.getThemeHexColor(LoginHelper.getDefaultLoginThemeStyle(this))));
                leftTitle.setTextColor(getResources().getColor(R.color.hight_text_color));
            }
        }
    }

    private void setupListView(ListView listView) {
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.list_divider));
        listView.setDividerHeight(DensityUtils.dipToPx(0.6f, this));
    }

    /**
     * Produces the signed count, a slash, the total and a closing bracket. For example, sign 3 and
     * total 5 give "3/5)".
     */
    private void updateLeftTitle(int sign, int total) {
        String title = sign + "/" + total + ")";
        leftTitle.setText(title);
    }

    private void updateRightTitle(int sign, int total) {
        String title = sign + "/" + total + ")";
        rightTitle.setText(title);
    }

    /**
     * Starts the screen for a result with request code 20, and puts the ids under the same keys
     * that initData reads.
     */
    public static void start(Activity context, String signupId, String noticeId, String orgId) {
        Intent intent = new Intent(context, NoticeSigninManageActivity.class);
        intent.putExtra("gbdjek.intent.action.SIGNUP_ID", signupId);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        context.startActivityForResult(intent, 20);
    }

    public void onEventMainThread(final WbEvent event) {
        // Events posted while another activity is current are dropped. The next onResume reloads
        // the users anyway.
        if (!TextUtils.equals(getKey(), AppContext.currentActivityKey)) {
            return;
        }

        // Only a 200 reply with a payload replaces the lists. Any other reply leaves the current
        // rows as they are.
        if (WbEvent.ActionType.WB_GET_SIGNUP_AND_IN_USERS_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleSignupData((JSONObject)event.getPayload());
                }
            }
        } else if (WbEvent.ActionType.WB_MANAGER_SIGN_AGENT_USER_API == event.getAction()) {
            if (event.getCode() == 200) {
                // The clicked row was already flagged in the adapter, so recounting the flags
                // includes it. Only the left counter is refreshed, not the header or the right
                // counter.
                updateLeftTitle(countSignedInSignup(), signupUsers.size());
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                // The row was marked signed before the call: reload the users as they stand.
                OrgApi.getSignUpAndInUsers(getMyUid(), signupId);
            }
        } else if (WbEvent.ActionType.WB_SIGNUP_MANAGER_SCAN_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    // A successful scan reply carries a QRActionDef, which handleScanResult routes
                    // to a screen.
                    handleScanResult((QRActionDef)event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        }
    }

    private void handleScanResult(QRActionDef def) {
        if (def == null) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // These three action types open the scan result screen with this notice's ids. Any other
        // action goes to the generic QR handler.
        if (TextUtils.equals(def.getActionType(), "SignupManagerReplaceUserSigninSuccess") ||
                TextUtils.equals(def.getActionType(), "SignupManagerReplaceUserSigninLose") ||
                TextUtils.equals(def.getActionType(), "SignupManagerReplaceUserSigninSelect")) {
            NoticeSignInScanResultActivity.start(NoticeSigninManageActivity.this, def, signupId, noticeId, orgId);
        } else {
            AppNavigator.handleQrAction(this, def);
        }
    }



    /**
     * Puts both arrays from the reply into the page lists and sets the header, left and right
     * counters.
     */
    private void handleSignupData(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        JSONArray signupUserArray = JsonUtil.getJsonArray(dataObj, "signup_users");
        JSONArray signinUserArray = JsonUtil.getJsonArray(dataObj, "signin_users");
        List<SignupUserDef> signupUserList = SignupUserDef.parseArray(signupUserArray);
        List<SignupUserDef> signinUserList = SignupUserDef.parseArray(signinUserArray);

        // Membership uses List.contains, so it depends on SignupUserDef.equals. For example, if
        // signup has A, B and C and signin has B and D, then B is flagged and sign becomes 1.
        int sign = 0;
        for (SignupUserDef def : signupUserList) {
            if (signinUserList.contains(def)) {
                sign++;
                def.setSignin(true);
            }
        }

        // Cleared and refilled in place so the adapters keep seeing the same list objects.
        signupUsers.clear();
        allUsers.clear();
        signinOnlyUsers.clear();

        signupUsers.addAll(signupUserList);
        allUsers.addAll(signupUserList);
        // 添加非此活动用户

        for (SignupUserDef def : signinUserList) {
            if (!signupUserList.contains(def)) {
                def.setSignin(true);
                signinOnlyUsers.add(def);
            }
        }
        allUsers.addAll(signinOnlyUsers);

        signupAdapter.notifyDataSetChanged();
        extraAdapter.notifyDataSetChanged();

        // The header counts all users. In the example it has 1 plus 1 signed out of 3 plus 1
        // users, giving "2/4)".
        int totalSign = countSignedInSignup() + countSignedInExtra();
        int totalUsers = signupUsers.size() + signinOnlyUsers.size();
        String title = "" + totalSign + "/" + totalUsers + ")";
        setHeaderText(title);

        updateLeftTitle(sign, signupUsers.size());
        // Every extra is flagged as signed, so both numbers are the same. In the example the right
        // title reads "1/1)".
        updateRightTitle(signinOnlyUsers.size(), signinOnlyUsers.size());
    }

    /**
     * Counts flags rather than reusing the load count, so rows flagged by the row button since the
     * load are included.
     */
    private int countSignedInSignup() {
        int sign = 0;
        if (signupUsers != null && signupUsers.size() > 0) {
            for (SignupUserDef def : signupUsers) {
                if (def.isSignin()) {
                    sign++;
                }
            }
        }

        return sign;
    }

    /**
     * Right after a load this equals the list size, because handleSignupData flags every extra.
     */
    private int countSignedInExtra() {
        int sign = 0;
        if (signinOnlyUsers != null && signinOnlyUsers.size() > 0) {
            for (SignupUserDef def : signinOnlyUsers) {
                if (def.isSignin()) {
                    sign++;
                }
            }
        }

        return sign;
    }

    /**
     * Asks the server to sign in the user whose uid is given, on behalf of the current manager.
     * The reply arrives as a WB_MANAGER_SIGN_AGENT_USER_API event.
     */
    private void signAgentUser(String optuid) {
        Timber.i("doManagerSignAgentUserApi >>> optuid = %s", optuid);
        OrgApi.managerSignAgentUser(getMyUid(), orgId, noticeId, optuid);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Shared by all three lists. Each row shows the name, sex icon and phone, plus a sign-in
     * button for users who are not yet signed.
     */
    private class SignInUserAdapter extends BaseAdapter {
        private Context context;
        private List<SignupUserDef> users;

        public SignInUserAdapter(Context context, List<SignupUserDef> users) {
            this.context = context;
            this.users = users;
        }

        class ViewHolder {
            PrintView sexView;
            TextView nameView;
            TextView telView;
            TextView actionButton;
        }

        @Override
        public int getCount() {
            if (users != null) {
                return users.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (users != null) {
                return users.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through the ViewHolder stored as the view's tag, so every
         * field below must be set on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.signin_user_manage_item, null);
                holder.sexView = (PrintView)convertView.findViewById(R.id.signin_user_manage_item_sexview);
                holder.nameView = (TextView)convertView.findViewById(R.id.signin_user_manage_item_nametv);
                holder.telView = (TextView)convertView.findViewById(R.id.signin_user_manage_item_teltv);
                holder.actionButton = (TextView)convertView.findViewById(R.id.signin_user_manage_item_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            final SignupUserDef user = (SignupUserDef)getItem(position);

            // The org remark is shown when it is not empty, otherwise the nickname.
            if (TextUtils.isEmpty(user.getOrgRemark())) {
                holder.nameView.setText(user.getNickname());
            } else {
                holder.nameView.setText(user.getOrgRemark());
            }

            // Only sex value 1 shows the male icon. Every other value shows the female icon.
            if (user.getSex() == 1) {
                holder.sexView.setIconColor(R.color.male_icon_color);
                holder.sexView.setIconText(R.string.wb_male);
            } else {
                holder.sexView.setIconColor(R.color.female_icon_color);
                holder.sexView.setIconText(R.string.wb_female);
            }

            // The stored phone is Base64-decoded into a string, and the result of
            // CryptoUtil.rc4Crypt on it is what gets displayed.
            String telString = new String(Base64.decode(user.getPhone(), Base64.DEFAULT));
            holder.telView.setText(CryptoUtil.rc4Crypt("", telString));

            if (user.isSignin()) {
                holder.actionButton.setText("");
                holder.actionButton.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
                holder.actionButton.setBackgroundResource(R.drawable.transparent);
                // The listener is cleared because a recycled view may still carry the click
                // listener of an unsigned row.
                holder.actionButton.setOnClickListener(null);
            } else {
                holder.actionButton.setText("");
                holder.actionButton.setTextColor(Color.parseColor(""));
                holder.actionButton.setBackgroundResource(SkinResources.getAttrResourceId(context, R.attr.green_btn_shape));
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the row as signed before the request so the button disappears at
                        // once. If the request fails, the event handler reloads the lists from the
                        // server.
                        user.setSignin(true);
                        notifyDataSetChanged();
                        signAgentUser(user.getMyUid());
                    }
                });
            }

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scanner's request code is handled, and only the presence of data is checked.
        // The "output" text goes to signupManagerScan, whose reply arrives as a
        // WB_SIGNUP_MANAGER_SCAN_API event.
        if (requestCode == 8195) {
            if (data != null) {
                String scanResult = data.getStringExtra("output");
                MsgApiHelper.signupManagerScan(getMyUid(), signupId, scanResult);
            }
        }
    }
}
