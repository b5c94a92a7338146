// Stand-in for the CityPicker library (not served by any registry here): a bottom dialog listing provinces, then cities, then districts,
// read from regions.txt beside this class on the class path.
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Regions come from regions.txt on the class path, not from the library's bundled city data, and
 * the levels can only be walked forward, one tap per level.
 */
public class JDCityPicker {
    private Context context;
    private OnCityItemClickListener listener;
    private String province, city;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The config is ignored in this stub.
     */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final Map<String, Map<String, List<String>>> regions = load();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ListView list = new ListView(context);
        province = null;
        city = null;
        list.setAdapter(names(regions.keySet()));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = (String) parent.getItemAtPosition(position);
            if (province == null) {
                province = name;
                list.setAdapter(names(regions.get(province).keySet()));
            } else if (city == null) {
                city = name;
                list.setAdapter(names(regions.get(province).get(city)));
            } else {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(new ProvinceBean(province), new CityBean(city), new DistrictBean(name));
                }
            }
        });
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 2);
        dialog.show();
    }

    private ArrayAdapter<String> names(Iterable<String> names) {
        List<String> list = new ArrayList<>();
        for (String name : names) list.add(name);
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
    }

    private static Map<String, Map<String, List<String>>> load() {
        Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                JDCityPicker.class.getResourceAsStream("regions.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Each line reads province|city|districts, with districts split on commas, as in
                // P|C|D1,D2; a line with fewer parts, or a missing file, ends in
                // IllegalStateException.
                String[] parts = line.split("\\|");
                regions.computeIfAbsent(parts[0], k -> new LinkedHashMap<>()).put(parts[1], Arrays.asList(parts[2].split(",")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("regions.txt", e);
        }
        return regions;
    }
}
