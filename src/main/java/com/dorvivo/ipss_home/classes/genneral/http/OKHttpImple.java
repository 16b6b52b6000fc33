/*
 * Turns a configured Parameter into an OkHttp request and routes the reply to a result callback.
 * Each execute variant passes headers and body through the Parameter's RequestFilter, resolves the
 * URL, checks the request id and network flag, then dispatches by method to a GET, a form or JSON
 * POST, or a multipart upload builder. The builders read the stored Parameter and the
 * INetWorkAbstract listener from shared fields, so addParameter must have stored a Parameter
 * before any request method runs; the execute variants do that on first use. Each request path
 * ends by choosing BeanCallback or ListCallback from the bean class, or by reporting a numbered
 * ErrorBean to the listener.
 */
package com.dorvivo.ipss_home.classes.genneral.http;

import android.text.TextUtils;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.filter.RequestFilter;
import com.cn.org.cyberwayframework2_0.classes.http.OkHttpUtils;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.bean.BodyParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.HeadParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.http.builder.GetBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.OkHttpRequestBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostFormBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostStringBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.request.RequestCall;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.http.callback.BeanCallback;
import com.dorvivo.ipss_home.classes.genneral.http.callback.ListCallback;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;
import com.dorvivo.ipss_home.config.AppConfig;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils;

import okhttp3.MediaType;

/**
 * Instances carry state: the first Parameter stored and the error from the last failed type check
 * stay in the fields for every later call on the same instance.
 */
public class OKHttpImple implements IOKHttp {
    /**
     * Set only by addParameter; every builder below reads the URL, id, headers, body and JSON
     * filter from this field, not from the argument passed to execute.
     */
    private Parameter paramter;
    /**
     * Replaced from the Parameter at each execute call before any dispatch, so handlerError and
     * the callbacks report to the listener of the current request.
     */
    private INetWorkAbstract netWorkAbstract;
    /**
     * Last ErrorBean built by handlerError; it stays null until a type check fails, and the
     * rejection branch of each execute passes whatever it holds.
     */
    private ErrorBean err;

    /**
     * Each call returns a new instance; nothing is cached or shared between calls.
     */
    public static OKHttpImple getInstance() {
        OKHttpImple okHttpImple = new OKHttpImple();
        return okHttpImple;
    }

    /**
     * Uploads files given as path strings: with UPLOAD each path becomes a File under key, while
     * the other methods ignore key and topicImgsEncoded.
     */
    public void execute(String key, ArrayList<String> topicImgsEncoded, Parameter paramter) {
        // Only the first Parameter is stored; on later calls the argument is still filtered and
        // has its URL rewritten, but the request builders keep reading the stored field.
        if (this.paramter == null) addParameter(paramter);
        //参数过滤
        handlerParam(paramter);
        //优先处理GET请求
        handlerUrl(paramter);
        // nettag comes from the Parameter and can stop sending even when the URL and id are valid.
        boolean nettag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        // The check sees the URL after handlerUrl has run, so an empty URL has already been
        // prefixed with AppConfig.baseURL by this point.
        boolean url = isEmpty(paramter.getUrl(), nettag);
        // A request id of -1 always takes the failure path, whatever the URL.
        boolean falg = !(paramter.getId() == -1) && url;
        if (falg) {
            // A method outside the four listed matches no branch, so nothing is sent and the
            // listener is never called.
            AppBaseConfig.Method method = paramter.getMethod();
            if (AppBaseConfig.Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (AppBaseConfig.Method.UPLOAD.equals(method)) {
                uploadRquestNetWork(key, topicImgsEncoded, paramter.getBeanClass());
            }
        } else {
            // Rejected requests get onFalue then onAfter, the same two-step ending that
            // handlerError uses.
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Same flow as the path-string upload, but takes File objects and appends one shared suffix to
     * each generated name, e.g. suffix ".mp4" gives topicIcon0.mp4, topicIcon1.mp4.
     */
    public void executeUploadFile(String key, String suffix, List<File> topicImgsEncoded, Parameter paramter) {
        if (this.paramter == null) addParameter(paramter);
        //参数过滤
        handlerParam(paramter);
        //优先处理GET请求
        handlerUrl(paramter);
        boolean nettag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        boolean url = isEmpty(paramter.getUrl(), nettag);
        boolean falg = !(paramter.getId() == -1) && url;
        if (falg) {
            AppBaseConfig.Method method = paramter.getMethod();
            if (AppBaseConfig.Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (AppBaseConfig.Method.UPLOAD.equals(method)) {
                uploadRquestFileListNetWork(key, suffix, topicImgsEncoded, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Variant taking one suffix per file; UPLOAD goes to the per-index overload, which falls back
     * to ".png" where the suffix list runs short.
     */
    public void executeUploadFile(String key, List<String> suffix, List<File> topicImgsEncoded, Parameter paramter) {
        if (this.paramter == null) addParameter(paramter);
        //参数过滤
        handlerParam(paramter);
        //优先处理GET请求
        handlerUrl(paramter);
        boolean nettag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        boolean url = isEmpty(paramter.getUrl(), nettag);
        boolean falg = !(paramter.getId() == -1) && url;
        if (falg) {
            AppBaseConfig.Method method = paramter.getMethod();
            if (AppBaseConfig.Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (AppBaseConfig.Method.UPLOAD.equals(method)) {
                uploadRquestFileListNetWork(key, suffix, topicImgsEncoded, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Main entry for non-upload requests; it also logs the resolved URL and, for GET and POST, the
     * bean class.
     */
    @Override
    public void execute(Parameter paramter) {
        if (this.paramter == null) addParameter(paramter);
        //参数过滤
        handlerParam(paramter);
        //优先处理GET请求
        handlerUrl(paramter);
        boolean nettag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        boolean url = isEmpty(paramter.getUrl(), nettag);
        boolean falg = !(paramter.getId() == -1) && url;
        // Logged after handlerUrl, so this shows the URL with any baseURL prefix already applied.
        LUtil.e("URL", paramter.getUrl());
        if (falg) {
            AppBaseConfig.Method method = paramter.getMethod();
            if (AppBaseConfig.Method.GET.equals(method)) {
                LUtil.e("TAG", "GET");
                LUtil.e("TAG", "bean:" + paramter.getBeanClass());
                getRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.POST.equals(method)) {
                LUtil.e("TAG", "POST");
                LUtil.e("TAG", "bean:" + paramter.getBeanClass());
                postRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (AppBaseConfig.Method.UPLOAD.equals(method)) {
                // Through this entry UPLOAD sends no files: the key is the literal "key" and the
                // path list is empty, so only headers and form fields go out.
                uploadRquestNetWork("key", new ArrayList<String>(), paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    //过滤请求参数
    private void handlerParam(Parameter params) {
        // The filter receives the header and body lists before handlerHead and handlerBody copy
        // them into a builder; with no filter set this step does nothing.
        RequestFilter requestFilter = params.getParamFilter();
        if (requestFilter != null) {
            requestFilter.filter(params.getHeadParameter(), params.getBodyParameter());
        }
    }

    //执行网络请求
    @Override
    public void execute() {
        // Calling execute() without an earlier addParameter throws at once instead of sending
        // anything.
        if (paramter == null) {
            throw new RuntimeException("网络请求配置错误,请检查parameter初始值\"没有调用method:addParameter()\"");
        }
        execute(paramter);
    }

    /**
     * A true result means the request may proceed: ("", true) gives false, ("/a", false) gives
     * false, and only ("/a", true) gives true.
     */
    public boolean isEmpty(String str, boolean nettag) {
        if (StringUtil.getInstance().isEmpty(str)) {
            return false;
        }
        return nettag;
    }

    /**
     * Stores paramter for the builders and returns this for chaining; when a saved OrgBean has a
     * code, an orgCode header is added to the Parameter first.
     */
    public OKHttpImple addParameter(Parameter paramter) {
        OrgBean orgBean = SharedPrefrenceUtil.getOrgBean();
        if (orgBean != null) {
            String orgCode = orgBean.getCode();
            // Skipped when no OrgBean is saved or its code is null or empty, so such requests
            // carry no orgCode header.
            if (!TextUtils.isEmpty(orgCode)) {
                paramter.addHeadParameter("orgCode", orgCode);
            }
        }
        this.paramter = paramter;
        return this;
    }

    private void handlerUrl(Parameter paramter) {
        // For GET the URL is replaced by the Parameter's own handlerUrl() result before the base
        // check, so that result is what may get prefixed.
        if (paramter.getMethod() == AppBaseConfig.Method.GET) {
            paramter.setUrl(paramter.handlerUrl());
        }
        //非全路径的请求地址处理,添加baseURL封装的AppConfig类中
        if (!paramter.getUrl().startsWith("http")) {
            paramter.setUrl(AppConfig.baseURL + paramter.getUrl());
        }
    }

    /**
     * Sends a GET with the stored headers, URL and id, then picks a callback from bean: String
     * gives BeanCallback, List gives ListCallback, and any other class is inspected through its
     * directly implemented generic interfaces.
     */
    public <T> void getRquestNetWork(Class<T> bean) {
        LUtil.e("TAG", "555555");
        GetBuilder build = OkHttpUtils.get();
        handlerHead(build);
        RequestCall request = null;
        request = build.url(paramter.getUrl()).id(paramter.getId()).build();
        // Compared by identity, so only exactly String.class and List.class take the shortcuts;
        // ArrayList.class falls through to the interface check.
        if (bean == String.class) {
            LUtil.e("TAG", "2222222");
            request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else if (bean == List.class) {
            LUtil.e("TAG", "333333");
            request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else {
            LUtil.e("TAG", "44444");
            // getGenericInterfaces lists only interfaces declared on bean itself, not ones
            // inherited from a superclass, so a class whose interface comes from a parent gets
            // error 10001.
            Type type[] = bean.getGenericInterfaces();
            // On any error code the built request is dropped without being executed; only the
            // listener hears of it.
            if (type.length == 0) {
                handlerError(10001);
                return;
            }
            // Code 10002 covers a first interface that is not parameterized or that has no type
            // arguments.
            if (!(type[0] instanceof ParameterizedType)) {
                handlerError(10002);
                return;
            }
            // Only the first interface's first type argument is examined; further interfaces or
            // arguments are ignored.
            type = ((ParameterizedType) type[0]).getActualTypeArguments();
            if (type.length == 0) {
                handlerError(10002);
                return;
            }
            Type currentType = type[0];
            // Example: a bean implementing Some<List<Item>> has a ParameterizedType argument and
            // gets ListCallback, Some<Item> has a plain Class argument and gets BeanCallback, and
            // Some<T> leaves a TypeVariable and gets 10004.
            if (currentType instanceof ParameterizedType) {
                request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            } else if (currentType instanceof TypeVariable) {
                //泛型参数未指定具体类型
                handlerError(10004);
            } else {
                request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            }
        }
    }

    /**
     * Builds a fresh ErrorBean, keeps it in err for later rejection paths, and ends the request
     * through the listener with onFalue then onAfter; the id passed is the framework constant
     * android.R.attr.id, not the Parameter's id.
     */
    public void handlerError(int errorCode) {
        err = new ErrorBean();
        err.setErrorCode(errorCode);

        netWorkAbstract.onFalue(android.R.attr.id, err);
        netWorkAbstract.onAfter(android.R.attr.id);
    }

    /**
     * Copies header pairs in list order onto any builder type, so GET, form POST and JSON POST all
     * share it; a null list adds nothing.
     */
    private void handlerHead(OkHttpRequestBuilder build) {
        List<HeadParameter> headParamters = paramter.getHeadParameter();
        if (headParamters != null) {
            for (HeadParameter parameter : headParamters) {
                build.addHeader(parameter.key, parameter.value);
            }
        }
    }

    /**
     * Copies body pairs as form fields; only form builders accept them, so the JSON branch of
     * postRquestNetWork never calls this.
     */
    private void handlerBody(PostFormBuilder build) {
        List<BodyParameter> headParamters = paramter.getBodyParameter();
        if (headParamters != null) {
            for (BodyParameter parameter : headParamters) {
                build.addParams(parameter.key, parameter.value);
            }
        }
    }

    private <T> void postRquestNetWork(Class<T> bean) {
        RequestCall request = null;
        // An empty content string chooses a form POST built from the body parameters; any content
        // is sent as a JSON body instead, and the body parameter list is then not used.
        if (StringUtil.getInstance().isEmpty(paramter.getContent())) {
            PostFormBuilder build = null;
            build = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
            handlerHead(build);
            handlerBody(build);
            request = build.build();
        } else {
            // Headers still go on the string builder, since handlerHead takes the common
            // OkHttpRequestBuilder type.
            PostStringBuilder build = OkHttpUtils.postString().url(paramter.getUrl());
            handlerHead(build);
            // Content is sent as given with an application/json UTF-8 media type; nothing here
            // checks that it is valid JSON.
            request = build
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .id(paramter.getId())
                    .content(paramter.getContent())
                    .build();
        }
        // Callback choice follows the same rules and error codes as getRquestNetWork.
        if (bean == String.class) {
            request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else if (bean == List.class) {
            request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else {
            Type type[] = bean.getGenericInterfaces();
            if (type.length == 0) {
                handlerError(10001);
                return;
            }
            if (!(type[0] instanceof ParameterizedType)) {
                handlerError(10002);
                return;
            }
            type = ((ParameterizedType) type[0]).getActualTypeArguments();
            if (type.length == 0) {
                handlerError(10002);
                return;
            }
            Type currentType = type[0];
            if (currentType instanceof ParameterizedType) {
                request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            } else if (currentType instanceof TypeVariable) {
                //泛型参数未指定具体类型
                handlerError(10004);
            } else {
                request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            }
        }
    }

    /**
     * Form POST that adds headers and body fields, then attaches each path in topicImgsEncoded as
     * a File, all under the one form key.
     */
    private <T> void uploadRquestNetWork(String key, ArrayList<String> topicImgsEncoded, Class<T> bean) {

        PostFormBuilder build = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(build);
        handlerBody(build);
        Map<String, File> filesMap = new HashMap<String, File>();
        for (int i = 0; i < topicImgsEncoded.size(); i++) {
            // Names come from the index only, so paths ["/a.png", "/b.png"] become topicIcon0.jpg
            // and topicIcon1.jpg whatever their real extension; an empty list attaches no files.
            filesMap.put("topicIcon" + i + ".jpg", new File(topicImgsEncoded.get(i)));
        }
        handlerFile(key, filesMap, build);
        RequestCall request = null;
        request = build.build();
        // Same callback selection as getRquestNetWork.
        if (bean == String.class) {
            request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else if (bean == List.class) {
            request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else {
            Type type[] = bean.getGenericInterfaces();
            if (type.length == 0) {
                handlerError(10001);
                return;
            }
            if (!(type[0] instanceof ParameterizedType)) {
                handlerError(10002);
                return;
            }
            type = ((ParameterizedType) type[0]).getActualTypeArguments();
            if (type.length == 0) {
                handlerError(10002);
                return;
            }
            Type currentType = type[0];
            if (currentType instanceof ParameterizedType) {
                request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            } else if (currentType instanceof TypeVariable) {
                //泛型参数未指定具体类型
                handlerError(10004);
            } else {
                request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            }
        }
    }

    /**
     * Like uploadRquestNetWork but takes File objects and appends the caller's suffix to each
     * generated name.
     */
    private <T> void uploadRquestFileListNetWork(String key, String suffix, List<File> topicImgsEncoded, Class<T> bean) {
        PostFormBuilder build = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(build);
        handlerBody(build);

        Map<String, File> filesMap = new HashMap<String, File>();
        for (int i = 0; i < topicImgsEncoded.size(); i++) {
            filesMap.put("topicIcon" + i + suffix, topicImgsEncoded.get(i));
        }

        handlerFile(key, filesMap, build);
        RequestCall request = null;
        request = build.build();
        if (bean == String.class) {
            LogUtils.e("tag11----" + paramter.getJSONFilter());
            request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else if (bean == List.class) {
            request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else {
            Type type[] = bean.getGenericInterfaces();
            if (type.length == 0) {
                handlerError(10001);
                return;
            }
            if (!(type[0] instanceof ParameterizedType)) {
                handlerError(10002);
                return;
            }
            type = ((ParameterizedType) type[0]).getActualTypeArguments();
            if (type.length == 0) {
                handlerError(10002);
                return;
            }
            Type currentType = type[0];
            if (currentType instanceof ParameterizedType) {
                request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            } else if (currentType instanceof TypeVariable) {
                //泛型参数未指定具体类型
                handlerError(10004);
            } else {
                request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            }
        }
    }

    /**
     * Per-file suffix variant: file i takes suffix i while the suffix list lasts, then ".png".
     */
    private <T> void uploadRquestFileListNetWork(String key, List<String> suffix, List<File> topicImgsEncoded, Class<T> bean) {
        PostFormBuilder build = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(build);
        handlerBody(build);

        Map<String, File> filesMap = new HashMap<String, File>();
        for (int i = 0; i < topicImgsEncoded.size(); i++) {
            // Example: suffixes [".jpg"] with three files give topicIcon0.jpg, topicIcon1.png and
            // topicIcon2.png; an empty suffix list names them all with ".png".
            if (suffix.size() > i) {
                filesMap.put("topicIcon" + i + suffix.get(i), topicImgsEncoded.get(i));
            } else {
                filesMap.put("topicIcon" + i + ".png", topicImgsEncoded.get(i));
            }
        }

        handlerFile(key, filesMap, build);
        RequestCall request = null;
        request = build.build();
        if (bean == String.class) {
            request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else if (bean == List.class) {
            request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else {
            Type type[] = bean.getGenericInterfaces();
            if (type.length == 0) {
                handlerError(10001);
                return;
            }
            if (!(type[0] instanceof ParameterizedType)) {
                handlerError(10002);
                return;
            }
            type = ((ParameterizedType) type[0]).getActualTypeArguments();
            if (type.length == 0) {
                handlerError(10002);
                return;
            }
            Type currentType = type[0];
            if (currentType instanceof ParameterizedType) {
                request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            } else if (currentType instanceof TypeVariable) {
                //泛型参数未指定具体类型
                handlerError(10004);
            } else {
                request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            }
        }
    }

    /**
     * Called once per key by the multi-group uploads, all on the same builder, so one request can
     * carry several file groups.
     */
    private void handlerFile(String key, Map<String, File> filesMap, PostFormBuilder build) {
        build.files(key, filesMap);
    }

    private void downloadRquestNetWork() {

    }

    /**
     * Multi-group upload: group j of the files goes under key j with names topicIcon<i> plus
     * suffix j; non-UPLOAD methods ignore these lists.
     */
    public void executeUploadFile(List<String> key, List<String> sufixs, List<List<File>> topicImgsEncoded, Parameter paramter) {
        if (this.paramter == null) addParameter(paramter);
        //参数过滤
        handlerParam(paramter);
        //优先处理GET请求
        handlerUrl(paramter);
        boolean nettag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        boolean url = isEmpty(paramter.getUrl(), nettag);
        boolean falg = !(paramter.getId() == -1) && url;
        if (falg) {
            AppBaseConfig.Method method = paramter.getMethod();
            if (AppBaseConfig.Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (AppBaseConfig.Method.UPLOAD.equals(method)) {
                uploadRquestFileListNetWork(key, sufixs, topicImgsEncoded, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Upload where each group has its own key list and name list; UPLOAD dispatches to
     * uploadRquestFileListlistNetWork, whose javadoc gives the naming.
     */
    public void executeUploadFileList(List<List<String>> keyLists, List<List<String>> sufixLists, List<List<File>> topicImgsEncoded, Parameter paramter) {
        if (this.paramter == null) addParameter(paramter);
        //参数过滤
        handlerParam(paramter);
        //优先处理GET请求
        handlerUrl(paramter);
        boolean nettag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        boolean url = isEmpty(paramter.getUrl(), nettag);
        boolean falg = !(paramter.getId() == -1) && url;
        if (falg) {
            AppBaseConfig.Method method = paramter.getMethod();
            if (AppBaseConfig.Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (AppBaseConfig.Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (AppBaseConfig.Method.UPLOAD.equals(method)) {
                uploadRquestFileListlistNetWork(keyLists, sufixLists, topicImgsEncoded, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Builds one form POST holding every group; the loop runs over keys, so sufix and
     * topicImgsEncoded need at least keys.size() entries or get() throws
     * IndexOutOfBoundsException.
     */
    private <T> void uploadRquestFileListNetWork(List<String> keys, List<String> sufix, List<List<File>> topicImgsEncoded, Class<T> bean) {
        PostFormBuilder build = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(build);
        handlerBody(build);

        for (int j = 0; j < keys.size(); j++) {
            // Each group gets a fresh map, so names may repeat across groups without clashing.
            // Example: keys ["a","b"], sufix [".jpg",".mp4"] and one file each give a:
            // topicIcon0.jpg and b: topicIcon0.mp4.
            Map<String, File> filesMap = new HashMap<String, File>();
            for (int i = 0; i < topicImgsEncoded.get(j).size(); i++) {
                filesMap.put("topicIcon" + i + sufix.get(j), topicImgsEncoded.get(j).get(i));
            }
            handlerFile(keys.get(j), filesMap, build);
        }

        RequestCall request = null;
        request = build.build();
        if (bean == String.class) {
            request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else if (bean == List.class) {
            request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else {
            Type type[] = bean.getGenericInterfaces();
            if (type.length == 0) {
                handlerError(10001);
                return;
            }
            if (!(type[0] instanceof ParameterizedType)) {
                handlerError(10002);
                return;
            }
            type = ((ParameterizedType) type[0]).getActualTypeArguments();
            if (type.length == 0) {
                handlerError(10002);
                return;
            }
            Type currentType = type[0];
            if (currentType instanceof ParameterizedType) {
                request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            } else if (currentType instanceof TypeVariable) {
                //泛型参数未指定具体类型
                handlerError(10004);
            } else {
                request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            }
        }
    }


    /**
     * For each group, the names in the suffix list are used as full file names. A file with no
     * matching name is named "i" + its index + the first name.
     */
    private <T> void uploadRquestFileListlistNetWork(List<List<String>> keyslist, List<List<String>> sufixlist, List<List<File>> topicImgsEncoded, Class<T> bean) {
        PostFormBuilder build = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(build);
        handlerBody(build);

        // Groups are walked by their key list: a group with exactly one key sends all its files
        // under that key, a group with several keys pairs file i with key i, and a group with no
        // keys is skipped.
        for (int j = 0; j < keyslist.size(); j++) {
            Map<String, File> filesMap = new HashMap<String, File>();
            if (keyslist.get(j).size() == 1) {
                for (int i = 0; i < topicImgsEncoded.get(j).size(); i++) {
                    if (sufixlist.get(j).size() > i) {
                        // Names in the name list are used whole, e.g. ["front.jpg","back.jpg"]
                        // gives exactly those names; a name repeated in that list keeps only the
                        // later file, as HashMap.put replaces it.
                        filesMap.put(sufixlist.get(j).get(i), topicImgsEncoded.get(j).get(i));
                    } else {
                        // A file past the end of the name list is named "i", its index and the
                        // first name (".png" without one), so no two share a name.
                        filesMap.put("i" + i + (sufixlist.get(j).isEmpty() ? ".png" : sufixlist.get(j).get(0)), topicImgsEncoded.get(j).get(i));
                    }
                }
                handlerFile(keyslist.get(j).get(0), filesMap, build);
            } else if (keyslist.get(j).size() > 0) {
                // Here the loop runs over the files and reads key i, so this group needs at least
                // as many keys as files.
                for (int i = 0; i < topicImgsEncoded.get(j).size(); i++) {
                    if (sufixlist.get(j).size() > i) {
                        filesMap.put(sufixlist.get(j).get(i), topicImgsEncoded.get(j).get(i));
                    } else {
                        filesMap.put("i" + i + (sufixlist.get(j).isEmpty() ? ".png" : sufixlist.get(j).get(0)), topicImgsEncoded.get(j).get(i));
                    }

                    // filesMap is created per group, not per file, so the call for key i is given
                    // the map that holds files 0 through i.
                    handlerFile(keyslist.get(j).get(i), filesMap, build);
                }
            }


        }

        RequestCall request = null;
        request = build.build();
        // Response handling matches getRquestNetWork: String and List pick their callbacks
        // directly, and other classes go through the type-argument check with codes 10001, 10002
        // and 10004.
        if (bean == String.class) {
            request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else if (bean == List.class) {
            request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
        } else {
            Type type[] = bean.getGenericInterfaces();
            if (type.length == 0) {
                handlerError(10001);
                return;
            }
            if (!(type[0] instanceof ParameterizedType)) {
                handlerError(10002);
                return;
            }
            type = ((ParameterizedType) type[0]).getActualTypeArguments();
            if (type.length == 0) {
                handlerError(10002);
                return;
            }
            Type currentType = type[0];
            if (currentType instanceof ParameterizedType) {
                request.execute(new ListCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            } else if (currentType instanceof TypeVariable) {
                //泛型参数未指定具体类型
                handlerError(10004);
            } else {
                request.execute(new BeanCallback(netWorkAbstract, paramter.getJSONFilter(), bean));
            }
        }
    }

}
