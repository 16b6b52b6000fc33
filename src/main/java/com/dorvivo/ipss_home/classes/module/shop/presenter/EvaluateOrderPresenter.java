/*
 * Submits a rating and review for one goods in an order as an upload request, with optional
 * images. evaluateOrder builds the text fields and the file-field lists and passes them to
 * OKHttpImple.executeUploadFile; onBefore and onAfter drive the view's loading indicator around
 * it. On a response with id 1000 the view shows a success message and closes, and on failure it
 * shows the error's message when one is given.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IEvaluateOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.EvaluateOrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IEvaluateOrderPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateOrderPresenter extends BasePresenterCompl implements IEvaluateOrderPresenter {

    /**
     * UPLOAD method under request id 1000, the id evaluateOrder sends and onCall checks.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String evaluate_order = "/appShop/addUserEvaluate";
    private IEvaluateOrderView iEvaluateOrderView;
    private EvaluateOrderBean evaluateOrderBean;
    private ArrayList<EvaluateOrderBean> evaluateOrderlist = new ArrayList();

    public EvaluateOrderPresenter(IEvaluateOrderView iEvaluateOrderView) {
        this.iEvaluateOrderView = iEvaluateOrderView;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void evaluateOrder(String orderid,String score,String content,String goodid, List<File> fileList) {
        // All four text fields are added as given, whether or not they are empty.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("orderId",orderid);
        parameter.addBodyParameter("score",score);
        parameter.addBodyParameter("content",content);
        parameter.addBodyParameter("goodsId",goodid);

        // Parallel lists with one entry per file field, holding its field name, file type and
        // files; when fileList is null or empty all three stay empty, so only the text fields are
        // sent.
        List<String> nameList=new ArrayList<>();
        List<String> typeList=new ArrayList<>();
        List<List<File>> fileLists=new ArrayList<>();
        if (fileList!=null&&fileList.size()>0){
            nameList.add("imageURLs");
            typeList.add(".jpg");
            fileLists.add( fileList);
        }
        OKHttpImple.getInstance().executeUploadFile(nameList,typeList,fileLists,parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Success is shown and the screen closes only for request id 1000.
        if (responseBean.getId() == 1000){
            iEvaluateOrderView.showMessage("评价成功");
            iEvaluateOrderView.back();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // The message is shown only when an ErrorBean was passed, so a null one shows nothing.
        if (errorBean != null) {
            iEvaluateOrderView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Every request shows the loading indicator; onAfter ends it.
        iEvaluateOrderView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iEvaluateOrderView.onRequestEnd();
    }

    @Override
    public void showEmptyView(int id) {

    }

}
