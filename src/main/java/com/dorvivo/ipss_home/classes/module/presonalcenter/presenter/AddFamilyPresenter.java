/*
 * Loads the document types allowed for a house, uploads certificate and avatar images, and posts a
 * new family member record. Each request is registered through an annotated path field whose @Id
 * is passed to getParameter and later compared in onCall to route the response. Upload responses
 * fill imgId1, imgId2 or imgId3 according to the type set by the last updateFile call. save reads
 * those ids, so the matching uploads must have finished before it is called.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IAddFamilyView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AttachsBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.DocumentTypeByHouse;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IAddFamilyPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddFamilyPresenter extends BasePresenterCompl implements IAddFamilyPresenter {

    public IAddFamilyView mIAddFamilyView;
    public Context mContext;

    @Id(3004)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String getDocumentTypeByHouse = "/property/customer/getDocumentTypeByHouse";

    @Id(3000)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String addCustomer = "/property/customer/addCustomer";

    @Id(3001)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.UPLOAD)
    @HttpRespon
    private String fileupload = "/property/customer/customerFileUpload";
     /**
      * Attachment ids returned by the upload request, where the empty string means not uploaded
      * yet. imgId1 and imgId2 hold the two certificate sides and imgId3 the avatar, and save uses
      * the empty-string test both to validate and to build certificateId.
      */
     String imgId1 = "";
    String imgId2 = "";
    String imgId3 = "";
    /**
     * Slot of the upload in flight, set by updateFile and read only when the 3001 response
     * arrives. A second updateFile before the first answer changes which slot that answer fills,
     * so uploads are meant to run one at a time.
     */
    String type ="";

    @Override
    public void getDocumentTypeByHouse(){
        Parameter parameter = getParameter(3004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    public AddFamilyPresenter(Context mContext, IAddFamilyView mIAddFamilyView) {
        this.mContext = mContext;
        this.mIAddFamilyView = mIAddFamilyView;
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // Runs for every response id, not just the save, so any successful request clears the
        // view's loading state.
        mIAddFamilyView.onRequestEnd();
        if (response.getId() == 3004) {
            String str = (String) response.getBean();
            if (!StringUtil.isEmpty(str)) {
                // An empty body skips the view update entirely, which leaves the previous
                // document-type list on screen.
                List<DocumentTypeByHouse> p = new Gson().fromJson(str, new TypeToken<ArrayList<DocumentTypeByHouse>>() {
                }.getType());
                mIAddFamilyView.showDocumentTypeByHouse(p);
            }
            Log.e("tag", "str====" + str);
        }else if(response.getId() == 3000){
            String str = (String) response.getBean();
            mIAddFamilyView.showSuccess("添加家人成功");
            Log.e("tag", "str===2=" + str);
        }else if(response.getId() == 3001){
            String str = (String) response.getBean();
            Toast.makeText(mContext,"上传图片成功",Toast.LENGTH_SHORT).show();
            List<AttachsBean> p = new Gson().fromJson(str, new TypeToken<ArrayList<AttachsBean>>() {
            }.getType());
            // Only the first attachment's id is kept, and type picks the slot: "1" goes to imgId1,
            // "2" to imgId2 and "3" to imgId3. Any other type value drops the id.
            if ("1".equals(type)){
                imgId1 = p.get(0).getId();
            }else if ("2".equals(type)){
                imgId2 = p.get(0).getId();
            }else if ("3".equals(type)){
                imgId3 = p.get(0).getId();
            }
            Log.e("tag", "imgId3=====" + imgId3 + ",,," + "type===" + type);
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        // Only a failed save clears the loading state and shows a toast here; failures of the
        // upload and document-type requests go only to the base class.
        if (id == 3000) {
            mIAddFamilyView.onRequestEnd();
            Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean error) {
    }

    @Override
    public void updateFile(String type,List<File> files) {
        // Stored before the request is sent so onCall can file the returned id under the right
        // slot.
        this.type = type;
        Parameter parameter = getParameter(3001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Every file is sent under the form field "uploadFiles" with a .jpg extension.
        OKHttpImple.getInstance().executeUploadFile("uploadFiles", ".jpg", files, parameter);
    }

    @Override
    public void save(String houseId, String name, String mobilePhone, String certificateType, String certificateNo,
                     String gender, String photoId, String familyType, String ownerShip, String validityPeriodDateStart, String validityPeriodDateEnd) {

        // The avatar is required for every family member and is checked first, so its message wins
        // when several things are missing.
        if (imgId3.equals("")){
            Toast.makeText(mContext,"请上传头像",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the exact ownership string "子 女", space included, skips the certificate number and
        // both certificate images; every other value needs all three.
        if (!"子 女".equals(ownerShip)) {
            if (certificateNo.equals("")) {
                Toast.makeText(mContext,"请输入证件号码",Toast.LENGTH_SHORT).show();
                return;
            }
            if (imgId1.equals("")) {
                Toast.makeText(mContext,"请上传证件人像面",Toast.LENGTH_SHORT).show();
                return;
            }
            if (imgId2.equals("")) {
                Toast.makeText(mContext,"请上传证件反面",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The loading state starts only after validation passes, so an early return never leaves a
        // spinner that no response would clear.
        mIAddFamilyView.onRequestStart();
        Parameter parameter = getParameter(3000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("name", name);
        parameter.addBodyParameter("mobilePhone", mobilePhone);
        parameter.addBodyParameter("certificateType", certificateType);
        parameter.addBodyParameter("certificateNo", certificateNo);
        parameter.addBodyParameter("gender", gender);
        parameter.addBodyParameter("photoId", photoId);
        parameter.addBodyParameter("familyType", familyType);
        parameter.addBodyParameter("ownerShip", ownerShip);
        parameter.addBodyParameter("validityPeriodDateStart", validityPeriodDateStart);
        parameter.addBodyParameter("validityPeriodDateEnd", validityPeriodDateEnd);
        parameter.addBodyParameter("avatarId", imgId3);
        // certificateId gets whichever single id is present. When both sides exist, the
        // comma-joined pair, e.g. "a1,b2", is added last, after the two single ids.
        if (!imgId1.equals("")){
            parameter.addBodyParameter("certificateId", imgId1);
        }
        if (!imgId2.equals("")){
            parameter.addBodyParameter("certificateId", imgId2);
        }
        if (!imgId1.equals("") && !imgId2.equals("")){
            parameter.addBodyParameter("certificateId", imgId1 + "," + imgId2 );
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    public String id = "";
}
