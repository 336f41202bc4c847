/*
 * Shows the mobile data packages on offer for a phone number and starts paying for one. The number
 * comes from the logged-in user name, from the input field, or from a contact pick. Each of these
 * calls requestInvoice, and the reply arrives later as a WbEvent on the main thread, which
 * handleFlowResponse parses into PackageGroup objects that each hold DataPlan objects. The grid
 * shows the groups, and tapping one fills the list with its plans. A plan's buy button hands that
 * plan's raw JSON to WalletPaymentActivity. packageGroups, selectedPhone and the two adapters are
 * shared state that every one of these paths reads or replaces.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.JsonHelper;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.widget.RoundCornerTriangleView;
import com.youth.weibang.widget.WBGridView;
import com.youth.weibang.widget.WBListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class WalletDataPurchaseActivity extends BaseActivity {

    /**
     * Returned by getKey().
     */
    private static final String TAG = "WalletDataPurchaseActivity";

    private WBListView listView;
    private WBGridView gridView;
    private TextView headerText, noDataText, phoneTypeText;

    private ListAdapter listAdapter;
    private GridAdapter gridAdapter;

    private View bottomView;
    private PrintButton contactButton;
    private EditText inputPhone;

    /**
     * Login user name read in initData; it is the first number requested and the text the input
     * field starts with.
     */
    private String phone = "";

    /**
     * Number whose packages were last requested and the one sent to payment; it is set at
     * start-up, by an 11-character input, or by a contact pick.
     */
    private String selectedPhone = "";
    /**
     * Starts as an empty list so the grid shows its six placeholder cells until a reply arrives;
     * it is replaced only by a reply that has groups, and cleared by showEmptyState.
     */
    private List<PackageGroup> packageGroups;
    /**
     * Only handed to the first ListAdapter in initViews; while it is null that adapter reports two
     * blank rows.
     */
    private List<DataPlan> dataPlans;

    /**
     * Must run before initViews, because initViews builds the grid adapter over packageGroups and
     * fills the input field from phone.
     */
    private void initData() {
        phone = SecurityPreferences.getUserName(this);
        packageGroups = new ArrayList<>();

        selectedPhone = phone;

        //自动请求当前手机号
        requestInvoice(selectedPhone);
    }

    /**
     * Swaps in a fresh ListAdapter over the group's plans instead of updating the old one, then
     * shows the group name above the list.
     */
    private void showPackageGroup(PackageGroup packageGroup) {
        if (packageGroup == null) {
            return;
        }

        listAdapter = new ListAdapter(WalletDataPurchaseActivity.this, packageGroup.getPlans(), packageGroup.isDiscount());
        listView.setAdapter(listAdapter);

        headerText.setText(packageGroup.getName() + "");
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the views, installs adapters over the placeholder data, and wires the history, contact
     * and input listeners.
     */
    private void initViews() {
        setHeaderText("");
        showHeaderBackBtn(true);

        inputPhone = ((EditText) findViewById(R.id.data_purchase_input));
        contactButton  = ((PrintButton) findViewById(R.id.data_purchase_icon));
        gridView = ((WBGridView) findViewById(R.id.data_purchase_gridview));
        listView = ((WBListView) findViewById(R.id.data_purchase_listview));
        headerText = ((TextView) findViewById(R.id.data_purchase_textview));
        bottomView = findViewById(R.id.data_purchase_bottomview);
        phoneTypeText = ((TextView) findViewById(R.id.data_purchase_phone_type));
        noDataText = ((TextView) findViewById(R.id.data_purchase_nodata_tv));

        // With no data yet these adapters report placeholder counts (2 rows, 6 cells) whose items
        // are null, so the rows and cells stay blank.
        listAdapter = new ListAdapter(this, dataPlans, true);
        gridAdapter = new GridAdapter(this, packageGroups);
        listView.setAdapter(listAdapter);
        gridView.setAdapter(gridAdapter);

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletDataPurchaseActivity.this, WalletDataPurchaseHistoryActivity.class);
                startActivity(intent);
            }
        });

        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The contact picker opens only after READ_CONTACTS is granted; request code 291 is the
        // one onActivityResult checks for.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestSinglePermission("android.permission.READ_CONTACTS", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent intent = new Intent(WalletDataPurchaseActivity.this , AddByPhoneContact.class);

                        intent.putExtra("single_select", true);
                        intent.putExtra("gbdjek.intent.action.contacts.TYPE", 3);

                        startActivityForResult(intent , 291);
                    }
                });
            }
        });
        // The text is set before the watcher is added, so filling in the user's own number does
        // not send a second request on top of the one from initData.
        inputPhone.setText(phone);
        inputPhone.setSelection(inputPhone.getText().toString().length());
        inputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A request goes out only for exactly 11 characters after trimming. For example,
            // typing the 10th digit greys the grid and hides the list, and the 11th digit sends
            // the request.
            @Override
            public void afterTextChanged(Editable s) {
                String temp = inputPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(temp) && (temp.length() == 11)) {
                    selectedPhone = temp;
                    requestInvoice(selectedPhone);
                } else if (gridAdapter != null) {
                    gridAdapter.setPlaceholderMode(true);
                    hideDataList();
                }
            }
        });
    }

    /**
     * Hides only the plan list, its header text and its dividers; the grid stays on screen so it
     * can be shown greyed out.
     */
    private void hideDataList() {
        listView.setVisibility(View.GONE);
        headerText.setText("");
        findViewById(R.id.data_purchase_listview_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_textview_divider).setVisibility(View.GONE);
    }

    /**
     * Clearing packageGroups here makes later failed replies also end in this state instead of
     * reusing old groups.
     */
    private void showEmptyState() {
        if (packageGroups != null) packageGroups.clear();
        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        phoneTypeText.setVisibility(View.GONE);
        headerText.setText("");
        findViewById(R.id.data_purchase_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_listview_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_textview_divider).setVisibility(View.GONE);
    }

    /**
     * Precondition: packageGroups is non-empty, otherwise get(0) throws; both callers check its
     * size first. The first group is selected in the new adapter and its plans are shown, which
     * makes the list visible again.
     */
    private void refreshGridAdapter() {
        gridAdapter = new GridAdapter(this, packageGroups);
        gridView.setAdapter(gridAdapter);

        gridAdapter.setSelectedGroup(packageGroups.get(0));
        showPackageGroup(packageGroups.get(0));
        noDataText.setVisibility(View.GONE);
    }

    /**
     * Keeps its own reference to the list it was built with, so a new adapter is needed whenever
     * the field packageGroups is replaced.
     */
    private class GridAdapter extends BaseAdapter {

        private Context context;
        /**
         * Compared by reference in getView and on click, so it must be one of the objects in this
         * adapter's list.
         */
        private PackageGroup selectedGroup = null;
        /**
         * When on, every cell is drawn grey with no check mark, but cells still respond to taps.
         */
        private boolean placeholderMode = false;

        private List<PackageGroup> packageGroups;

        public GridAdapter(Context context, List<PackageGroup> list) {
            this.context = context;
            this.packageGroups = list;
        }

        public void setSelectedGroup(PackageGroup selectedGroup) {
            this.selectedGroup = selectedGroup;
        }

        public void setPlaceholderMode(boolean mode) {
            placeholderMode = mode;
            notifyDataSetChanged();
        }

        /**
         * Six blank cells fill the grid while there is no data.
         */
        @Override
        public int getCount() {
            // 如果没有数据，返回 6（占位模式）
            return (packageGroups == null || packageGroups.size() <= 0) ? 6 : packageGroups.size();
        }

        @Override
        public Object getItem(int position) {
            // Null tells getView to skip binding; a recycled view then keeps whatever it showed
            // last.
            return (packageGroups == null || packageGroups.size() <= 0) ? null : packageGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: child views are looked up once per inflated cell and reused
            // through the tag.
            GridItemHolder itemHolder = null;
            if (convertView == null) {
                itemHolder = new GridItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.data_purchase_grid_item, null);
                itemHolder.label =  ((TextView) convertView.findViewById(R.id.data_grid_item_textview));
                itemHolder.leftView =  convertView.findViewById(R.id.data_grid_item_leftview);
                itemHolder.okView = convertView.findViewById(R.id.data_grid_item_okview);
                itemHolder.rootView = convertView.findViewById(R.id.data_grid_item_root);
                itemHolder.leftTri = (RoundCornerTriangleView) convertView.findViewById(R.id.data_grid_item_left_tri);
                itemHolder.okTri = (RoundCornerTriangleView) convertView.findViewById(R.id.data_grid_item_ok_tri);

                convertView.setTag(itemHolder);
            } else {
                itemHolder = ((GridItemHolder) convertView.getTag());
            }

            final PackageGroup packageGroup = (PackageGroup) getItem(position);

            if (packageGroup != null) {
                itemHolder.label.setText(packageGroup.getName());
                // The left badge marks a discounted group.
                if (packageGroup.isDiscount()) {
                    itemHolder.leftView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.leftView.setVisibility(View.GONE);
                }
                //占位模式下全部置灰
                if (placeholderMode) {
                    itemHolder.okView.setVisibility(View.GONE);

                    itemHolder.rootView.setBackgroundResource(R.drawable.gray_rectangle_with_stroke);
                    GradientDrawable drawable = (GradientDrawable) itemHolder.rootView.getBackground();
                    drawable.setColor(Color.parseColor(""));

                    itemHolder.leftTri.setBGColor(Color.parseColor(""));
                    itemHolder.okTri.setBGColor(Color.parseColor(""));

                    itemHolder.label.setTextColor(context.getResources().getColor(R.color.light_text_color));
                } else {
                    // The selected cell gets a check mark and a 1.5dp stroke in the theme colour;
                    // the other cells get the grey rectangle.
                    if (selectedGroup == packageGroup) {
                        itemHolder.okView.setVisibility(View.VISIBLE);

                        itemHolder.rootView.setBackgroundResource(R.drawable.thick_stroke_rectangle_bg);
                        GradientDrawable drawable = (GradientDrawable) itemHolder.rootView.getBackground();
                        drawable.setStroke(DensityUtils.dip2px(1.5f, WalletDataPurchaseActivity.this),
                                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));
                    } else {
                        itemHolder.okView.setVisibility(View.GONE);

                        itemHolder.rootView.setBackgroundResource(R.drawable.gray_rectangle_with_stroke);
                        GradientDrawable drawable = (GradientDrawable) itemHolder.rootView.getBackground();
                        drawable.setColor(Color.parseColor(""));
                    }

                    // Both triangles take the theme colour in normal mode, whether or not the cell
                    // is selected.
                    itemHolder.leftTri.setBGColor(Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));
                    itemHolder.okTri.setBGColor(Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));

                    itemHolder.label.setTextColor(context.getResources().getColor(R.color.hight_text_color));
                }

                // The listener is set again on every bind so it captures the group this recycled
                // view now shows. Tapping the group that is already selected does nothing; a new
                // selection fills the list and redraws the grid to move the check mark.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedGroup != packageGroup) {
                            selectedGroup = packageGroup;
                            showPackageGroup(packageGroup);
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            return convertView;
        }

        class GridItemHolder {

            TextView label;
            View leftView;
            View okView;
            View rootView;
            RoundCornerTriangleView leftTri;
            RoundCornerTriangleView okTri;

        }

    }

    /**
     * Lists the plans of one group, with a buy button on each row.
     */
    private class ListAdapter extends BaseAdapter {

        private Context context;
        private List<DataPlan> plans;
        private boolean clickable = false;

        public ListAdapter(Context context, List<DataPlan> plans, boolean clickable) {
            this.context = context;
            this.plans = plans;
            this.clickable = clickable;
        }

        @Override
        public int getCount() {
            // Two blank rows stand in while there are no plans.
            return (plans == null  || plans.size() <= 0) ? 2 : plans.size();
        }

        @Override
        public Object getItem(int position) {
            return (plans == null  || plans.size() <= 0) ? null : plans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder itemHolder = null;

            if (convertView == null) {
                itemHolder = new ListItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.data_purchase_list_item, null);
                itemHolder.buttonView = ((TextView) convertView.findViewById(R.id.data_list_item_btn));
                itemHolder.priceText = ((TextView) convertView.findViewById(R.id.data_list_item_pricetv));
                itemHolder.smallPriceText = ((TextView) convertView.findViewById(R.id.data_list_item_smallpricetv));
                itemHolder.descText = ((TextView) convertView.findViewById(R.id.data_list_item_desctv));

                convertView.setTag(itemHolder);
            } else {
                itemHolder = ((ListItemHolder) convertView.getTag());
            }

            // Applied on every bind, and setFlags replaces all the paint flags, so the old price
            // is always struck through and anti-aliased.
            itemHolder.smallPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //加删除线

            final DataPlan dataPlan = (DataPlan) getItem(position);

            if (dataPlan != null) {
                // Truncates to two decimals rather than rounding. For example, 5 becomes "5.00",
                // 12.5 becomes "12.50" and 9.999 becomes "9.99".
                String price = new BigDecimal(dataPlan.getPrice()).setScale(2, BigDecimal.ROUND_DOWN).toString();
                itemHolder.priceText.setText(price + "");

                // The old price is shown, struck through, only for a discounted plan.
                if (dataPlan.isDiscount()) {
                    String smallPrice = new BigDecimal(dataPlan.getOldPrice()).setScale(2, BigDecimal.ROUND_DOWN).toString();
                    itemHolder.smallPriceText.setText(smallPrice + "");
                    itemHolder.smallPriceText.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.smallPriceText.setVisibility(View.GONE);
                }

                itemHolder.descText.setText(dataPlan.getDesc());

                // The description row takes up no space when it is empty.
                if (! TextUtils.isEmpty(dataPlan.getDesc())) {
                    itemHolder.descText.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.descText.setVisibility(View.GONE);
                }

                itemHolder.buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPayment(dataPlan);
                    }
                });
            }

            return convertView;
        }

        class ListItemHolder {

            TextView buttonView;
            TextView priceText;
            TextView smallPriceText;
            TextView descText;
        }

    }

    /**
     * The payment title joins the number type shown on screen, the plan's use range and its name.
     * The plan's full source JSON is passed along, together with the number last requested.
     */
    private void startPayment(DataPlan dataPlan) {
        String name = phoneTypeText.getText() + "" + dataPlan.getUseRange() + "" + dataPlan.getName() + "";
        String remark = "";
        WalletPaymentActivity.startPaymentActivity(this, dataPlan.getRawJson(), selectedPhone, name, remark);
    }

    /**
     * One purchasable plan parsed from a reply; rawJson keeps the whole source object so payment
     * gets every field, including those this screen never reads.
     */
    private class DataPlan {

        private String id;
        private String name;
        private String dataFlowSize;
        private String useRange;
        private String desc;
        private boolean discount;
        private double oldPrice;
        private double price;
        private String platform;
        private String proNumber;
        private String rawJson;

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public String getUseRange() {
            return useRange;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDataFlowSize(String dataFlowSize) {
            this.dataFlowSize = dataFlowSize;
        }

        public boolean isDiscount() {
            return discount;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public void setUseRange(String useRange) {
            this.useRange = useRange;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getPrice() {
            return price;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getRawJson() {
            return rawJson;
        }

        public void setProNumber(String proNumber) {
            this.proNumber = proNumber;
        }

        public void setRawJson(String rawJson) {
            this.rawJson = rawJson;
        }
    }

    /**
     * A named group of plans from one element of dataFlowList; its plans come from that element's
     * "include" array.
     */
    private class PackageGroup {

        private String name;
        private boolean discount;
        private String include;
        private List<DataPlan> plans = null;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlans(List<DataPlan> plans) {
            this.plans = plans;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public void setInclude(String include) {
            this.include = include;
        }

        public boolean isDiscount() {
            return discount;
        }

        public List<DataPlan> getPlans() {
            return plans;
        }
    }

    /**
     * The payload is taken to be a JSONObject. Its "type" fills the number-type label, which
     * startPayment also puts at the front of the payment title.
     */
    private void handleFlowResponse(Object object) {
        if (object == null) {
            return;
        }

        JSONObject obj = ((JSONObject) object);

        //获取号码类型
        String type = JsonHelper.getString(obj, "type");

        if (TextUtils.isEmpty(type)) {
            phoneTypeText.setVisibility(View.GONE);
        } else {
            phoneTypeText.setText(type);
            phoneTypeText.setVisibility(View.VISIBLE);
        }
        JSONArray array = JsonHelper.getJsonArray(obj, "dataFlowList");

        // There are three outcomes. New groups replace the old and are shown normally. An empty
        // reply after earlier data shows the old groups greyed out. An empty reply with no earlier
        // data shows the no-data state.
        List<PackageGroup> packageGroups = parsePackageGroups(array);
        if (packageGroups != null && packageGroups.size() > 0) {
            this.packageGroups = parsePackageGroups(array);
            refreshGridAdapter();

            // Switches the newly built adapter out of placeholder mode and redraws it.
            gridAdapter.setPlaceholderMode(false);

            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.data_purchase_listview_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.data_purchase_textview_divider).setVisibility(View.VISIBLE);

        } else {
            // refreshGridAdapter makes the list visible again, so hideDataList must come after it
            // to leave only the greyed grid.
            if (this.packageGroups.size() > 0) {
                refreshGridAdapter();
                gridAdapter.setPlaceholderMode(true);
                hideDataList();
            } else {
                showEmptyState();
            }

        }

    }

    /**
     * The number is transformed with CryptoUtil.rc4Crypt, and the bytes of the result in the
     * platform charset are Base64-encoded with DEFAULT flags, which add line breaks. It is sent
     * with the user's uid, and the answer comes back as a WB_GET_FLOW_COLLECTIONS_API event.
     */
    private void requestInvoice(String phone) {
        String enPhone = CryptoUtil.rc4Crypt("", phone);
        Timber.i("doRequestInvoice >>> phone = %s", phone);

        enPhone = Base64.encodeToString(enPhone.getBytes(), Base64.DEFAULT);
        PaymentApi.getFlowCollections(getMyUid(), enPhone);
    }

    /**
     * Shows msg if it is non-empty, otherwise errorMsg, and nothing if both are empty.
     */
    private void showErrorMessage(String msg, String errorMsg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(this,msg);
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToastText(this, errorMsg);
        }
    }

    /**
     * Any non-zero isDiscount counts as discounted. "include" is read both as a string and as the
     * array of plans.
     */
    public PackageGroup parsePackageGroup(JSONObject obj) {

        PackageGroup p = new PackageGroup();
        p.setName(JsonHelper.getString(obj, "name"));
        p.setDiscount((JsonHelper.getInt(obj, "isDiscount") != 0));
        p.setInclude(JsonHelper.getString(obj, "include"));

        p.setPlans(parseDataPlans(JsonHelper.getJsonArray(obj, "include")));

        return p;
    }

    /**
     * A null element yields an empty plan rather than null, so the parsed lists never hold null
     * entries.
     */
    public DataPlan parseDataPlan(JSONObject obj) {
        if (obj == null) {
            return new DataPlan();
        }

        DataPlan plan = new DataPlan();
        plan.setId(JsonHelper.getString(obj, ""));
        plan.setName(JsonHelper.getString(obj, "name"));
        plan.setDataFlowSize(JsonHelper.getString(obj, "dataFlowSize"));
        plan.setUseRange(JsonHelper.getString(obj, "useRange"));
        plan.setDesc(JsonHelper.getString(obj, "desc"));
        plan.setDiscount((JsonHelper.getInt(obj, "isDiscount") != 0));
        plan.setOldPrice(JsonHelper.getDouble(obj, "oldPrice"));
        plan.setPrice(JsonHelper.getDouble(obj, "price"));
        plan.setPlatform(JsonHelper.getString(obj, "platform"));
        plan.setProNumber(JsonHelper.getString(obj, "proNumber"));

        plan.setRawJson(obj.toString());

        return plan;
    }

    /**
     * Null gives an empty list; otherwise there is one group per array element, in array order.
     */
    public List<PackageGroup> parsePackageGroups(JSONArray array) {
        List<PackageGroup> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(parsePackageGroup(JsonHelper.getJsonObject(array, i)));
        }

        return list;
    }

    /**
     * Same contract as parsePackageGroups, one DataPlan per element.
     */
    public List<DataPlan> parseDataPlans(JSONArray array) {
        List<DataPlan> list = new ArrayList<>();
        if (array == null) {
            return list;
        }

        for (int i = 0; i < array.length(); i++) {
            list.add(parseDataPlan(JsonHelper.getJsonObject(array, i)));
        }

        return list;
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 291 is the contact-picker request. The number is cleaned and requested directly. For
        // example, "+86 138 0013 8000" becomes "13800138000". Setting the input text also runs the
        // text watcher.
        if (requestCode == 291) {

            if(data != null){
                String phoneNum = data.getStringExtra("phone_num");
                if (phoneNum.startsWith("+86")) {
                    phoneNum = phoneNum.replace("+86", "");
                }
                phoneNum = phoneNum.replaceAll(" " , "");
                selectedPhone = phoneNum;
                inputPhone.setText(phoneNum);
                inputPhone.setSelection(inputPhone.getText().toString().length());
                requestInvoice(selectedPhone);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration comes before initData so this screen is already subscribed when
        // the first request goes out.
        setContentView(R.layout.data_purchase_layout);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so events stop reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views can be changed
     * here. Only the flow-collections action is handled. On any code other than 200, old groups
     * are kept greyed out or the empty state is shown, and the payload is shown as a toast when it
     * is a non-empty message.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_FLOW_COLLECTIONS_API == event.getAction()) {
            if (event.getCode() == 200) {
                handleFlowResponse(event.getPayload());
            } else {
                if (packageGroups != null && packageGroups.size() > 0) {
                    gridAdapter.setPlaceholderMode(true);
                    hideDataList();
                } else {
                    showEmptyState();
                }
                showErrorMessage(event.getPayload() != null ? (String)event.getPayload() : "", "");
            }
        }
    }

}
