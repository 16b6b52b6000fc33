/*
 * Binds DoorBean.DoorDetail rows through the zhy CommonAdapter. Each row shows the detail's name,
 * and only the first row shows a share area. A click on that area reports its position to whatever
 * listener setOnShareClickListener last stored.
 */
package com.dorvivo.ipss_home.classes.module.community.adapter;

import android.content.Context;

import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.module.community.bean.DoorBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DoorAdapter extends CommonAdapter<DoorBean.DoorDetail> {
    private OnShareClickListener onShareClickListener;

    public DoorAdapter(Context context, int layoutId, List<DoorBean.DoorDetail> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DoorBean.DoorDetail doorDetail, int position) {
        holder.setText(R.id.tv_name, doorDetail.name);
        // This is set on every bind because RecyclerView rebinds reused rows, so a row moved away
        // from position 0 hides its share area again.
        holder.setVisible(R.id.ll_share, position == 0);
        holder.setOnClickListener(R.id.ll_share, view -> {
            // The field is read at click time, so a listener set after binding still applies; if
            // no listener is set, the click does nothing.
            if (onShareClickListener != null) onShareClickListener.onClick(position);
        });
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnShareClickListener {
        void onClick(int position);
    }
}
