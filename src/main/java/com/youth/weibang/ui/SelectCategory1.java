/*
 * Picks a friend category and returns its id and name to the caller of launch, which starts it
 * with request code 27. onCreate loads categories from the local database and finds the id of the
 * category named "我的好友". That id goes to the adapter along with the list, so loadCategories must
 * run before initViews. New categories are requested through a dialog, and a successful
 * WB_ADD_CATEGORY event selects the returned id and reloads the list.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectCategoryAdapter;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择分组
 *
 * 调用方式 startActivityForResult(intent, requestCode);
 * 其中，requestCode=27
 *
 * 请在onActivityResult中，取出intent数据，比如：
 * intent.getExtra("cid")为Category_Id
 * intent.getExtra("cname")为Category_Name
 */
public class SelectCategory1 extends BaseActivity {

	public static final String TAG = "SelectCategory1";
	
	/** 好友分组 */
	private List<CategoryListDef> categories = null;
	/**
	 * Id of the first category named "我的好友"; stays empty if no category has that name.
	 */
	private String friendCategoryId = "";

	/** 好友分组列表 */
	private ListView listView;
	
	/** 好友分组适配器 */
	private SelectCategoryAdapter categoryAdapter;
	
	/** 添加分组按钮 */
	private PrintButton addButton;
	
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_category_listview);
        
        EventBus.getDefault().register(this);
        
        loadCategories();
        
        initViews();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加载分组
     */
    private void loadCategories() {
		// 查找好友分组
		categories = CategoryListDef.getDbCategoryList();
		for (CategoryListDef c : categories) {
			if (TextUtils.equals(c.getCategoryName(), "我的好友")) {
				friendCategoryId = c.getCategoryId();
				break;
			}
		}
	}

    /**
     * 选择分组
     * @param act
     */
    public static void launch(Activity act) {
    	Intent intent = new Intent(act , SelectCategory1.class);
    	act.startActivityForResult(intent, 27);
    }
    
    
    private void initViews() {
    	setHeaderText("选择分组");
    	showHeaderBackBtn(true);
    	setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a selected category with a non-empty id is returned, as "cid" and "cname".
				// Otherwise a toast asks for a choice and the screen stays open.
				CategoryListDef category = categoryAdapter.getSelectedCategory();
				if (category != null && !TextUtils.isEmpty(category.getCategoryId())) {
					Intent intent = new Intent();
					intent.putExtra("cid", category.getCategoryId());
					intent.putExtra("cname", category.getCategoryName());
					setResult(Activity.RESULT_OK, intent);
					finishActivity();
				} else {
					ToastUtils.showToastText(SelectCategory1.this, "请选择分组");
				}
			}
		});
    	
    	listView = (ListView) findViewById(R.id.select_group_listview);
    	addButton = (PrintButton) findViewById(R.id.select_category_add_btn);
    	categoryAdapter = new SelectCategoryAdapter(this,
    			categories,
    			friendCategoryId);
    	listView.setAdapter(categoryAdapter);
    	addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCreateCategoryDialog();
			}
		});
    }
    

    /**
     * 显示创建分组的对话框
     */
    private void showCreateCategoryDialog() {
    	// The click callback receives a view, and only an EditText's text is sent to
    	// ChatApiHelper.addCategory under the current uid, without trimming.
    	DialogUtil.showLimitedEditTextDialog(SelectCategory1.this, 
    			"确定", 
    			"创建分组", 
    			"", 
    			"请输入分组名称", 
    			null, 
    			20, 
    			new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v != null && v instanceof EditText) {
							EditText et = (EditText) v;
							ChatApiHelper.addCategory(getMyUid(), et.getText().toString()
									);
						}
					}
				},
				null);
    }


    /**
     * A failed creation shows the message for the event's key with an empty fallback. On 200 the
     * returned id is selected first, and then the list is reread from the database and handed to
     * the adapter.
     */
    public void onEventMainThread(WbEvent event) {
    	if (WbEvent.ActionType.WB_ADD_CATEGORY == event.getAction()) {
    		
    		if (event.getCode() != 200) {
    			ToastUtils.showToastObjectWithFallback(SelectCategory1.this, event.getKey(), "");
    		} else {
    			if (event.getPayload() != null) {
    				String cid = (String) event.getPayload(); 
    				if (!TextUtils.isEmpty(cid)) {
    					categoryAdapter.setSelectedCategoryId(cid);
    				}
    			}
    			categories = CategoryListDef.getDbCategoryList();
    			categoryAdapter.setCategories(categories);
    		}
    		
	
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Hides the soft keyboard whenever the screen is paused.
    	AppNavigator.hideCurrentSoftInput(this);
    }
  
}
