/*
 * Builds its rows from the JDK's ISO country codes sorted by localized name, so a tap reports only
 * the name and code, with an empty dial code and flag 0, unlike the library, which passes the
 * country's dialling code and flag drawable.
 */
package com.mukesh.countrypicker.fragments;

/*
 * Stand-in for the CountryPicker library (com.mukesh.countrypicker): a dialog listing the
 * countries. Written from the app's callers; the countries are the JDK's, the views are made in code.
 */

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shows its title above the list of country names (in the default locale, sorted); a tap tells the
 * listener.
 */
public class CountryPicker extends DialogFragment {

    private static final String ARG_TITLE = "dialogTitle";

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is part of the content view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String[] codes = Locale.getISOCountries();
        Arrays.sort(codes, Comparator.comparing(CountryPicker::nameOf, Collator.getInstance()));
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(nameOf(code));
        }

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        TextView title = new TextView(getContext());
        title.setText(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setPadding(padding, padding, padding, padding);

        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelectCountry(nameOf(codes[position]), codes[position], "", 0);
            }
        });

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static String nameOf(String code) {
        return new Locale("", code).getDisplayCountry();
    }
}
