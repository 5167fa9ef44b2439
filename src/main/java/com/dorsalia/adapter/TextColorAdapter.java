/*
 * Shows a list of TextColorItem entries through an ArrayAdapter. Each row is a text_color_item
 * layout whose text1 view shows the item's text in that item's own color. The same list goes to
 * the superclass and is kept here, so positions in getView match getCount.
 */
package com.dorsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsalia.data.TextColorItem;
import com.dorsalia.mobile.R;

import java.util.ArrayList;

public class TextColorAdapter extends ArrayAdapter<TextColorItem> {

    ArrayList<TextColorItem> textColorItems = new ArrayList<>();
    Context context;

    public TextColorAdapter(Context context, int resource, ArrayList<TextColorItem> textColorItems) {
        super(context, resource, textColorItems);
        this.context = context;
        this.textColorItems = textColorItems;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.text_color_item, null);

        TextView tvText = view.findViewById(android.R.id.text1);
        String text = textColorItems.get(position).getText();

        tvText.setText(text);

        // Rows default to the black_text color. An item color of -1 means the item has no color of
        // its own; any other value is used as a color resource id, so it must name one.
        int textColor = context.getResources().getColor(R.color.black_text);
        if (textColorItems.get(position).getColor() != -1)
            textColor = context.getResources().getColor(textColorItems.get(position).getColor());
        tvText.setTextColor(textColor);

        return view;
    }
}
