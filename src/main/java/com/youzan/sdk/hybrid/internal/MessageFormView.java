/*
 * Builds a vertical form of message inputs from GoodsMessageModel entries and collects their
 * values as a JSON array string. populate clears the layout; then, for each model, it adds a
 * divider and an item chosen by the model's type string. Image items get this form's requestId and
 * the current dispatcher. A picker result comes back through handleResult, which matches the
 * request code against requestId and passes the Uri to every image item. setDispatcher and reset
 * pass on to the matching children in the same way.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.sdk.Utils;
import com.youzan.sdk.model.goods.GoodsMessageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class MessageFormView extends LinearLayout {

    /**
     * Generated once per form in init; every image item in the form shares it, so telling those
     * items apart is left to the items themselves.
     */
    private Integer requestId;

    private DispatcherContract.JsDispatcher dispatcher;

    public MessageFormView(Context context) {
        super(context);
        this.init(context);
    }

    public MessageFormView(Context context, List<GoodsMessageModel> list) {
        super(context);
        this.init(context);
        this.populate(context, list);
    }

    /**
     * Only FormItem children count, so dividers are skipped. Items whose checkInput returns false
     * are left out, and empty values become "". For example, three items where the second fails
     * give a two-entry list.
     */
    private List<String> getMessageList() {
        int count = this.getChildCount();
        List<String> ret = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if (view instanceof FormItem) {
                FormItem item = (FormItem) view;
                if (item.checkInput()) {
                    String value = item.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    ret.add(value);
                }
            }
        }
        return ret;
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);
        this.requestId = Utils.generateRequestId();
    }

    private FormItem createItemView(Context context, @NonNull GoodsMessageModel model) {
        String type = model.getType();
        String label = model.getName();
        // Any positive value turns the flag on; zero or negative turns it off.
        boolean multipleLines = model.getMultiple() > 0;
        boolean required = model.getRequired() > 0;
        FormItem item;

        if ("date".equals(type)) {
            item = new DateFormItem(context);
        } else if ("email".equals(type)) {
            item = new EmailFormItem(context);
        } else if ("id_no".equals(type)) {
            item = new IdNoFormItem(context);
        } else if (TelInputField.MESSAGE_TYPE.equals(type)) {
            item = new TelInputField(context);
        } else if ("image".equals(type)) {
            item = new ImageFormItem(context);
        } else if (TextInputField.MESSAGE_TYPE.equals(type)) {
            item = new TextInputField(context);
        } else if (TimeInputField.MESSAGE_TYPE.equals(type)) {
            item = new TimeInputField(context);
        } else {
            // Any type not listed above, including null, falls back to a plain text field.
            item = new TextInputField(context);
        }

        item.configure(label, multipleLines, required);

        // The dispatcher is read at creation time; setDispatcher also passes it to image items
        // that were already built.
        if (item instanceof ImageFormItem) {
            ImageFormItem imageItem = (ImageFormItem) item;
            imageItem.setRequestCode(requestId);
            imageItem.setDispatcher(dispatcher);
        }

        return item;
    }

    private void populate(Context context, List<GoodsMessageModel> list) {
        // Clearing first makes setGoodsMessages replace the form rather than append to it.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }

        // A null list leaves the form empty, so hasMessages returns false.
        if (list == null) {
            return;
        }

        for (GoodsMessageModel model : list) {
            FormItem item = createItemView(context, model);

            // A divider goes before each item, so children alternate divider and item, starting
            // with a divider above the first item.
            View divider = new View(context);
            divider.setBackgroundColor(0xffe5e5e5);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, Dimens.DimenUtils.PX_DIVIDER_DP
            );
            divider.setLayoutParams(params);
            this.addView(divider);
            if (item != null) {
                this.addView(item);
            }
        }
    }

    public String getMessages() {
        List<String> list = getMessageList();
        // getMessageList never returns null; null is returned here when no item passed its check,
        // rather than the string "[]".
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (String str : list) {
                array.put(str);
            }
            return array.toString();
        }
        return null;
    }

    public void reset() {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if (view instanceof FormItem) {
                ((FormItem) view).reset();
            }
        }
    }

    public void setDispatcher(DispatcherContract.JsDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof ImageFormItem) {
                ((ImageFormItem) view).setDispatcher(dispatcher);
            }
        }
    }

    public void setGoodsMessages(List<GoodsMessageModel> messageModels) {
        populate(getContext(), messageModels);
    }

    public boolean handleResult(int requestCode, Uri uri) {
        // Unboxes requestId, which init always sets, and compares it with the code of the incoming
        // result.
        if (requestCode == this.requestId) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view instanceof ImageFormItem) {
                    ((ImageFormItem) view).onImagePicked(uri);
                }
            }
            // Returns true whenever the code matches, even if no image item took the Uri, so the
            // caller treats the result as handled.
            return true;
        }
        return false;
    }

    /**
     * Counts dividers too, so any non-empty model list makes this true.
     */
    public boolean hasMessages() {
        return this.getChildCount() > 0;
    }
}
