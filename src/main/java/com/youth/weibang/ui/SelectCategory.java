/*
 * Lets the user choose which friend category a contact goes into, and create new categories on the
 * spot. readArgs takes the contact uid, the notify fields and the current category id from the
 * intent and loads categories from the local database. If no id is given it falls back to the
 * category named "我的好友". initViews builds the adapter from that state, so readArgs runs first. OK
 * finishes either at once or after a confirmation, returning the selection plus the passed-in
 * fields. New categories go to the server, and a successful WB_ADD_CATEGORY event reloads and
 * reselects.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ListViewSelectCategoryAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择分组
 */
public class SelectCategory extends BaseActivity {

	public static final String TAG = "SelectCategory";

	/** 好友分组列表 */
	private ListView listView;

	/** 好友分组适配器 */
	private ListViewSelectCategoryAdapter categoryAdapter;

	/** 好友分组列表缓存 */
	private List<CategoryListDef> categories;

	/** 被选中的分组CID */
	private String categoryId;

	/** 创建分组对话框 */
	private CustomDialog dialog;

	/** 创建分组 - 确认按钮 */
	private Button sureButton;

	/** 创建分组 - 取消按钮 */
	private Button cancelButton;

	/** 创建分组 - 分组名称 */
	private EditText inputEditText;

	/** 最近一次输入的分组名称 */
	CharSequence lastText;
	/**
	 * Cursor range captured in afterTextChanged, used to cut the character typed past the limit.
	 */
	int selectionStart;
	int selectionEnd;

	/** 添加分组按钮 */
	private PrintButton addButton;


	/** 被移动的好友UID */
	private String targetUid = "";

	/** 加好友的 notify type */
	private int notifyType = 0;

	/** 加好友的 notify id */
	private String notifyId = "";



    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_category_listview);

        EventBus.getDefault().register(this);

		readArgs();

		initViews();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * The loading dialog is dismissed for every reply code. Only code 200 reloads the categories
     * from the database and, when the payload is a non-empty String id, selects the new category.
     */
    public void onEventMainThread(WbEvent event) {
    	if (WbEvent.ActionType.WB_ADD_CATEGORY == event.getAction()) {
    		loadingDialog.dismiss();
			switch (event.getCode()) {
				case 200:
					String cid = "";
					if (event.getPayload() != null && event.getPayload() instanceof String) {
						cid = (String) event.getPayload();
					}

					// loadCategories replaces the list object, so it has to be handed to the
					// adapter again before the refresh.
					loadCategories();
					categoryAdapter.setCategories(categories);

					if (!TextUtils.isEmpty(cid)) {
						categoryAdapter.setSelectedCategoryId(cid);
					}

					categoryAdapter.notifyDataSetChanged();

					break;
			}
		}
	}

    private void initViews() {
    	showHeaderBackBtn(true);
    	setHeaderText("选择分组");
    	setsecondImageView(R.string.wb_title_ok, okListener);

    	// Built from the state readArgs prepared, with the incoming or default category id set as
    	// the selection.
    	categoryAdapter = new ListViewSelectCategoryAdapter(this, categories);
    	categoryAdapter.setSelectedCategoryId(categoryId);

		listView = (ListView) findViewById(R.id.select_group_listview);
		listView.setAdapter(categoryAdapter);

		addButton = (PrintButton) findViewById(R.id.select_category_add_btn);

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCreateCategoryDialog();
			}
		});
    }

    private View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With a notify id present the result goes straight back. Otherwise the user first
			// confirms moving the contact into the selected category, which is named in the
			// dialog.
			if (!TextUtils.isEmpty(notifyId)) {
				finishWithSelection();
			} else {
				String content = "确认将TA移动至【" + categoryAdapter.getSelectedCategoryName() + "】";
				DialogUtil.showNormalTextDialog(SelectCategory.this, "温馨提示", content, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishWithSelection();
					}
				});
			}

		}
	};

	/**
	 * Returns the selected id together with the uid, notify type and notify id read in readArgs.
	 * With nothing selected it toasts and stays open.
	 */
	private void finishWithSelection() {
		String id = categoryAdapter.getSelectedCategoryId();
		if (!TextUtils.isEmpty(id)) {
			Intent intent = new Intent();
			intent.putExtra("cid", id);
			intent.putExtra("uid", targetUid);
			intent.putExtra("notifytype", notifyType);
			intent.putExtra("notifyid", notifyId);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			ToastUtils.showToastText(SelectCategory.this, "请选择分组");
		}
	}

    private void readArgs() {

    	Intent intent = getIntent();

    	if (intent != null) {
    		this.targetUid = intent.getStringExtra("uid");
    		this.notifyType = intent.getIntExtra("notifytype", 0);
    		this.notifyId = intent.getStringExtra("notifyid");
    		this.categoryId = intent.getStringExtra("cid");
    	}

		loadCategories();

		// Without an incoming id, the first category named "我的好友" becomes the default. If no
		// category has that name, categoryId stays empty.
		if (TextUtils.isEmpty(categoryId)) {
			for (CategoryListDef c : categories) {
				if (TextUtils.equals(c.getCategoryName(), "我的好友")) {
					this.categoryId = c.getCategoryId();
					break;
				}
			}

		}
	}

	private void loadCategories() {
		categories = CategoryListDef.getDbCategoryList();
	}


	private WaitingDialogHelper loadingDialog;

    /**
     * 显示创建分组的对话框
     */
    private void showCreateCategoryDialog() {
    	// The dialog is shown first, and then its window content is replaced, so the widgets below
    	// are looked up in that window.
    	dialog = new CustomDialog(SelectCategory.this);
		dialog.show();

		Window heightWindow = dialog.getWindow();
		heightWindow.setContentView(R.layout.dialog_normal_edit_text);

		TextView headerTextView = (TextView) heightWindow
				.findViewById(R.id.dialog_normal_edit_text_header);
		headerTextView.setText("创建分组");

		final TextView countText = (TextView) heightWindow.findViewById(R.id.dialog_normal_edit_text_lb_tv);
		inputEditText = (EditText) heightWindow.findViewById(R.id.dialog_normal_edit_text_editer);
		// Consumes the Done action and the Enter key, so neither triggers a default editor action.
		// The name is submitted only through the sure button.
		inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				} else if (event != null) {
					if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
						return true;
					}
				}

				return false;
			}
		});

		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				lastText = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many of 20 characters remain. Past 20 it deletes the character before
				// the cursor and restores the cursor. For example, a 21st character typed with the
				// cursor at 21 deletes range 20–21 and puts the cursor back at 20. The setText
				// call re-enters this watcher, which then finds 20 characters and deletes nothing.
				int max = 20; // 限制的字数
				int len = max - inputEditText.length();
				countText.setText("" + len);

				selectionStart = inputEditText.getSelectionStart();
				selectionEnd = inputEditText.getSelectionEnd();

				if (lastText.length() > max) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					inputEditText.setText(s);
					inputEditText.setSelection(tempSelection);
				}
			}
		});

		sureButton = (Button) heightWindow.findViewById(R.id.dialog_normal_edit_text_sure_btn);
		cancelButton = (Button) heightWindow.findViewById(R.id.dialog_normal_edit_text_cancel_btn);

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.debug(TAG,"sure button clicked");

				String categoryName = inputEditText.getText().toString();

				// Trims leading and then trailing spaces but never below one character. "  ab "
				// becomes "ab", while "   " ends as a single space; an empty name is sent as it
				// is.
				while (categoryName.startsWith(" ")) {
					if (categoryName.length() >= 2) {
						categoryName = categoryName.substring(1);
					} else {
						break;
					}
				}

				while (categoryName.endsWith(" ")) {
					if (categoryName.length() >= 2) {
						categoryName = categoryName.substring(0, categoryName.length() - 1);
					} else {
						break;
					}
				}

				// The reply arrives as WB_ADD_CATEGORY, whose handler dismisses the loading dialog
				// opened here.
				ApiManager.addCategory(categoryName);

				loadingDialog = new WaitingDialogHelper(SelectCategory.this, "创建分组中...");
				loadingDialog.show();

				dialog.cancel();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.debug(TAG,"cancel button clicked");
				dialog.cancel();
			}
		});
    }

}
