/*
 * A dialog with two NumberPicker wheels, province and city, filled from the built-in PROVINCES and
 * CITIES tables, whose rows line up by index. setAddress may run before the dialog is shown to
 * pick the starting positions; onCreate reads those indices, and turning the province wheel
 * reloads the city wheel. The button reports province, city and an area string to the listener,
 * then dismisses.
 */
package com.example.administrator.biqu.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 省市选择：两个滚轮（省、市），数据为内置的小表。
 */
public class ChangeAddressDialog extends Dialog {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /**
     * CITIES[i] lists the cities of PROVINCES[i], so both arrays must keep the same length and
     * order for the index lookups to hold.
     */
    private static final String[] PROVINCES = {"北京", "上海", "天津", "重庆", "广东", "浙江", "江苏", "四川", "湖北", "福建"};
    private static final String[][] CITIES = {
            {"北京"},
            {"上海"},
            {"天津"},
            {"重庆"},
            {"广州", "深圳", "珠海", "东莞", "佛山"},
            {"杭州", "宁波", "温州", "绍兴"},
            {"南京", "苏州", "无锡", "常州"},
            {"成都", "绵阳", "乐山"},
            {"武汉", "宜昌", "襄阳"},
            {"福州", "厦门", "泉州"},
    };

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private OnAddressCListener listener;
    /**
     * Kept only so that presetArea can be handed back when the chosen city still equals
     * presetCity.
     */
    private String presetCity = "";
    private String presetArea = "";
    /**
     * Set by setAddress; both stay 0, the first province and its first city, when nothing matched.
     */
    private int provinceIndex;
    private int cityIndex;

    public ChangeAddressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setGravity(Gravity.CENTER);
        provincePicker = new NumberPicker(getContext());
        cityPicker = new NumberPicker(getContext());
        // Blocking descendant focus keeps the pickers' text fields from taking focus and opening
        // the keyboard.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(PROVINCES.length - 1);
        provincePicker.setDisplayedValues(PROVINCES);
        provincePicker.setValue(provinceIndex);
        // Order matters: setCities resets the city wheel to 0, so the preset cityIndex has to be
        // applied after it.
        setCities(provinceIndex);
        cityPicker.setValue(cityIndex);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setCities(newVal);
            }
        });
        wheels.addView(provincePicker);
        wheels.addView(cityPicker);
        root.addView(wheels);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String province = PROVINCES[provincePicker.getValue()];
                // Both indices are read from the wheels at click time, and setCities has already
                // sized the city wheel to the selected province's row.
                String city = CITIES[provincePicker.getValue()][cityPicker.getValue()];
                if (listener != null) {
                    // The preset area survives only if the user ends on the preset city; for
                    // example, with 深圳 preset, picking 广州 reports an empty area.
                    listener.onClick(province, city, city.equals(presetCity) ? presetArea : "");
                }
                dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void setCities(int province) {
        // The old labels are cleared before the range changes, because NumberPicker checks its
        // range against the displayed array, for example when going from 北京's one city to 广东's
        // five.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(CITIES[province].length - 1);
        cityPicker.setDisplayedValues(CITIES[province]);
        cityPicker.setValue(0);
    }

    /**
     * 预选省市（不在内置表中的值忽略）
     */
    public void setAddress(String province, String city, String area) {
        // Null becomes "", so the equals call in the button handler never receives null.
        presetCity = city == null ? "" : city;
        presetArea = area == null ? "" : area;
        // An unmatched province or city leaves the earlier index in place; this must run before
        // the dialog is first created, because onCreate reads the indices then.
        for (int i = 0; i < PROVINCES.length; i++) {
            if (PROVINCES[i].equals(province)) {
                provinceIndex = i;
                for (int j = 0; j < CITIES[i].length; j++) {
                    if (CITIES[i][j].equals(city)) {
                        cityIndex = j;
                    }
                }
            }
        }
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }
}
