/*
 * Shows each string of a list as one row of item_dialog_adapter, reusing rows through a holder
 * stored in the view tag.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gzcf.YunZhuOwner.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {

    private List<String> hm;
    private Context context;
    private LayoutInflater inflater;

    public DialogAdapter(Context context, List<String> hm) {
        this.hm = hm;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because count and item lookups use it directly.
        return hm.size();
    }

    @Override
    public Object getItem(int i) {
        return hm.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's TextView so that recycled rows skip findViewById.
     */
    class HoldView {
        TextView tv;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        String item = hm.get(i);
        HoldView hv;
        // A new row is inflated only when the ListView offers none to recycle; a recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the XML root are not applied.
            convertView = inflater.inflate(R.layout.item_dialog_adapter, null);
            hv = new HoldView();
            hv.tv = (TextView) convertView.findViewById(R.id.item_dialog_tv);
            convertView.setTag(hv);
        } else {
            hv = (HoldView) convertView.getTag();
        }
        hv.tv.setText(item);
        return convertView;
    }
}
