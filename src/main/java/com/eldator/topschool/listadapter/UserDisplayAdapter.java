/*
 * Lists saved accounts using the platform's one-line item layout. The base adapter builds or
 * reuses the row's TextView, which by itself would show the bean's toString, and getView then
 * overwrites that text with the bean's value.
 */
package com.eldator.topschool.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;

/**
 * The saved accounts of LogInScreen: one row per USER_CREDINTIALS bean, showing its username; the
 * bean is the row's item.
 */
public class UserDisplayAdapter extends ArrayAdapter<ConfigBean> {

    public UserDisplayAdapter(Context context, ArrayList<ConfigBean> users) {
        super(context, android.R.layout.simple_list_item_1, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a single TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getValue());
        return row;
    }
}
