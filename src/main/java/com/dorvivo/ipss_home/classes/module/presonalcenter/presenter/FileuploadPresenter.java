/*
 * Uploads a list of files as images, audio or video, with the kind chosen by an integer type.
 * submitFileupload builds three parallel lists (form field names, file extensions and file groups)
 * and hands them to the multi-part upload under request id 3001. onCall shows a success toast for
 * that id. Both onCall and onFalue end the view's loading state.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IFileuploadView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AttachsBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IFileuploadPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileuploadPresenter extends BasePresenterCompl implements IFileuploadPresenter {

	IFileuploadView iFileuploadView;
	Context context;

	/**
	 * Registered as an UPLOAD-method request under id 3001, the id onCall checks.
	 */
	@Id(3001)
	@Filter(MJFilter.class)
	@Method(AppBaseConfig.Method.UPLOAD)
	@HttpRespon
	private String fileupload = "/mvc/public/fileupload";

	public FileuploadPresenter(Context context , IFileuploadView iFileuploadView) {
        super();
        this.context = context;
		this.iFileuploadView = iFileuploadView;
        
    }

	@Override
	public void onBefore(int id) {
		super.onBefore(id);
	}
	
	@Override
	public <T> void onCall(ResponseBean<T> response) {
		super.onCall(response);
		// Clears the loading state for any response before the id is checked.
		iFileuploadView.onRequestEnd();
		if(response.getId() == 3001)
		{
			String str = (String) response.getBean();
			Log.e("tag","str=====" + str);
			Toast.makeText(context,"上传图片成功",Toast.LENGTH_SHORT).show();
			// Gson throws if the body is not a JSON array matching AttachsBean. A null body gives
			// a null list and no error.
			List<AttachsBean> p = new Gson().fromJson(str, new TypeToken<ArrayList<AttachsBean>>() {
			}.getType());
		}
	}
	
	@Override
	public void onFalue(int id, ErrorBean error) {
		super.onFalue(id, error);
		// Failure clears the loading state too, so the view leaves that state whether the upload
		// succeeds or fails.
		iFileuploadView.onRequestEnd();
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
	public void submitFileupload(int type, List<File> file) {
		// names, fileType and files are parallel lists: entry i of each gives one form field, its
		// extension and its files. Each call fills at most one entry.
		List<String > names = new ArrayList<>();
		List<String> fileType =  new ArrayList<>();
		List<List<File>> files= new ArrayList<>();;
		// Type 0 sends "uploadFiles"/.jpg, 1 sends "audioAttachment"/.wav and 2 sends
		// "videoAttachment"/.mp4. Any other value leaves all three lists empty, and the upload is
		// still issued.
		if(type == 0)
		{
			names.add("uploadFiles");
			fileType.add(".jpg");
			// The caller's list is added as-is here, while types 1 and 2 copy it into a new
			// ArrayList, so only the image case shares the caller's list.
			files.add(file);
		}
		if(type == 1)
		{
			names.add("audioAttachment");
			fileType.add(".wav");
			ArrayList<File> file2 = new ArrayList<>();
			file2.addAll(file);
			files.add(file2);
		}
		if(type == 2)
		{
			names.add("videoAttachment");
			fileType.add(".mp4");
			ArrayList<File> file2 = new ArrayList<>();
			file2.addAll(file);
			files.add(file2);
		}
		Parameter parameter = getParameter(3001, this);
		AddRequestHeader.addHeaderParamer(parameter);
		OKHttpImple.getInstance().executeUploadFile(names, fileType, files, parameter);
	}
}
