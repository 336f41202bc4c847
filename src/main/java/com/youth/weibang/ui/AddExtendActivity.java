/*
 * Edits one custom name/value item and hands it back to the launching screen as a result with
 * request code 47. onCreate runs readIntent before initView, because initView fills the two edit
 * fields and the show-for-all check from the fields that readIntent sets. The confirm button
 * checks that both trimmed fields are non-empty. It then returns name, value, type, id and
 * showforall with RESULT_OK. Type and id are passed from launch to result without change.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

public class AddExtendActivity extends BaseActivity {

    public static String key = "AddExtendActivity";

    public interface OnInfoSelectedListener {
        void onSelected(String name, String value, String itemId, int type);
    }

    private EditText nameEdit;
    private EditText valueEdit;
    private PrintCheck showForAllCheck;

    private String itemName;
    private String itemValue;
    private String itemId;
    private int type = 0;
    /**
     * Holds 0 when the show-for-all check is on and 1 when it is off; initView hides the whole
     * option row for any other value, and readIntent falls back to 1 when the extra is missing.
     */
    private int showForAll = 1;

    private void initView() {
        setHeaderText("添加自定义信息");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String value = valueEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToastText(AddExtendActivity.this,"请输入项目名称");
                    return;
                }
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showToastText(AddExtendActivity.this,"请输入项目信息");
                    return;
                }
                Intent i = new Intent();
                i.putExtra("name", name);
                i.putExtra("value", value);
                i.putExtra("type", type);
                // When the screen was opened through start, no id extra was sent, so itemId is
                // null here and so is the returned id.
                i.putExtra("id", itemId);
                // Turns the check state into the same 0/1 form that initView reads, so checked
                // gives 0 and unchecked gives 1.
                i.putExtra("showforall",showForAllCheck.isChecked()?0:1);
                setResult(Activity.RESULT_OK, i);
                AddExtendActivity.this.finishActivity();
            }
        });

        nameEdit = (EditText) findViewById(R.id.add_org_info_name);
        valueEdit = (EditText) findViewById(R.id.add_org_info_value);
        showForAllCheck = (PrintCheck) findViewById(R.id.add_org_info_pck);

        valueEdit.setText(itemValue);
        nameEdit.setText(itemName);

        // With showForAll 2, for example, the row is hidden and the check is never set, but
        // confirming still reads its current state into the result.
        if(showForAll==0||showForAll==1){
            showForAllCheck.setChecked(showForAll==0);
        }else{
            findViewById(R.id.add_org_info_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Sends no id extra; the caller must handle request code 47 in its onActivityResult to get the
     * edited item back.
     */
    public static void start(Activity activity,
                             String name,
                             String value,
                             int type,
                             int showForAll) {
        Intent i = new Intent(activity, AddExtendActivity.class);
        i.putExtra("name", name);
        i.putExtra("value", value);
        i.putExtra("type", type);
        i.putExtra("showforall",showForAll);
        activity.startActivityForResult(i, 47);
    }

    public static void startWithId(Activity activity,
                                   String name,
                                   String value,
                                   int type,
                                   String id,
                                   int showForAll) {
        Intent i = new Intent(activity, AddExtendActivity.class);
        i.putExtra("name", name);
        i.putExtra("value", value);
        i.putExtra("type", type);
        i.putExtra("id", id);
        i.putExtra("showforall",showForAll);
        activity.startActivityForResult(i, 47);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            this.itemName = intent.getStringExtra("name");
            this.itemValue = intent.getStringExtra("value");
            this.type = intent.getIntExtra("type", 0);
            this.itemId = intent.getStringExtra("id");
            this.showForAll = intent.getIntExtra("showforall",1);
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_org_custominfo);

        // This must run before initView, which copies itemName, itemValue and showForAll into the
        // views.
        readIntent(getIntent());

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard using the name field's window token, so the keyboard does not
        // stay open after the screen leaves.
        AppNavigator.hideSoftInput(this, nameEdit.getWindowToken());
    }

}
