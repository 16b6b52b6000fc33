/*
 * Full-screen popup for choosing a goods specification and quantity, then adding it to the cart or
 * buying it. The constructor stores the goods detail (bean), the currently selected spec
 * (goodsList) and a mode string, creates the presenter, then inflates and wires the views and
 * fills in price, code, image and one tag per spec in the flow layout. Tapping a tag makes that
 * spec the current goodsList, reports it through SelectListener and refreshes the price. Each
 * action button checks the quantity and then the login before calling enterShopCart with the
 * current spec's id, the quantity and a mode. The presenter answers through close, buy and
 * initGoodsNum. The listeners are called directly, so they must be set before those events, and
 * context must be a GoodsDetailActivity for checkLogin.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.FlowLayout;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddShopCartPopwinView;
import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.AddShopCartPopwinPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddShopCartPopwinPresenter;

import java.util.ArrayList;
import java.util.List;

public class AddShopCartPopwin extends PopupWindow implements IAddShopCartPopwinView {
    /**
     * num holds the quantity as text; the plus and minus handlers edit it and the action buttons
     * read it.
     */
    private TextView tv_submit, num, tv_code , tv_buy , tv_enter , tv_price;

    /**
     * Login prompt built once by checkLogin and reused; either dialog button cancels it and sets
     * it back to null, so the next check builds a fresh one.
     */
    public Dialog dialog = null;
    private ImageView img_close, img_goods, img_add, img_del;

    private LinearLayout ll_enter, ll_specifications;

    private Context context;
    private FlowLayout flow;
    /**
     * "2" shows the two-button enter/buy row instead of the single submit button; tv_submit also
     * forwards this value as the mode.
     */
    private String type;
    private GoodDetailBean bean;

    private RelativeLayout rl_all, prompt_lv, rl_original_price;

    private SelectListener selectListener;

    private TextView tv_original_price;

    private IAddShopCartPopwinPresenter iAddShopCartPopwinPresenter;

    private ConfirmListener confirmListener;

    private InitNumListener initNumListener;

    /**
     * Currently selected spec; its id is what gets sent to the presenter, and a tag tap replaces
     * it.
     */
    private GoodDetailBean.GoodsList goodsList;
    /**
     * Every spec tag created, so a tap can reset all of them to the normal style before
     * highlighting one.
     */
    private List<TextView> tvw_spe_list = new ArrayList<>();

    public interface SelectListener {
        void confirm(GoodDetailBean.GoodsList good);
    }

    public interface ConfirmListener {
        void confirm(String str);
    }

    public interface InitNumListener {
        void initNum();
    }

    public AddShopCartPopwin(Context context, GoodDetailBean bean, GoodDetailBean.GoodsList goodsList, String type) {
        this.context = context;
        this.bean = bean;
        this.goodsList = goodsList;
        this.type = type;
        iAddShopCartPopwinPresenter = new AddShopCartPopwinPresenter(this);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_shop_cart, null);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB colour with alpha 0xb0 (about 69% opaque black); with MATCH_PARENT width and height
        // it dims the whole screen behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // 设置外部可点击
        setOutsideTouchable(true);
        // 设置弹出窗口可触摸
        setTouchable(true);

        prompt_lv = (RelativeLayout) view.findViewById(jiguang.chat.R.id.prompt_lv);

        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        num = (TextView) view.findViewById(R.id.num);

        img_close = (ImageView) view.findViewById(R.id.img_close);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_code = (TextView) view.findViewById(R.id.tv_code);

        flow = (FlowLayout) view.findViewById(R.id.flow);

        img_del = (ImageView) view.findViewById(R.id.img_del);
        img_add = (ImageView) view.findViewById(R.id.img_add);

        ll_enter = (LinearLayout) view.findViewById(R.id.ll_enter);
        tv_enter = (TextView) view.findViewById(R.id.tv_enter);
        tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        img_goods = (ImageView) view.findViewById(R.id.img_goods);
        rl_original_price = (RelativeLayout) view.findViewById(R.id.rl_original_price);
        tv_original_price = (TextView) view.findViewById(R.id.tv_original_price);
        ll_specifications = (LinearLayout) view.findViewById(R.id.ll_specifications);

        // initEvent wires the fixed views; initData then builds the spec tags, which use the field
        // listener tvw_spe_onClick.
        initEvent();
        initData();
    }

    private void initEvent() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects a blank quantity or exactly "0". Login is checked after this, so the
                // login prompt appears only for a valid quantity.
                if (StringUtil.isEmpty(num.getText().toString().trim()) || "0".equals(num.getText().toString().trim())) {
                    showMessage("商品数量不合法");
                    return;
                }
                if (checkLogin()) {
                    iAddShopCartPopwinPresenter.enterShopCart(goodsList.getGoodsId() , num.getText().toString().trim() , type);
                }
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(num.getText().toString().trim()) || "0".equals(num.getText().toString().trim())) {
                    showMessage("商品数量不合法");
                    return;
                }
                if (checkLogin()) {
                    // The enter button always sends mode "0" and the buy button "1", whatever type
                    // is.
                    iAddShopCartPopwinPresenter.enterShopCart(goodsList.getGoodsId() , num.getText().toString().trim() , "0");
                }
            }
        });

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(num.getText().toString().trim()) || "0".equals(num.getText().toString().trim())) {
                    showMessage("商品数量不合法");
                    return;
                }
                if (checkLogin()) {
                    iAddShopCartPopwinPresenter.enterShopCart(goodsList.getGoodsId() , num.getText().toString().trim() , "1");
                }
            }
        });

        // Tapping the dimmed backdrop dismisses the popup.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // A no-op click handler consumes taps on prompt_lv, so they are not passed on to an
        // enclosing clickable view such as rl_all, which would close the popup.
        prompt_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank value counts as 0. The value only drops while it is above 1: 3 becomes
                // 2, 1 stays 1, and blank becomes "0" and stays there.
                String str = num.getText().toString().trim();
                if (StringUtil.isEmpty(str)) {
                    str = "0";
                }
                int i = Integer.valueOf(str);
                if (i > 1) {
                    i = Integer.valueOf(str) - 1;
                }
                num.setText(i + "");
            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = num.getText().toString().trim();
                if (StringUtil.isEmpty(str)) {
                    str = "0";
                }
                // A blank value counts as 0, so the first tap shows 1.
                int i = Integer.valueOf(str) + 1;

                num.setText(i + "");
            }
        });

        img_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        if ("2".equals(type)) {
            ll_enter.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
        } else {
            ll_enter.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
        }

        if (goodsList != null) {
            // For a group-buy spec, the group price goes in the main price field and the sales
            // price in the original-price row; otherwise that row is hidden and the sales price is
            // the main price. Each price gets the currency symbol, a space and formate2's
            // formatting.
            if (goodsList.isGroupBuy()) {
                rl_original_price.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(goodsList.getGroupBuyPrice())) {
                    tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(goodsList.getGroupBuyPrice())));
                }
                if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                    tv_original_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
                }
            } else {
                rl_original_price.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                    tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
                }
            }
            tv_code.setText("商品编码：" + goodsList.getCode());
        }

        if (bean != null && !StringUtil.isEmpty(bean.getImageUrl())) {
            // imageUrl is a comma-separated list; only the first entry is loaded, with the default
            // drawable as both placeholder and error image.
            String[] strArry = bean.getImageUrl().split(",");
            PicassoHelper.load(context, strArry[0], img_goods, R.drawable.defualt, R.drawable.defualt);
        }

        if (bean != null && bean.getGoodsList() != null) {
            // Clears the list before adding, so it holds only the tags created in this pass.
            tvw_spe_list.clear();
            for (int i = 0; i < bean.getGoodsList().size(); i++) {
                flow.addView(initSpeTextView(bean.getGoodsList().get(i)));
            }
        }
    }

    /**
     * The parameter shadows the field, so the current selection is read as this.goodsList. A tag
     * is highlighted when its goods id equals the selected one. Margins are 10dp on the left, top
     * and bottom and 5dp on the right; padding is 10dp horizontal and 5dp vertical. The spec
     * object is stored as the view tag for the click handler.
     */
    private TextView initSpeTextView(final GoodDetailBean.GoodsList goodsList) {
        TextView tvw = new TextView(context);

        int padding_width = ScreenUtils.dp2px(10);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
        layoutParams.setMargins(padding_width, padding_width, padding_width / 2, padding_width);
        tvw.setLayoutParams(layoutParams);

        if (this.goodsList != null && this.goodsList.getGoodsId().equals(goodsList.getGoodsId())) {
            tvw.setBackgroundResource(R.drawable.bg_configure_press);
            tvw.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tvw.setBackgroundResource(R.drawable.bg_configure_normal);
            tvw.setTextColor(Color.parseColor("#333333"));
        }
        tvw.setPadding(padding_width, padding_width / 2, padding_width, padding_width / 2);
        tvw.setTextSize(12);
        tvw.setText(goodsList.getGoodsName());
        tvw.setTag(goodsList);
        tvw.setOnClickListener(tvw_spe_onClick);
        tvw_spe_list.add(tvw);
        return tvw;
    }

    /**
     * Reapplies the same margins, padding and text size used when the tag was created. Setting a
     * background resource can replace a view's padding with the drawable's own, so this runs after
     * each background change.
     */
    private void initTvw_spe(TextView tvw) {
        int padding_width = ScreenUtils.dp2px(10);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding_width, padding_width, padding_width / 2, padding_width);
        tvw.setLayoutParams(layoutParams);
        tvw.setPadding(padding_width, padding_width / 2, padding_width, padding_width / 2);
        tvw.setTextSize(12);
    }

    private View.OnClickListener tvw_spe_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets every tag and then highlights the tapped one. The spec read from the tag is
            // assigned through AddShopCartPopwin.this because the local variable shadows the
            // field. selectListener is notified before the price and code are refreshed the same
            // way initData does it.
            TextView textView = (TextView) v;
            for (TextView tvw : tvw_spe_list) {
                tvw.setBackgroundResource(R.drawable.bg_configure_normal);
                tvw.setTextColor(Color.parseColor("#333333"));
                initTvw_spe(tvw);
            }
            textView.setBackgroundResource(R.drawable.bg_configure_press);
            textView.setTextColor(Color.parseColor("#ffffff"));
            initTvw_spe(textView);
            GoodDetailBean.GoodsList goodsList = (GoodDetailBean.GoodsList) v.getTag();
            if (goodsList != null) {
                AddShopCartPopwin.this.goodsList = goodsList;
                selectListener.confirm(goodsList);
                if (goodsList.isGroupBuy()) {
                    rl_original_price.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(goodsList.getGroupBuyPrice())) {
                        tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(goodsList.getGroupBuyPrice())));
                    }
                    if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                        tv_original_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
                    }
                } else {
                    rl_original_price.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                        tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
                    }
                }
                tv_code.setText("商品编码：" + goodsList.getCode());
            }
        }
    };

    @Override
    public void close() {
        // Called by the presenter; it only dismisses the popup.
        dismiss();
    }

    @Override
    public void buy(String str) {
        // Passes the presenter's result string to whoever set the ConfirmListener.
        confirmListener.confirm(str);
    }

    @Override
    public void initGoodsNum() {
        initNumListener.initNum();
    }

    public void setInitNumListener(InitNumListener initNumListener) {
        this.initNumListener = initNumListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(context, message);
    }

    @Override
    public void onRequestStart(boolean flag) {
        // Shows the progress dialog only when the presenter asks for it; onRequestEnd cancels it
        // in every case.
        if (flag) {
            AlertDialogUtil.showProgressDlg(context, R.drawable.frame_loading, true, "请稍后...", flag);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(context);
    }

    /**
     * A null loadUserInfo from the hosting GoodsDetailActivity means not logged in. The method
     * then shows the login prompt, reusing the existing dialog while it is non-null, and returns
     * false so the caller skips the request.
     */
    public boolean checkLogin() {
        if (((GoodsDetailActivity) context).loadUserInfo() == null) {
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "该功能仅对项目登录用户开放", "取消", "立即登录",
                        cancelClickListener, new OKListener(LoginActivity.class, true));
            }
            showDialog(dialog);
            return false;
        }
        return true;
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a dialog that is showing is cancelled and cleared; otherwise the reference is
            // kept.
            if (dialog != null) {// 子弹性框消失代码
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        }
    };

    public void showDialog(Dialog myDialog) {
        // Skips show when the dialog is already visible, so tapping again does not reopen it.
        if (myDialog != null && !myDialog.isShowing()) {
            myDialog.show();
        }
    }

    /**
     * Confirm handler for the login prompt: it opens the given activity and then cancels and
     * clears the dialog.
     */
    class OKListener implements View.OnClickListener {
        boolean isFinish;
        public Class<? extends BaseActivity> activity;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View arg0) {
            jumpActivity(null);
            if (dialog != null) {// 子弹性框消失代码
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        }

        private void jumpActivity(Bundle bundle) {
            // Builds the intent from the popup's context; onClick passes a null bundle, so no
            // extras are added.
            Intent intent = new Intent(context, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }
}
