/*
 * Shows the payment records handed over by PaymentRecodeActivity in a vertical list. initView
 * reads the record list and the tab type from the intent under the same string-resource keys the
 * sender used. It then binds each record to one row through an anonymous CommonAdapter, and no
 * presenter or network call is involved.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeDetailBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_pay_ment_recode_detail)
public class PaymentRecodeDetailActivity extends BaseActivity {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.recyclerView)
    private RecyclerView recyclerView;
    private List<PaymentRecodeDetailBean> beans;


    @Override
    public void initView() {
        // Unchecked cast of the Serializable extra; the sender puts an ArrayList of
        // PaymentRecodeDetailBean.
        beans = (List<PaymentRecodeDetailBean>) getIntent().getSerializableExtra(getString(R.string.intent_commonBean));
        // Declared final so the anonymous adapter's convert can capture it.
        final String type = getIntent().getStringExtra(getString(R.string.intent_type));
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("详情");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter commonAdapter = new CommonAdapter<PaymentRecodeDetailBean>(this, R.layout.item_payment_record_detail, beans) {
            @Override
            protected void convert(ViewHolder holder, PaymentRecodeDetailBean paymentRecodeDetailBean, int position) {
                // Type "1" or "5" labels the date as a receivable period; any other type, such as
                // "3" from the first tab, labels it as a payment time.
                if (type.equals("1") || type.equals("5")) {
                    holder.setText(R.id.tv_time_key, "应收账期：");
                } else {
                    holder.setText(R.id.tv_time_key, "缴费时间：");
                }
                // The amount is concatenated with the yuan suffix, so an amount of 120 shows as
                // "120元".
                holder.setText(R.id.tv_cost, paymentRecodeDetailBean.getAmount() + "元");
                holder.setText(R.id.tv_time, paymentRecodeDetailBean.getAccountingDate());
                holder.setText(R.id.tv_pay_method, paymentRecodeDetailBean.getFeeMethodName());
                holder.setText(R.id.tv_charge_type, paymentRecodeDetailBean.getFeeItemName());

            }
        };
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * Left empty because this screen builds no presenter.
     */
    @Override
    public void initPresenterComple() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLick(View view) {
        if (view.getId() == R.id.id_title_menu) {
            finish();
        }
    }


}
