/*
 * Lets the user rate a service on one of six satisfaction levels and send that rating with a text
 * comment. Each tap on a level row swaps the row icons through select() and records a score string
 * in type. The commit button passes the id from the launching intent, that score and the trimmed
 * comment to the presenter created in initPresenterComple. The presenter reports back through the
 * IEvaluateView callbacks, which toast errors, show or cancel a progress dialog and finish the
 * screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IEvaluateView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.EvaluatePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IEvaluatePresenter;

/**
 * @Introduce 评价服务
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_evaluate)
public class EvaluateActivity extends BaseActivity implements IEvaluateView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.select0)
    private ImageView select0;
    @Click
    @Id(R.id.ll_select0)
    private LinearLayout ll_select0;
    @Id(R.id.select1)
    private ImageView select1;
    @Click
    @Id(R.id.ll_select1)
    private LinearLayout ll_select1;
    @Id(R.id.select2)
    private ImageView select2;
    @Click
    @Id(R.id.ll_select2)
    private LinearLayout ll_select2;
    @Id(R.id.select3)
    private ImageView select3;
    @Click
    @Id(R.id.ll_select3)
    private LinearLayout ll_select3;
    @Id(R.id.select4)
    private ImageView select4;
    @Click
    @Id(R.id.ll_select4)
    private LinearLayout ll_select4;
    @Id(R.id.select5)
    private ImageView select5;
    @Click
    @Id(R.id.ll_select5)
    private LinearLayout ll_select5;
    @Id(R.id.content)
    private EditText content;
    @Click
    @Id(R.id.btn_commit)
    private Button btn_commit;
    private  IEvaluatePresenter  iEvaluatePresenter;
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    /**
     * Service id read from the launching intent's "id" extra in initView; Bundle.getString returns
     * null when that extra is absent, so this can end up null rather than empty.
     */
    private String id="";
    /**
     * Score string sent with the evaluation, one of "0", "30", "60", "70", "80" or "100" as set by
     * the level rows in onLick, with "70" (the fourth row) as the preselected default.
     */
    private String type="70";

    @Override
    public void initView() {
        id_head_bg.setBackgroundResource(R.color.main_bg);
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("评价");
        tvw_title.setTextColor(Color.parseColor("#FFFFFF"));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id=bundle.getString("id");
        }
        // Gives the fourth row the selected icon to match the default score set on the next line;
        // the other icons keep whatever the layout provides.
        select3.setImageResource(R.drawable.ad_pay_ico_sel_no);
        type="70";
    }

    @Override
    public void initPresenterComple() {
        iEvaluatePresenter=new EvaluatePresenter(this);
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestStart(boolean isShow) {
        if (isShow) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void onLick(View v) {
        // The ids handled here are exactly those of the fields marked @Click. Each level case
        // passes its own icon first to select(), then the other five, and stores that row's score;
        // for example tapping ll_select4 highlights select4 and sets type to "80".
        switch (v.getId()) {
            case R.id.id_title_menu:
                back();
                break;
            case R.id.ll_select0:
                select(select0,select1,select2,select3,select4,select5);
                type="0";
                break;
            case R.id.ll_select1:
                select(select1,select0,select2,select3,select4,select5);
                type="30";
                break;
            case R.id.ll_select2:
                select(select2,select1,select0,select3,select4,select5);
                type="60";
                break;
            case R.id.ll_select3:
                select(select3,select1,select2,select0,select4,select5);
                type="70";
                break;
            case R.id.ll_select4:
                select(select4,select1,select2,select3,select0,select5);
                type="80";
                break;
            case R.id.ll_select5:
                select(select5,select1,select2,select3,select4,select0);
                type="100";
                break;
            case R.id.btn_commit:
                submit(id,type,content.getText().toString().trim());
                break;
        }
    }


    /**
     * Refuses to send when no score is chosen. The comment actually sent is re-read from the edit
     * field here and trimmed, not taken from the text parameter.
     */
    private void submit(String ID, String type, String text) {
        if (type.equals("")) {
            showErroeMsg("请选择满意度");
            return;
        }
        iEvaluatePresenter.submitEvaluate(ID, type, content.getText().toString().trim());
    }

    /**
     * The first argument always gets the selected icon and the remaining five the unselected one;
     * callers reorder the six fields so the tapped row comes first, which resets every other row
     * in a single call.
     */
    private void select(ImageView select0, ImageView select1, ImageView select2, ImageView select3, ImageView select4, ImageView select5) {
        select0.setImageResource(R.drawable.ad_pay_ico_sel_no);
        select1.setImageResource(R.drawable.ad_pay_ico_sel_off);
        select2.setImageResource(R.drawable.ad_pay_ico_sel_off);
        select3.setImageResource(R.drawable.ad_pay_ico_sel_off);
        select4.setImageResource(R.drawable.ad_pay_ico_sel_off);
        select5.setImageResource(R.drawable.ad_pay_ico_sel_off);
    }
}
