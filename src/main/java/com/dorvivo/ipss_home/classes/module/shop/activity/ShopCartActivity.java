/*
 * Shopping cart screen backed by ShopCartPresenter, which gets this view, the content container
 * and the "type" extra and also wires the pull-to-refresh view. Every onResume starts a refresh,
 * so the cart reloads each time the screen returns. The header button switches between checkout
 * mode, with the cost row and settle button, and edit mode, with the delete button. The presenter
 * calls back into initTotalPrice, initAllCheck, initTotalNewPrice and showEmptyView to update the
 * totals, the select-all icon and the empty state. The select-all state is kept as a Boolean tag
 * on its icon.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopCartView;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ShopCartPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopCartPresenter;

import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_shop_cart)
public class ShopCartActivity extends BaseActivity implements IShopCartView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_over)
    @Click
    private TextView id_over;
    /**
     * This id comes from the sj.qqkeyboard R class, not from the app's own R.
     */
    @Id(sj.qqkeyboard.R.id.content)
    private LinearLayout content;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.rl_cost)
    private RelativeLayout rl_cost;
    @Id(R.id.all_check)
    private ImageView all_check;
    @Id(R.id.total_price)
    private TextView total_price;
    @Id(R.id.tv_new_pri)
    private TextView tv_new_pri;

    @Click
    @Id(R.id.tv_settlement)
    private TextView tv_settlement;
    @Click
    @Id(R.id.tv_delete)
    private TextView tv_delete;

    IShopCartPresenter iShopCartPresenter;

    /**
     * False means checkout mode; each tap on the header button flips it.
     */
    private boolean isEdit = false;
    private String type;

    /**
     * Last price handed to initTotalPrice, possibly empty. settlement and updateExchange pass it
     * back to the presenter, and it is null before the first callback.
     */
    private String totalPrice;
    /**
     * Decides whether the discount label is shown in initTotalPrice and updateExchange; settlement
     * resets it to false.
     */
    private boolean isExchange = false;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    @Override
    public void initView() {
        tvw_title.setText("购物车");
        id_over.setText("编辑全部");
        id_over.setVisibility(View.VISIBLE);
        // The tag must hold a Boolean before the first tap, because the listener casts it. It
        // starts false, meaning not all selected.
        all_check.setTag(R.id.id_second, false);
        all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True means everything is selected now, so the tap clears all; false selects all.
                // The icon update goes through the presenter with the old flag.
                boolean bl = (Boolean) v.getTag(R.id.id_second);
                iShopCartPresenter.select_change_img(bl, all_check);
                if (bl) {
                    iShopCartPresenter.cancel_all();
                } else {
                    iShopCartPresenter.select_all();
                }
            }
        });
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }

        iShopCartPresenter = new ShopCartPresenter(this, this, content, type);
        iShopCartPresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not once at creation, reloads the cart every time the user comes back
        // to this screen.
        xrefresh.startRefresh();
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                // Entering edit mode hides the cost row and settle button and shows delete.
                // Leaving reverses this and restores the "edit all" text.
                if (!isEdit) {
                    id_over.setText("取消");
                    rl_cost.setVisibility(View.GONE);
                    tv_settlement.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    rl_cost.setVisibility(View.VISIBLE);
                    tv_settlement.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    id_over.setText("编辑全部");
                }
                isEdit = !isEdit;
                break;
            case R.id.tv_delete:
                // Deletes whatever ids the presenter reports as selected at the moment of the tap.
                iShopCartPresenter.deleteGoods(iShopCartPresenter.selectGoodIds());
                break;
            case R.id.tv_settlement:
                //结算
                isExchange = false;
                // Settlement uses the total from the latest initTotalPrice call.
                iShopCartPresenter.getCount(totalPrice, false);
                break;
        }
    }

    @Override
    public void initAllCheck(boolean flag) {
        // This overload sets the icon to match the flag; the no-argument one below always marks it
        // checked.
        iShopCartPresenter.select_change_img(flag, all_check);
    }

    @Override
    public void initTotalPrice(String price) {
        // An empty price leaves the label as it was, but totalPrice is still overwritten with the
        // empty value.
        if (!StringUtil.isEmpty(price)) {
            total_price.setText(this.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(price)));
        }
        totalPrice = price;
        if (isExchange) {
            tv_new_pri.setVisibility(View.VISIBLE);
        } else {
            tv_new_pri.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateExchange() {
        if (isExchange) {
            //计算优惠金额
            tv_new_pri.setVisibility(View.VISIBLE);
            // The discount is recomputed from the stored total, and the presenter reports it
            // through initTotalNewPrice.
            iShopCartPresenter.getExchange(totalPrice, false, true);
        } else {
            tv_new_pri.setVisibility(View.GONE);
        }
    }

    @Override
    public void initTotalNewPrice(String price) {
        if (!StringUtil.isEmpty(price)) {
            tv_new_pri.setText("优惠:" + this.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(price)));
        }
    }

    @Override
    public void initAllCheck() {
        iShopCartPresenter.select_change_img(true, all_check);
    }

    /**
     * 显示和隐藏 基本UI
     */
    @Override
    public void showEmptyView(List<ShopCartBean> list) {
        // A null or empty list hides the content and bottom bar and shows the no-data text
        // instead.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean showProgress) {
        // A quiet request, such as a pull-to-refresh, shows no dialog, yet onRequestEnd still
        // calls cancelDlg every time.
        if (showProgress) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", showProgress);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

}
