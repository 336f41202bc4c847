// Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom dialog with the caller's layout above up to
// three wheels (NumberPicker), or the library's confirm button when the caller gives no layout; columns are independent, or linked when a column's items are lists per parent item.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final LinearLayout root;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final OnOptionsSelectListener listener;
    private final int[] select;
    private List<?> items1;
    private List<?> items2;
    private List<?> items3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int[] select, int layoutRes,
                             CustomListener customListener) {
        this.listener = listener;
        this.select = select.clone();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        } else {
            // The library's own title bar: its confirm button hands the selection on and closes.
            Button submit = new Button(context);
            // Only a confirm button is built here, while the library's default bar also has a
            // cancel button and a title.
            submit.setId(android.R.id.button1);
            submit.setText("确定");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            root.addView(submit);
        }
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    OptionsPickerView.this.select[column] = newVal;
                    for (int j = column + 1; j < 3; j++) {
                        List<?> raw = j == 1 ? items2 : items3;
                        if (raw != null && !raw.isEmpty() && raw.get(0) instanceof List) OptionsPickerView.this.select[j] = 0;
                    }
                    refresh(column + 1);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        // A plain Dialog with NumberPicker wheels stands in here, while the library draws its own
        // wheel views and by default attaches them to the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    public void setPicker(List options1, List options2) {
        setNPicker(options1, options2, null);
    }

    /** Items of a later column may be flat, or lists per selected item of the column before (linked). */
    public void setPicker(List options1, List options2, List options3) {
        setNPicker(options1, options2, options3);
    }

    /**
     * Columns here become linked whenever a later column holds lists, while the library's
     * setNPicker always keeps its columns independent.
     */
    public void setNPicker(List options1, List options2, List options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        refresh(0);
    }

    private List<?> column(int i) {
        List<?> items = i == 0 ? items1 : i == 1 ? items2 : items3;
        for (int parent = 0; parent < i && items != null && !items.isEmpty() && items.get(0) instanceof List; parent++) {
            int idx = Math.min(select[parent], items.size() - 1);
            items = (List<?>) items.get(Math.max(idx, 0));
        }
        return items;
    }

    private void refresh(int from) {
        for (int i = from; i < 3; i++) {
            List<?> items = column(i);
            NumberPicker np = wheels[i];
            if (items == null || items.isEmpty()) {
                np.setVisibility(View.GONE);
                select[i] = 0;
                continue;
            }
            String[] texts = new String[items.size()];
            for (int k = 0; k < texts.length; k++) {
                Object o = items.get(k);
                texts[k] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
            }
            select[i] = Math.max(0, Math.min(select[i], texts.length - 1));
            np.setDisplayedValues(null);
            np.setMinValue(0);
            np.setMaxValue(texts.length - 1);
            np.setDisplayedValues(texts);
            np.setValue(select[i]);
            np.setVisibility(View.VISIBLE);
        }
    }

    /** Hands the current selection to the select listener. */
    public void returnData() {
        if (listener != null) listener.onOptionsSelect(select[0], select[1], select[2], root);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
