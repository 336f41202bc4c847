/*
 * Lists hobbies fetched from the server and lets the user mark one, with the value from the hobby
 * extra preselected. onCreate registers with EventBus, requests the list through
 * ApiManager.fetchHobbyList and shows a progress dialog. On the WB_GET_HOBBY_LIST reply,
 * onEventMainThread dismisses that dialog and wraps each HobbyListDef in a HobbyItem for
 * ChoicePreferencelvAdapter. The preselected name is kept in the adapter's static selectedHobby
 * field, which every instance shares. addpreference opens a dialog whose two buttons only close
 * it.
 */
package com.youth.weibang.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ChoicePreferencelvAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ProgressDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChoicePreferenceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public String TAG = "ChoicePreferenceActivity";

    private ListView listView;
    private Dialog addDialog;


    private ChoicePreferencelvAdapter adapter = null;
    private ProgressDialogHelper loadingHelper = new ProgressDialogHelper();

    /**兴趣Item*/
    public class HobbyItem {
        boolean selected;
        HobbyListDef hobby;

        public HobbyListDef getHobby() {
            return hobby;
        }

        public void setHobby(HobbyListDef hobby) {
            this.hobby = hobby;
        }

        public void setSelected(boolean b) {
            selected = b;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Public with a single View parameter, which is the form an android:onClick layout attribute
     * calls. Both dialog buttons send their clicks to onClick below, and each call replaces
     * addDialog with a new dialog.
     */
    public void addpreference(View view){
        addDialog = new Dialog(this, R.style.Dialog);
        addDialog.setContentView(R.layout.dialog_add_preference);
        addDialog.show();
        Button cancle = (Button)addDialog.findViewById(R.id.dialog_is_show_cancel_btn);
        Button ensure = (Button)addDialog.findViewById(R.id.dialog_is_show_sure_btn);
        cancle.setOnClickListener(this);
        ensure.setOnClickListener(this);
    }
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choicepreference);
        setHeaderText("");
        showHeaderBackBtn(true);
        this.listView = (ListView) this.findViewById(R.id.choicepreference_lv);
        listView.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
        // The request is made before the loading dialog is shown; the reply event dismisses the
        // dialog.
        ApiManager.fetchHobbyList("", "");
        loadingHelper.show(this, "", true);

        String hobby = getIntent().getStringExtra("hobby");
        // Stored on the adapter class before the list arrives, so the reply handler can compare
        // each hobby name with it.
        ChoicePreferencelvAdapter.selectedHobby = hobby;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {

        // Both buttons only dismiss the dialog; nothing is added to the list.
        switch (v.getId()) {
            //添加兴趣取消按钮
            case R.id.dialog_is_show_cancel_btn:
                addDialog.dismiss();
                break;

            //添加兴趣确定按钮
            case R.id.dialog_is_show_sure_btn:
                addDialog.dismiss();
                break;
        }
    }

    public void onEventMainThread(WbEvent event) {

        // Events are ignored unless this activity is AppContext.currentActivity. A reply that
        // arrives while another screen is in front is dropped, and the loading dialog is left
        // showing.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_GET_HOBBY_LIST == event.getAction()) {
            loadingHelper.dismiss();
            // Code 200 builds the list, code 1 shows a toast, and any other code only dismisses
            // the loading dialog.
            switch (event.getCode()) {
                case 200:

                    try {
                        List<HobbyListDef> list = null;
                        // The payload is used only if it is a List. A missing or empty list leaves
                        // the view without an adapter.
                        if (event.getPayload() != null && event.getPayload() instanceof List) {
                            list = (List<HobbyListDef>) event.getPayload();
                        }
                        if (list != null && list.size() > 0) {
                            ArrayList<HobbyItem> data = new ArrayList<HobbyItem>();
                            adapter = new ChoicePreferencelvAdapter(this);
                            for (HobbyListDef def : list) {
                                HobbyItem item = new HobbyItem();
                                // An item starts selected only when its hobby name exactly equals
                                // the preselected value.
                                if(ChoicePreferencelvAdapter.selectedHobby.equals(def.getHobbyName())){
                                    item.setSelected(true);
                                }else{
                                    item.setSelected(false);
                                }
                                item.setHobby(def);
                                data.add(item);
                            }
                            adapter.setItems(data);
                            listView.setAdapter(adapter);
                        }
                    }catch (Exception e){
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case 1:
                    ToastUtils.showToastText(this, "");
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.choicepreference_item_cb);
        // Only a row whose checkbox is unchecked triggers adapter.select, so tapping the checked
        // row changes nothing. Taps before the list loads are ignored because adapter is still
        // null.
        if (!checkBox.isChecked() && adapter != null) {
            adapter.select(position);
        }
    }
}
