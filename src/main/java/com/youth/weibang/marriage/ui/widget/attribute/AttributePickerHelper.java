/*
 * Turns an attribute's selection rule into a wheel picker that edits one EditMarriageUserAttribute
 * shown in an ExpandableCategoryAdapter. Each show method first builds PickerItem lists from the
 * rule: plain strings, key/value HashTable pairs, or numeric min/max/skip ranges. It then
 * preselects the wheels from the rule's current or default value and builds the shared static
 * pickerView with a custom layout; the add button calls returnData and the cancel button clears or
 * hides the value. The select listener writes the pick into the rule's current fields and into the
 * joined attrValue, refreshes the adapter, and raises the static dataChanged flag when attrValue
 * changed. Two dispatchers route standard and dynamic switch rules to one-, two- or three-wheel
 * variants by option count.
 */
package com.youth.weibang.marriage.ui.widget.attribute;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.weibang.swaggerclient.model.EditAttributeDynamicSwitchRule;
import com.example.weibang.swaggerclient.model.EditAttributeRangeRule;
import com.example.weibang.swaggerclient.model.EditAttributeStandardSwitchRule;
import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.HashTable;
import com.example.weibang.swaggerclient.model.SelectRuleNumber;
import com.example.weibang.swaggerclient.model.SelectRuleObject;
import com.example.weibang.swaggerclient.model.SelectRuleString;
import com.youth.weibang.R;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.marriage.internal.message.PickerItem;
import com.youth.weibang.marriage.ui.adapter.ExpandableCategoryAdapter;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CityPickerHelper;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members. Every show call builds a new picker into pickerView, so the state
 * that lasts lives in the attribute objects passed in and in the two static fields.
 */
public class AttributePickerHelper {

    // set when the user changed an attribute through a picker
    public static boolean dataChanged = false;

    /**
     * Holds the picker from the most recent show call. The cancel and add handlers read this field
     * when they are clicked rather than a captured local, so they always act on whichever picker
     * was built last.
     */
    static OptionsPickerView pickerView;

    /**
     * notified when the company attribute was picked or hidden
     */
    public interface AttributeChangeListener {
        /**
         * The company picker calls this after a key is picked and after its hide button is
         * pressed. On the pick path it runs before isHide is reset to 0 and before the adapter
         * refresh; on the hide path it runs after both.
         */
        void onAttributeChanged();
    }

    /**
     * chooses the standard switch picker by the number of options.
     */
    public static void showStandardSwitchPicker(
            Context context, EditMarriageUserAttribute attribute, int position,
            ExpandableCategoryAdapter adapter) {
        // Counts other than 1, 2 or 3 open no picker. The chosen method reads that many options by
        // index, so the triple picker needs at least three options for its get(2).
        int optionSize = attribute.getAttrStandardSwitchRule().getOptions().size();
        if (optionSize == 1) {
            showSingleStringPicker(context, attribute, position, adapter);
        } else if (optionSize == 2) {
            showDoubleStringPicker(context, attribute, position, adapter);
        } else if (optionSize == 3) {
            showTripleStringPicker(context, attribute, position, adapter);
        }
    }

    /**
     * Shows three independent string wheels, one per standard-switch option, and joins the three
     * picks into attrValue with the rule's connectSign. For example, picks "A", "B", "C" with
     * connectSign "/" give "A/B/C".
     */
    public static void showTripleStringPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final EditAttributeStandardSwitchRule attrStandardSwitchRule = attribute.getAttrStandardSwitchRule();
        final List<SelectRuleString> options = attrStandardSwitchRule.getOptions();
        final String connectSign = attrStandardSwitchRule.getConnectSign();
        // The item lists are built once, before the builder, so the listener can map the wheel
        // indices it receives back to strings from the same lists.
        final List<PickerItem> firstItems = buildStringItems(options.get(0).getSelects());
        final List<PickerItem> secondItems = buildStringItems(options.get(1).getSelects());
        final List<PickerItem> thirdItems = buildStringItems(options.get(2).getSelects());
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The old value is captured before anything is written, so the comparison below
                // detects a real change. Re-picking the same three strings leaves dataChanged as
                // it was.
                String oldAttrValue = attribute.getAttrValue();
                String first = firstItems.get(options1).getPickerViewText();
                String second = secondItems.get(option2).getPickerViewText();
                String third = thirdItems.get(options3).getPickerViewText();
                //when choose it need set curValue and change the attribute's value
                attribute.getAttrStandardSwitchRule().getOptions().get(0).setCurValue(first);
                attribute.getAttrStandardSwitchRule().getOptions().get(1).setCurValue(second);
                attribute.getAttrStandardSwitchRule().getOptions().get(2).setCurValue(third);
                // attrValue is only the joined display text. The per-option curValue set just
                // above is what findSelectedStringIndex reads to preselect the wheels the next
                // time this picker opens.
                attribute.setAttrValue(first + connectSign + second + connectSign + third);
                // Refreshing the adapter makes the list row redraw with the new attrValue. The
                // change flag is checked after the refresh and does not depend on it.
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
            }
        })
                .setSelectOptions(findSelectedStringIndex(options.get(0)),
                        findSelectedStringIndex(options.get(1)),
                        findSelectedStringIndex(options.get(2)))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own tv_add and tv_cancel views, so both
                        // buttons are wired here and nothing is saved unless tv_add is pressed.
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel clears attrValue and every option's curValue, so the next
                                // open falls back to each option's defaultValue. Clearing does not
                                // raise dataChanged.
                                attribute.setAttrValue("");
                                attribute.getAttrStandardSwitchRule().getOptions().get(0).setCurValue("");
                                attribute.getAttrStandardSwitchRule().getOptions().get(1).setCurValue("");
                                attribute.getAttrStandardSwitchRule().getOptions().get(2).setCurValue("");
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel positions to the select
                                // listener above, which writes the value. This listener does not
                                // close the picker, so dismiss must follow here.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                }).build();

        // The picker is always built but only shown when all three lists have items. With any
        // empty select list nothing appears and the attribute keeps its value.
        if (firstItems != null && firstItems.size() > 0
                && secondItems != null && secondItems.size() > 0
                && thirdItems != null && thirdItems.size() > 0) {
            // setNPicker gives non-linked wheels: each wheel keeps its own fixed list whatever the
            // other wheels show.
            pickerView.setNPicker(firstItems, secondItems, thirdItems);
            pickerView.show();
        }
    }

    /**
     * Shows a single wheel over option 0 of the standard rule. attrValue becomes the picked string
     * itself, with no connect sign.
     */
    public static void showSingleStringPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final List<SelectRuleString> options = attribute.getAttrStandardSwitchRule().getOptions();
        final List<PickerItem> items = buildStringItems(options.get(0).getSelects());
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oldAttrValue = attribute.getAttrValue();
                // The wheel index maps straight into items, which buildStringItems filled in the
                // same order as the option's selects.
                String result = items.get(options1).getPickerViewText();
                attribute.getAttrStandardSwitchRule().getOptions().get(0).setCurValue(result);
                attribute.setAttrValue(result);
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
            }
        })
                .setSelectOptions(findSelectedStringIndex(options.get(0)))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The prompt text is set only when the attribute has one. The view's
                        // visibility is left as the layout defines it, unlike the object and
                        // company pickers, which force it visible.
                        TextView tvAttrPromptText = (TextView) v.findViewById(R.id.tv_attrPromptText);
                        if (!TextUtils.isEmpty(attribute.getAttrPromptText())) {
                            tvAttrPromptText.setText(attribute.getAttrPromptText());
                        }
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        // Required attributes (isMust == 1) hide the cancel button, so their value
                        // can be changed here but not cleared.
                        tvCancel.setVisibility(attribute.getIsMust() == 1 ? View.GONE : View.VISIBLE);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing empties both attrValue and option 0's curValue, so the
                                // next open preselects defaultValue.
                                attribute.setAttrValue("");
                                attribute.getAttrStandardSwitchRule().getOptions().get(0).setCurValue("");
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                }).build();

        // An empty select list leaves the picker built but not shown.
        if (items != null && items.size() > 0) {
            pickerView.setPicker(items);
            pickerView.show();
        }
    }

    /**
     * Shows two independent string wheels from options 0 and 1 and stores first + connectSign +
     * second as attrValue, while each option keeps its own curValue.
     */
    public static void showDoubleStringPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final EditAttributeStandardSwitchRule attrStandardSwitchRule = attribute.getAttrStandardSwitchRule();
        final List<SelectRuleString> options = attrStandardSwitchRule.getOptions();
        final String connectSign = attrStandardSwitchRule.getConnectSign();
        final List<PickerItem> firstItems = buildStringItems(options.get(0).getSelects());
        final List<PickerItem> secondItems = buildStringItems(options.get(1).getSelects());
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The value before the pick is kept so that choosing the same pair does not raise
                // dataChanged.
                String oldAttrValue = attribute.getAttrValue();
                String first = firstItems.get(options1).getPickerViewText();
                String second = secondItems.get(option2).getPickerViewText();
                //when choose it need set curValue and change the attribute's value
                attribute.getAttrStandardSwitchRule().getOptions().get(0).setCurValue(first);
                attribute.getAttrStandardSwitchRule().getOptions().get(1).setCurValue(second);
                attribute.setAttrValue(first + connectSign + second);
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
            }
        })
                .setSelectOptions(findSelectedStringIndex(options.get(0)),
                        findSelectedStringIndex(options.get(1)))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel empties attrValue and both curValues, so both wheels
                                // return to their defaults on the next open.
                                attribute.setAttrValue("");
                                attribute.getAttrStandardSwitchRule().getOptions().get(0).setCurValue("");
                                attribute.getAttrStandardSwitchRule().getOptions().get(1).setCurValue("");
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                }).build();

        // Both lists must be non-empty before the picker is shown.
        if (firstItems != null && firstItems.size() > 0
                && secondItems != null && secondItems.size() > 0) {
            // Passing null as the third list makes the picker show only two wheels.
            pickerView.setNPicker(firstItems, secondItems, null);
            pickerView.show();
        }
    }

    /**
     * Shows one wheel over option 0 of the object rule. The wheel lists each HashTable's value,
     * but attrValue and curKey store the key, which the listener reads from the item's subtext.
     */
    public static void showObjectPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final SelectRuleObject attrObjectSwitchRule = attribute.getAttrObjectSwitchRule().getOptions().get(0);
        // buildHashTableItems copies each pair's value into text and its key into subtext, in the
        // order of the selects list.
        final List<PickerItem> items = buildHashTableItems(attrObjectSwitchRule.getSelects());
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oldAttrValue = attribute.getAttrValue();
                // The stored result is the key, not the label shown on the wheel, so attrValue for
                // this kind of attribute holds a key.
                String result = items.get(options1).getSubtext();
                attribute.setAttrValue(result);
                attribute.getAttrObjectSwitchRule().getOptions().get(0).setCurKey(result);
                // The action is looked up by the same wheel index in the rule's selects; this
                // works because the items were built in that order. A non-null action goes to
                // AppNavigator with the context cast to Activity, so the context must be an
                // Activity whenever any select carries an action.
                String action = attribute.getAttrObjectSwitchRule().getOptions().get(0).getSelects().get(options1).getAction();
                if (null != action) {
                    AppNavigator.handleWbAction((Activity) context, action);
                }
                // The navigation call runs before the adapter refresh and before the change check.
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
            }
        })
                .setSelectOptions(findSelectedObjectIndex(attrObjectSwitchRule))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Unlike the single string picker, the prompt view here is also made
                        // visible when a prompt exists.
                        TextView tvAttrPromptText = (TextView) v.findViewById(R.id.tv_attrPromptText);
                        if (!TextUtils.isEmpty(attribute.getAttrPromptText())) {
                            tvAttrPromptText.setText(attribute.getAttrPromptText());
                            tvAttrPromptText.setVisibility(View.VISIBLE);
                        }
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        // The cancel button is relabelled "清除" and empties both attrValue and
                        // curKey, so the next open preselects defaultKey.
                        tvCancel.setText("清除");
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                attribute.setAttrValue("");
                                attribute.getAttrObjectSwitchRule().getOptions().get(0).setCurKey("");
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .build();

        // The picker is shown only when the object rule has at least one select.
        if (items != null && items.size() > 0) {
            pickerView.setPicker(items);
            pickerView.show();
        }
    }

    /**
     * Shows two number wheels for a lower and an upper bound. If the lower pick exceeds the upper
     * one, a toast is shown and the picker stays open.
     */
    public static void showRangePicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final EditAttributeRangeRule attrRangeRule = attribute.getAttrRangeRule();
        final SelectRuleNumber lessRangeSelectRule = attrRangeRule.getLessRangeSelectRule();
        final SelectRuleNumber moreRangeSelectRule = attrRangeRule.getMoreRangeSelectRule();
        final String connectSign = attrRangeRule.getConnectSign();
        // Each bound has its own SelectRuleNumber, so min, max, skip and unit can differ between
        // the two wheels.
        final List<PickerItem> firstItems = buildNumberItems(lessRangeSelectRule);
        final List<PickerItem> secondItems = buildNumberItems(moreRangeSelectRule);
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oldAttrValue = attribute.getAttrValue();
                // The unit is removed so the rest can be parsed: "160cm" with unit "cm" becomes
                // "160". Integer.valueOf then needs what remains to be a plain integer.
                String first = firstItems.get(options1).getPickerViewText().replace(lessRangeSelectRule.getUnit(), "");
                String second = secondItems.get(option2).getPickerViewText().replace(moreRangeSelectRule.getUnit(), "");
                // Example: lower 170 and upper 160 give 170 > 160, so the toast is shown and the
                // method returns before anything is written and without dismissing. Equal bounds
                // such as 160 and 160 pass.
                if (Integer.valueOf(first) > Integer.valueOf(second)) {
                    ToastUtils.showToastText(context, "范围选择有误");
                    return;
                }
                //when choose it need set curValue and change the attribute's value
                attribute.getAttrRangeRule().getLessRangeSelectRule().setCurValue(Integer.valueOf(first));
                attribute.getAttrRangeRule().getMoreRangeSelectRule().setCurValue(Integer.valueOf(second));
                // attrValue keeps the units, for example "150cm" + connectSign + "170cm", while
                // the curValues store the bare integers 150 and 170.
                attribute.setAttrValue(firstItems.get(options1).getPickerViewText() + connectSign + secondItems.get(option2).getPickerViewText());
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
                // The dismiss lives here rather than in the add handler, so only a valid range
                // closes the picker.
                pickerView.dismiss();
            }
        })
                .setSelectOptions(
                        findNumberIndex(lessRangeSelectRule),
                        findNumberIndex(moreRangeSelectRule))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                attribute.setAttrValue("");
                                // Both curValues are set to null so findNumberIndex falls back to
                                // each bound's defaultValue on the next open.
                                attribute.getAttrRangeRule().getLessRangeSelectRule().setCurValue(null);
                                attribute.getAttrRangeRule().getMoreRangeSelectRule().setCurValue(null);
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No dismiss follows returnData here; the listener closes the
                                // picker only when the range is valid.
                                pickerView.returnData();
                            }
                        });
                    }
                }).build();

        // Both bound lists must have items before the picker is shown.
        if (firstItems != null && firstItems.size() > 0
                && secondItems != null && secondItems.size() > 0) {
            pickerView.setNPicker(firstItems, secondItems, null);
            pickerView.show();
        }
    }

    public static void showDynamicSwitchPicker(
            Context context, EditMarriageUserAttribute attribute, int position,
            ExpandableCategoryAdapter adapter) {
        // Routes dynamic switch rules, whose options are numeric, to one-, two- or three-wheel
        // number pickers by option count. Other counts open nothing.
        int optionSize = attribute.getAttrDynamicSwitchRule().getOptions().size();
        if (optionSize == 1) {
            showSingleNumberPicker(context, attribute, position, adapter);
        } else if (optionSize == 2) {
            showDoubleNumberPicker(context, attribute, position, adapter);
        } else if (optionSize == 3) {
            showTripleNumberPicker(context, attribute, position, adapter);
        }
    }

    /**
     * Shows one number wheel over option 0 of the dynamic rule. curValue gets the bare integer and
     * attrValue gets the wheel text with its unit.
     */
    public static void showSingleNumberPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final List<SelectRuleNumber> options = attribute.getAttrDynamicSwitchRule().getOptions();
        final List<PickerItem> items = buildNumberItems(options.get(0));
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oldAttrValue = attribute.getAttrValue();
                // For example "30kg" with unit "kg" becomes "30", which is parsed into curValue.
                String selectNumStr = items.get(options1).getPickerViewText().replace(options.get(0).getUnit(), "");
                attribute.getAttrDynamicSwitchRule().getOptions().get(0).setCurValue(Integer.valueOf(selectNumStr));
                attribute.setAttrValue(items.get(options1).getPickerViewText());
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
                pickerView.dismiss();
            }
        })
                .setSelectOptions(findNumberIndex(options.get(0)))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                attribute.setAttrValue("");
                                // Cancel nulls curValue so the wheel reopens at defaultValue.
                                attribute.getAttrDynamicSwitchRule().getOptions().get(0).setCurValue(null);
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .build();

        // The picker is shown only when the generated list has items.
        if (items != null && items.size() > 0) {
            pickerView.setPicker(items);
            pickerView.show();
        }
    }

    /**
     * Shows two independent number wheels from options 0 and 1 of the dynamic rule. Unlike the
     * range picker, it does not check any order between the two values.
     */
    public static void showDoubleNumberPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final EditAttributeDynamicSwitchRule rule = attribute.getAttrDynamicSwitchRule();
        final String connectSign = rule.getConnectSign();
        final List<SelectRuleNumber> options = rule.getOptions();
        final List<PickerItem> firstItems = buildNumberItems(options.get(0));
        final List<PickerItem> secondItems = buildNumberItems(options.get(1));
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oldAttrValue = attribute.getAttrValue();

                // Each option is stripped of its own unit before parsing, since the two wheels may
                // use different units.
                String firstNumStr = firstItems.get(options1).getPickerViewText().replace(options.get(0).getUnit(), "");
                String secondNumStr = secondItems.get(option2).getPickerViewText().replace(options.get(1).getUnit(), "");
                attribute.getAttrDynamicSwitchRule().getOptions().get(0).setCurValue(Integer.valueOf(firstNumStr));
                attribute.getAttrDynamicSwitchRule().getOptions().get(1).setCurValue(Integer.valueOf(secondNumStr));
                // attrValue joins both wheel texts, units included, with the rule's connectSign.
                attribute.setAttrValue(firstItems.get(options1).getPickerViewText() + connectSign + secondItems.get(option2).getPickerViewText());
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
                pickerView.dismiss();
            }
        })
                .setSelectOptions(findNumberIndex(options.get(0)),
                        findNumberIndex(options.get(1)))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel clears attrValue and both curValues.
                                attribute.setAttrValue("");
                                attribute.getAttrDynamicSwitchRule().getOptions().get(0).setCurValue(null);
                                attribute.getAttrDynamicSwitchRule().getOptions().get(1).setCurValue(null);
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .build();


        // Only the first list is checked here before the two-wheel picker is shown.
        if (firstItems != null && firstItems.size() > 0) {
            pickerView.setNPicker(firstItems, secondItems, null);
            pickerView.show();
        }
    }

    /**
     * Shows three independent number wheels with an optional ceiling. Each slideMax caps its
     * wheel, but only while the more significant wheels sit exactly at their own caps.
     */
    public static void showTripleNumberPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            int position,
            final ExpandableCategoryAdapter adapter) {
        final EditAttributeDynamicSwitchRule rule = attribute.getAttrDynamicSwitchRule();
        final String connectSign = rule.getConnectSign();
        final List<SelectRuleNumber> options = rule.getOptions();
        final List<PickerItem> firstItems = buildNumberItems(options.get(0));
        final List<PickerItem> secondItems = buildNumberItems(options.get(1));
        final List<PickerItem> thirdItems = buildNumberItems(options.get(2));
        // The caps are read once when the picker opens. A cap of 0 or less turns off the check for
        // that wheel.
        final int firstMax = options.get(0).getSlideMax();
        final int secondMax = options.get(1).getSlideMax();
        final int thirdMax = options.get(2).getSlideMax();
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oldAttrValue = attribute.getAttrValue();

                String firstNumStr = firstItems.get(options1).getPickerViewText().replace(options.get(0).getUnit(), "");
                String secondNumStr = secondItems.get(option2).getPickerViewText().replace(options.get(1).getUnit(), "");
                String thirdNumStr = thirdItems.get(options3).getPickerViewText().replace(options.get(2).getUnit(), "");
                // A pick is rejected if the first value exceeds firstMax, if the first equals
                // firstMax and the second exceeds secondMax, or if both first and second sit at
                // their caps and the third exceeds thirdMax. With caps 10, 6, 0: 11 is rejected,
                // 10 with 7 is rejected, 10, 6, 99 passes because thirdMax 0 skips the last test,
                // and 9 with 12 passes because the second wheel is only capped when the first is
                // at 10.
                if (firstMax > 0 && Integer.parseInt(firstNumStr) > firstMax
                        || secondMax > 0 && Integer.parseInt(firstNumStr) == firstMax && Integer.parseInt(secondNumStr) > secondMax
                        || thirdMax > 0 && Integer.parseInt(firstNumStr) == firstMax && Integer.parseInt(secondNumStr) == secondMax && Integer.parseInt(thirdNumStr) > thirdMax) {
                    //有限制范围，超出这个范围就提示
                    if(!TextUtils.isEmpty(rule.getOutLimitDesc())) {
                        // The toast appears only when outLimitDesc is non-empty, so without it the
                        // rejection is silent. Either way the picker stays open, since this
                        // picker's add handler does not dismiss.
                        ToastUtils.showToastWithDuration(context, rule.getOutLimitDesc(), 3500);
                    }
                    return;
                }
                // The curValues are written only after the limit check, so a rejected pick leaves
                // the rule unchanged.
                attribute.getAttrDynamicSwitchRule().getOptions().get(0).setCurValue(Integer.valueOf(firstNumStr));
                attribute.getAttrDynamicSwitchRule().getOptions().get(1).setCurValue(Integer.valueOf(secondNumStr));
                attribute.getAttrDynamicSwitchRule().getOptions().get(2).setCurValue(Integer.valueOf(thirdNumStr));
                // attrValue joins the three wheel texts, units included, with connectSign between
                // each pair.
                attribute.setAttrValue(
                        firstItems.get(options1).getPickerViewText() + connectSign
                                + secondItems.get(option2).getPickerViewText() + connectSign
                                + thirdItems.get(options3).getPickerViewText());
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
                pickerView.dismiss();
            }
        })
                .setSelectOptions(findNumberIndex(options.get(0)),
                        findNumberIndex(options.get(1)),
                        findNumberIndex(options.get(2)))
                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                attribute.setAttrValue("");
                                attribute.getAttrDynamicSwitchRule().getOptions().get(0).setCurValue(null);
                                attribute.getAttrDynamicSwitchRule().getOptions().get(1).setCurValue(null);
                                attribute.getAttrDynamicSwitchRule().getOptions().get(2).setCurValue(null);
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No dismiss follows returnData here, so an out-of-limit pick
                                // keeps the picker open for correction.
                                pickerView.returnData();
                            }
                        });
                    }
                })
                .build();


        // All three lists must have items before the picker is shown.
        if (firstItems != null && firstItems.size() > 0 && secondItems != null && secondItems.size() > 0
                && thirdItems != null && thirdItems.size() > 0) {
            pickerView.setNPicker(firstItems, secondItems, thirdItems);
            pickerView.show();
        }
    }

    /**
     * Shows three linked place wheels: cities are indexed by province, and districts by province
     * and then city. Mode 1 replaces attrValue with one place; any other mode appends the picked
     * place after ";" to build a list of places.
     */
    public static void showCityPicker(
            final Context context,
            final EditMarriageUserAttribute attribute,
            final ArrayList<CityNodeDef> provinces,
            final ArrayList<ArrayList<CityNodeDef>> cities,
            final ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts,
            final ExpandableCategoryAdapter adapter,
            final int mode) {
        // Each index comes from CityPickerHelper.findCityIndex, searched against the whole
        // attrValue. The province index selects which city list is searched, and the city index
        // selects which district list, so each result must be a valid index because get is called
        // on it directly.
        int index_one = CityPickerHelper.findCityIndex(provinces, attribute.getAttrValue());
        int index_two = CityPickerHelper.findCityIndex(cities.get(index_one), attribute.getAttrValue());
        int index_three = CityPickerHelper.findCityIndex(districts.get(index_one).get(index_two), attribute.getAttrValue());

        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oldAttrValue = attribute.getAttrValue();
                String tx;
                // mode 1 replaces the value, otherwise the pick is appended after ";"
                if (mode == 1) {
                    String pvOneStr = provinces.get(options1).getTitle();
                    String pvTwoStr = cities.get(options1).get(option2).getTitle();
                    String pvThreeStr = districts.get(options1).get(option2).get(options3).getTitle();
                    // The three titles are joined with commas, then every ",不限" is removed. For
                    // example "P,不限,不限" becomes "P" and "P,C,不限" becomes "P,C".
                    tx = String.format("%s,%s,%s", pvOneStr, pvTwoStr, pvThreeStr);
                    attribute.setAttrValue(tx.replace(",不限", ""));
                } else {
                    String pvOneStr = provinces.get(options1).getTitle();
                    String pvTwoStr = cities.get(options1).get(option2).getTitle();
                    String pvThreeStr = districts.get(options1).get(option2).get(options3).getTitle();
                    // The ";" is added only when a value already exists, so the first entry has no
                    // separator.
                    String oldValue = attribute.getAttrValue();
                    if (!TextUtils.isEmpty(oldValue)) {
                        oldValue += ";";
                    }
                    //如果返回的是省级别
                    if (!TextUtils.isEmpty(pvOneStr)) {
                        // The following checks run in order, and each later one overwrites
                        // attrValue with a longer path. The deepest level that is non-empty and
                        // not "不限" therefore wins: old "P1,C1" with a pick of P2, C2, "不限" gives
                        // "P1,C1;P2,C2".
                        attribute.setAttrValue(oldValue + pvOneStr);
                    }
                    //如果返回的是市级别
                    if (!TextUtils.isEmpty(pvTwoStr) && !TextUtils.equals(pvTwoStr, "不限")) {
                        attribute.setAttrValue(oldValue + pvOneStr + "," + pvTwoStr);
                    }
                    //如果已经到了区级别
                    if (!TextUtils.isEmpty(pvThreeStr) && !TextUtils.equals(pvThreeStr, "不限")) {
                        attribute.setAttrValue(oldValue + pvOneStr + "," + pvTwoStr + "," + pvThreeStr);
                    }
                    // Any run of leading ";" is stripped from the result.
                    String rsStr = trimLeadingSeparator(attribute.getAttrValue());
                    attribute.setAttrValue(rsStr);
                }
                // Both modes share the refresh and change check. Dismiss happens inside this
                // listener, and the add handler also dismisses after returnData.
                adapter.notifyDataSetChanged();
                if (!oldAttrValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }
                pickerView.dismiss();
            }
        })
                .setSelectOptions(index_one, index_two, index_three)

                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This cancel clears only attrValue, because the place lists carry
                                // no per-rule current value to reset.
                                attribute.setAttrValue("");
                                adapter.notifyDataSetChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .build();


        // Unlike the other pickers, this one is shown without checking the lists, and uses the
        // linked setPicker form so the city and district wheels follow the province wheel.
        pickerView.setPicker(provinces, cities, districts);
        pickerView.show();
    }


    /**
     * Shows one wheel of key/value pairs from the company rule. A pick stores the key, clears
     * isHide and notifies the listener. The cancel button, relabelled "隐藏", only sets isHide to 1,
     * keeps the value and also notifies the listener.
     */
    public static void showCompanySwitchPicker(
            Context context, EditMarriageUserAttribute attribute,
            final ExpandableCategoryAdapter adapter, final AttributeChangeListener listener) {
        final SelectRuleObject attrCompanySwitchRule = attribute.getAttrCompanySwitchRule();
        final List<PickerItem> items = buildHashTableItems(attrCompanySwitchRule.getSelects());
        // The value and the hide flag are captured when the picker opens, so dataChanged compares
        // each click against the state at open time, not the state just before the click.
        final String originalValue = attribute.getAttrValue();
        final int intValue = attribute.getIsHide();
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // As in showObjectPicker, the subtext holds the HashTable key, which becomes both
                // attrValue and the rule's curKey.
                String result = items.get(options1).getSubtext();
                attribute.setAttrValue(result);
                attribute.getAttrCompanySwitchRule().setCurKey(result);
                listener.onAttributeChanged();
                // Picking any entry makes the attribute visible again, but only attrValue is
                // compared for dataChanged on this path. A pick that only unhides, with the same
                // key, does not raise the flag.
                attribute.setIsHide(0);
                adapter.notifyDataSetChanged();
                if (!originalValue.equals(attribute.getAttrValue())) {
                    dataChanged = true;
                }

            }
        })
                .setSelectOptions(findSelectedObjectIndex(attrCompanySwitchRule))

                .setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAttrPromptText = (TextView) v.findViewById(R.id.tv_attrPromptText);
                        if (!TextUtils.isEmpty(attribute.getAttrPromptText())) {
                            tvAttrPromptText.setText(attribute.getAttrPromptText());
                            tvAttrPromptText.setVisibility(View.VISIBLE);
                        }
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCancel.setText("隐藏");
                        // The cancel view is forced visible, so hiding stays available whatever
                        // the layout's default.
                        tvCancel.setVisibility(View.VISIBLE);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hiding leaves attrValue and curKey untouched. dataChanged is
                                // raised only if isHide was not already 1 when the picker opened.
                                attribute.setIsHide(1);
                                adapter.notifyDataSetChanged();
                                if (intValue != attribute.getIsHide()) {
                                    dataChanged = true;
                                }
                                listener.onAttributeChanged();
                                pickerView.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .build();


        // The picker is shown only when the company rule has at least one select.
        if (items != null && items.size() > 0) {
            pickerView.setPicker(items);
            pickerView.show();
        }
    }

    /**
     * builds picker items from key/value pairs
     */
    private static List<PickerItem> buildHashTableItems(List<HashTable> items) {
        // A null or empty input gives an empty list, which makes callers skip showing the picker.
        // Each value becomes the wheel text and each key the subtext, in input order.
        List<PickerItem> rsItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PickerItem pickerItem = new PickerItem();
                pickerItem.setText(items.get(i).getValue());
                pickerItem.setSubtext(items.get(i).getKey());
                rsItems.add(pickerItem);
            }
        }
        return rsItems;
    }

    private static List<PickerItem> buildStringItems(List<String> items) {
        // One item per string, in order, so a wheel index equals the string's index in selects.
        // Null input gives an empty list.
        List<PickerItem> rsItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PickerItem pickerItem = new PickerItem();
                pickerItem.setText(items.get(i));
                rsItems.add(pickerItem);
            }
        }
        return rsItems;
    }

    private static List<PickerItem> buildNumberItems(SelectRuleNumber rule) {
        List<PickerItem> items = new ArrayList<>();
        // Generates min, min+skip, ... up to max, each followed by the unit. With min 150, max
        // 200, skip 5 and unit "cm", size is 10 and the loop makes 11 items from "150cm" to
        // "200cm". Integer division drops a partial last step: min 0, max 10, skip 3 gives 0, 3,
        // 6, 9. A skip of 0 throws ArithmeticException.
        int skip = rule.getSkip();
        int size = (rule.getMax() - rule.getMin()) / skip;

        for (int i = 0; i < size + 1; i++) {
            PickerItem pickerItem = new PickerItem();
            pickerItem.setText(rule.getMin() + skip * i + rule.getUnit());
            items.add(pickerItem);
        }
        return items;
    }


    private static int findSelectedStringIndex(SelectRuleString rule) {
        // Uses curValue, or defaultValue when curValue is empty, and scans the selects for an
        // equal string. The last match wins, and no match or a null rule gives 0. For example,
        // selects a, b, c with an empty curValue and default "b" give 1.
        String selectNum = "0";
        if (rule != null) {
            String curValue = rule.getCurValue();
            String defaultValue = rule.getDefaultValue();
            if (TextUtils.isEmpty(curValue)) {
                curValue = defaultValue;
            }
            List<String> selects = rule.getSelects();
            for (int i = 0; i < selects.size(); i++) {
                if (curValue.equals(selects.get(i))) {
                    selectNum = i + "";
                }
            }
        }
        return Integer.valueOf(selectNum);
    }

    private static int findSelectedObjectIndex(SelectRuleObject rule) {
        // Works like the string lookup but matches against each HashTable key, using curKey and
        // then defaultKey; no match or a null rule gives 0.
        String selectNum = "0";
        if (rule != null) {
            String curValue = rule.getCurKey();
            String defaultValue = rule.getDefaultKey();
            if (TextUtils.isEmpty(curValue)) {
                curValue = defaultValue;
            }
            List<HashTable> selects = rule.getSelects();
            for (int i = 0; i < selects.size(); i++) {
                if (curValue.equals(selects.get(i).getKey())) {
                    selectNum = i + "";
                }
            }
        }
        return Integer.valueOf(selectNum);
    }

    private static int findNumberIndex(SelectRuleNumber rule) {
        // Inverts buildNumberItems arithmetically instead of searching. curValue 170 with min 150
        // and skip 5 gives (170 - 150) / 5 = 4, the index of "170cm". A null curValue falls back
        // to defaultValue, and the result is not clamped to the list size.
        int selectNum = 0;
        if (rule != null) {
            Integer curValue = rule.getCurValue();
            Integer defaultValue = rule.getDefaultValue();
            if (curValue == null) {
                curValue = defaultValue;
            }
            selectNum = (curValue - rule.getMin()) / rule.getSkip();
        }
        return selectNum;
    }

    private static String trimLeadingSeparator(String s) {
        // Removes one leading ";" per recursive call until none is left: ";;P" becomes ";P" and
        // then "P". An empty string is returned as is.
        if (s.startsWith(";")) {
            return trimLeadingSeparator(s.substring(1, s.length()));
        } else {
            return s;
        }
    }


}
