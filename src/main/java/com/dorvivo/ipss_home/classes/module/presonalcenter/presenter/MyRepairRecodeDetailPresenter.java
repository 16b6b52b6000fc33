/*
 * Fetches one repair form's detail by its id and fills views handed in by the activity. loadData
 * posts the form id. onCall parses the "form" object of the JSON reply into a
 * MyRepairRecodeDetailBean, passes it to the view, then builds the attachment area and the
 * processing timeline. Attachments are sorted by file extension: images go to a grid with a
 * full-screen preview, and voice and video files become icons in a row that play audio or open a
 * video player. onBefore, onAfter and onFalue forward the request start, the request end and the
 * error message to the view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.genneral.view.ShowRepairImgHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayPopwin;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.EvaluateActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.FormAttachmentBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RepairProgressBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodeDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/**
 * One instance serves one detail screen, since it keeps references to the layouts it fills; each
 * successful load clears and rebuilds them.
 */
public class MyRepairRecodeDetailPresenter extends BasePresenterCompl implements IMyRepairRecodeDetailPresenter {
    /**
     * The id 1000 on this endpoint is the same id that loadData passes to getParameter and that
     * onCall checks, which ties the request to its response handling.
     */
    @Id(1000)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String url_data = "/maintainApp/formDetail";
    private IMyRepairRecodeDetailView iMyRepairRecodeDetailView;
    private Context context;
    private LinearLayout ll_deal_recode;
    private LinearLayout llt_repair_img;
    /**
     * Built once in the constructor and shared by the voice and video icon builders.
     */
    private ShowRepairImgHandle showRepairImgHandle;
    /**
     * Holds the voice popup currently open, so the next click can dismiss it before showing
     * another.
     */
    private VoicePlayPopwin voicePlayPopwin;
    /**
     * Grid for image attachments; initMedia shows it only when at least one image path is found.
     */
    private MyGridView gridview;

    public MyRepairRecodeDetailPresenter(IMyRepairRecodeDetailView iMyRepairRecodeDetailView, Context context, LinearLayout llt_repair_img, LinearLayout ll_deal_recode, MyGridView gridview) {
        this.iMyRepairRecodeDetailView = iMyRepairRecodeDetailView;
        this.context = context;
        this.ll_deal_recode = ll_deal_recode;
        this.llt_repair_img = llt_repair_img;
        this.gridview = gridview;
        showRepairImgHandle = new ShowRepairImgHandle(context);
    }

    /**
     * Does nothing, so an empty-result callback leaves the screen as it is.
     */
    @Override
    public void showEmptyView(int id) {

    }

    /**
     * Builds the POST for id 1000 with this presenter as the target, adds the shared headers and
     * the form id, and hands it to the HTTP client; the reply is matched in onCall by the same id.
     */
    @Override
    public void loadData(String formId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("formId", formId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Expects the body as a JSON string whose "form" object is deserialized with Gson. If "form"
     * is absent, optJSONObject returns null and toString throws; that case, like malformed JSON,
     * is caught and the screen stays unchanged.
     */
    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            String bean = (String) responseBean.getBean();
            try {
                JSONObject jsonObjects = new JSONObject(bean);
                JSONObject jsonObject = jsonObjects.optJSONObject("form");
                Gson gson = new Gson();
                MyRepairRecodeDetailBean myRepairRecodeDetailBean = gson.fromJson(jsonObject.toString(), MyRepairRecodeDetailBean.class);
                if (myRepairRecodeDetailBean != null) {
                    iMyRepairRecodeDetailView.updateData(myRepairRecodeDetailBean);
                    // Runs after updateData, so the attachment and timeline views are rebuilt from
                    // the same bean the view just received.
                    initData(myRepairRecodeDetailBean);
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    /**
     * Only the message text reaches the view; a null error bean shows nothing.
     */
    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            iMyRepairRecodeDetailView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    /**
     * Forwards the start of any request to the view after the base class handling.
     */
    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyRepairRecodeDetailView.onRequestStart();
    }

    /**
     * Forwards the end of any request to the view after the base class handling.
     */
    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iMyRepairRecodeDetailView.onRequestEnd();
    }

    /**
     * 数据
     *
     * @param myRepairRecodeDetailBean
     */
    private void initData(MyRepairRecodeDetailBean myRepairRecodeDetailBean) {
        if (myRepairRecodeDetailBean != null) {
            initMedia(myRepairRecodeDetailBean.getFormAttachment());
            if (myRepairRecodeDetailBean.getArrayLog() != null) {
                initProgress(myRepairRecodeDetailBean);
            }
        }
    }

    /**
     * 处理记录动态生成
     */
    private void initProgress(final MyRepairRecodeDetailBean myRepairRecodeDetailBean) {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        ll_deal_recode.removeAllViews();
        for (int i = 0; i < myRepairRecodeDetailBean.getArrayLog().size(); i++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_deal_recode, null);
            View view_1 = inflate.findViewById(R.id.view1);
            View view_2 = inflate.findViewById(R.id.view2);
            ImageView ivw_dot = (ImageView) inflate.findViewById(R.id.iv_dot);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
            TextView tv_evaluate = (TextView) inflate.findViewById(R.id.tv_evaluate);
            // The cast assumes every arrayLog entry is a RepairProgressBean; any other type throws
            // ClassCastException, which onCall catches.
            final RepairProgressBean repairProgressBean = (RepairProgressBean) myRepairRecodeDetailBean.getArrayLog().get(i);
            tv_title.setText(repairProgressBean.getOper());
            tv_time.setText(repairProgressBean.getOperDate());
            // The first row has no connector above its dot and gets the blue dot, and only this
            // row can show the evaluate link, when the form status equals the status string below.
            if (i == 0) {
                if ("已验收".equals(myRepairRecodeDetailBean.getFormStatus())) {
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, EvaluateActivity.class);
                            Bundle bundle = new Bundle();
                            // EvaluateActivity receives the form's id under the key "id".
                            bundle.putString("id", myRepairRecodeDetailBean.getId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
                view_1.setVisibility(View.INVISIBLE);
                ivw_dot.setImageResource(R.drawable.blue_dot);
            }
            // The last row drops its lower connector. With three entries, row 0 hides view_1 and
            // row 2 hides view_2; a single entry hides both.
            if (i == myRepairRecodeDetailBean.getArrayLog().size() - 1) {
                view_2.setVisibility(View.GONE);
            }
            ll_deal_recode.addView(inflate);
        }
    }

    /**
     * 动态生成图片，语音播放，视频播放
     *
     * @param formAttachment
     */
    private void initMedia(ArrayList<FormAttachmentBean> formAttachment) {
        // A null or empty list clears the icon row but leaves its visibility and the grid's
        // visibility as they were.
        try {
            llt_repair_img.removeAllViews();
            if (formAttachment != null && formAttachment.size() > 0) {
                List<String> img_list = new ArrayList<String>();
                List<FormAttachmentBean> video_list = new ArrayList<FormAttachmentBean>();
                List<FormAttachmentBean> voic_list = new ArrayList<FormAttachmentBean>();
                for (int i = 0; i < formAttachment.size(); i++) {
                    // Matching is by substring and is checked in order: image, then video, then
                    // voice. A path such as a.jpg.mp4 therefore counts as an image, and paths that
                    // match none are skipped. Image paths are turned into display URLs by
                    // PicassoHelper.imgPath before they reach the grid.
                    if (formAttachment.get(i).getFilePath().contains(".png") || formAttachment.get(i).getFilePath().contains(".jpg")) {
                        img_list.add(PicassoHelper.imgPath(formAttachment.get(i).getFilePath()));
                    } else if (formAttachment.get(i).getFilePath().contains(".mp4")) {
                        video_list.add(formAttachment.get(i));
                    } else if (formAttachment.get(i).getFilePath().contains(".mp3") || formAttachment.get(i).getFilePath().contains(".wav")) {
                        voic_list.add(formAttachment.get(i));
                    }
                }
                // Voice icons are added before video icons, so they appear first in the row.
                if (voic_list.size() > 0) {
                    llt_repair_img.setVisibility(View.VISIBLE);
                    initVoice(voic_list, llt_repair_img);
                }
                if (video_list.size() > 0) {
                    llt_repair_img.setVisibility(View.VISIBLE);
                    initVideo(video_list, llt_repair_img);
                }
                if (img_list.size() > 0) {
                    gridview.setVisibility(View.VISIBLE);
                    addImage(gridview, (ArrayList) img_list);
                } else {
                    gridview.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 动态生成视频播放
     *
     * @param video_list
     * @param llt_repair_img
     */
    private void initVideo(List<FormAttachmentBean> video_list, LinearLayout llt_repair_img) {
        // Each video becomes an icon built by initImg. Clicks go to ivw_video_onClick, which reads
        // the path from the view's tag, not from filePath.
        for (FormAttachmentBean formAttachmentBean : video_list) {
            final String filePath = formAttachmentBean.getFilePath();
            ImageView imageView = new ImageView(context);
            imageView = showRepairImgHandle.initImg(imageView, filePath, R.drawable.ico_rep_video_detail);
            imageView.setOnClickListener(ivw_video_onClick);
            llt_repair_img.addView(imageView);
        }
    }

    /**
     * 动态生成语音播放
     *
     * @param voic_list
     * @param llt_repair_img
     */
    private void initVoice(List<FormAttachmentBean> voic_list, LinearLayout llt_repair_img) {
        for (FormAttachmentBean formAttachmentBean : voic_list) {
            final String filePath = formAttachmentBean.getFilePath();
            ImageView imageView = new ImageView(context);
            imageView = showRepairImgHandle.initImg(imageView, filePath, R.drawable.ico_rep_voice_detail);
            // Clicks play the audio straight through playVoice, with no popup.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice(v);
                }
            });
            llt_repair_img.addView(imageView);
        }
    }

    /**
     * 播放语音
     *
     * @param v
     */

    private void playVoice(View v) {
        // The URL comes from the clicked view's tag; a new player handle is made for each click
        // and the presenter does not keep it.
        final String videoPath = (String) v.getTag();
        VoicePlayNoProgressHandle voicePlayNoProgressHandle = new VoicePlayNoProgressHandle();
        voicePlayNoProgressHandle.playUrl(videoPath);
    }

    /**
     * 视频播放监听
     */
    private View.OnClickListener ivw_video_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String video = (String) v.getTag();
            // Opens VideoPlayerActivity with the tag value under the "path" extra.
            context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", video));
        }
    };

    /**
     * 语音播放监听
     */
    private View.OnClickListener ivw_voic_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String videoPath = (String) v.getTag();

            // Dismisses and drops any popup still open, so the field holds at most one popup.
            if (voicePlayPopwin != null) {
                voicePlayPopwin.dismiss();
                voicePlayPopwin = null;
            }
            voicePlayPopwin = new VoicePlayPopwin(context, v);
            voicePlayPopwin.showPopwin(videoPath);
        }
    };

    /**
     * 图片动态生成监听
     *
     * @param gridview
     * @param stringArrayList
     */
    public void addImage(GridView gridview, final ArrayList<String> stringArrayList) {
        //图片集合
        ImageAdapter imageAdapter = new ImageAdapter(context, (ArrayList<String>) stringArrayList);
        // The adapter and the preview share the same list, so a grid position maps straight to the
        // preview's starting item.
        gridview.setAdapter(imageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The context is cast to MyRepairRecodeDetailActivity, so this presenter must be
                // built with that activity as its context or a tap throws ClassCastException.
                PhotoPreview.builder()
                        .setCurrentType(1)
                        .setPhotos(stringArrayList)
                        .setCurrentItem(position)
                        .start((MyRepairRecodeDetailActivity) context);
            }
        });
    }
}
