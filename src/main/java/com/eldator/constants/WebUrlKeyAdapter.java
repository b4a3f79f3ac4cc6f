/*
 * Feeds a list with one row per URL key, each showing a portal address built from the key plus an
 * about button. Rows are inflated once and reused through a ViewHolder kept in the view's tag.
 * Both click handlers are rebound on every getView call so they capture the current position.
 * strUrlKey sets the row count and strSId is read at the same position, so strSId must be at least
 * as long.
 */
package com.eldator.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.bottom_nav_menu.AboutUsActivity;

import java.util.List;

public class WebUrlKeyAdapter extends BaseAdapter{

    private Context mContext;
    private List<String> strUrlKey;
    private List<String> strSId;


    public WebUrlKeyAdapter(Context mContext, List<String> strUrlKey, List<String> strSId) {
        this.mContext = mContext;
        this.strUrlKey = strUrlKey;
        this.strSId = strSId;
    }

    @Override
    public int getCount() {
        return strUrlKey.size();
    }

    @Override
    public Object getItem(int position) {
        return strUrlKey.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // two child views are looked up once and cached in the tag; a recycled row reuses the
        // cached holder.
        if (convertView == null) {
            LayoutInflater ly = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = ly.inflate(R.layout.web_url_key_row, null);
            viewHolder = new ViewHolder();
            viewHolder.txtUrlKey = convertView.findViewById(R.id.webUrlKeyAdapterTextView);
            viewHolder.btnAbout = convertView.findViewById(R.id.webUrlKeyAdapterBtnAbout);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The key becomes the leading host label, between the https scheme and the portal domain;
        // the same string is both displayed and opened.
        final String strUrl = "https://" + strUrlKey.get(position) + ".schoolportal.example/";
        viewHolder.txtUrlKey.setText(strUrl);
        viewHolder.txtUrlKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                // NEW_TASK lets the start succeed when mContext is not an Activity, such as an
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        viewHolder.btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,AboutUsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The about screen receives the school id from the parallel strSId list at this
                // row's position.
                intent.putExtra("school_id",strSId.get(position));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView txtUrlKey;
        Button btnAbout;
    }

}
