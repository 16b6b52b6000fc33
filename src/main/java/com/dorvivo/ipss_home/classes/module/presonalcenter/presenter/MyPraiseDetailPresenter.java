/*
 * Loads one praise record by id and fills its detail screen. loadData posts praiseId, and onCall
 * hands the returned bean to the view before building the media and processing-log sections from
 * it. Audio and video attachments become thumbnail ImageViews appended to one LinearLayout. Image
 * attachments go into a grid whose taps open a photo preview, and log entries are inflated into a
 * vertical timeline. Thumbnail taps read the media path from the tapped view's tag.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.genneral.view.ShowRepairImgHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPraiseDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyPraiseDetail;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ComplainProgress;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyPraiseDetailPresenter;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class MyPraiseDetailPresenter extends BasePresenterCompl implements IMyPraiseDetailPresenter {

    private IMyPraiseDetail iMyPraiseDetail;
    private Context context;
    private MyGridView gridview;

    private LinearLayout llt_repair_img;
    private LinearLayout ll_deal_recode;

    /**
     * Created once in the constructor and reused for every audio and video thumbnail.
     */
    private ShowRepairImgHandle showRepairImgHandle;


    @Filter(MJFilter.class)
    @Method(value = AppBaseConfig.Method.POST)
    @HttpRespon(MyPraiseDetailBean.class)
    @Id(value = 1000)
    private String praise_detail_url = "/comm/appInterface/praiseDetail";

    /**
     * llt_repair_img receives the audio and video thumbnails, ll_deal_recode receives the log
     * timeline, and gridview receives the image attachments.
     */
    public MyPraiseDetailPresenter(IMyPraiseDetail iMyPraiseDetail, Context context, LinearLayout llt_repair_img, LinearLayout ll_deal_recode, MyGridView gridview) {
        this.iMyPraiseDetail = iMyPraiseDetail;
        this.context = context;
        this.ll_deal_recode = ll_deal_recode;
        this.llt_repair_img = llt_repair_img;
        this.gridview = gridview;
        showRepairImgHandle = new ShowRepairImgHandle(context);

    }


    @Override
    public void loadData(String praiseId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("praiseId", praiseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            // A null bean returns before the view is updated, so the screen keeps whatever it
            // already showed.
            MyPraiseDetailBean bean = (MyPraiseDetailBean) responseBean.getBean();
            if (bean==null)return;
            iMyPraiseDetail.updateData(bean);
            // The view receives the bean before the media and timeline sections are built from it.
            initData(bean);
        }
    }

    /**
     * 相应错误信息
     */
    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);

    }

    @Override
    public void showEmptyView(int code) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    private void initData(MyPraiseDetailBean bean) {
        if (bean==null) return;
        initMedia(bean);
        // Null logs hide the whole record section; an empty list keeps the section visible but
        // adds no rows.
        if (bean.getLogs() != null) {
            initProgress(bean.getLogs());
        }else {
            ll_deal_recode.setVisibility(View.GONE);
        }
    }


    private void initProgress(ArrayList<ComplainProgress> logs) {
        // Cleared first so a repeated load does not duplicate timeline rows.
        ll_deal_recode.removeAllViews();
        View view = null;
        for (int k = 0; k < logs.size(); k++) {
            view = LayoutInflater.from(context).inflate(R.layout.item_deal_recode, null);
            View view1 = view.findViewById(R.id.view1);
            View view2 = view.findViewById(R.id.view2);
            ImageView iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            ComplainProgress complainProgress = logs.get(k);
            // When a work report is present, it is appended after the operation text behind a
            // reason label.
            if (!StringUtil.isEmpty(complainProgress.workReport)) {
                tv_title.setText(complainProgress.operaContent + "  原因:" + complainProgress.workReport);
            } else {
                tv_title.setText(complainProgress.operaContent);
            }
            tv_time.setText(complainProgress.workEndTime);
            // The first row hides its upper connector and uses the blue dot, and the last row
            // drops its lower connector. With a single entry only the first-row branch runs, so
            // that row keeps its lower connector.
            if (k == 0) {
                view1.setVisibility(View.INVISIBLE);
                iv_dot.setImageResource(R.drawable.blue_dot);
            } else if (k == logs.size() - 1) {
                view2.setVisibility(View.GONE);
            }
            ll_deal_recode.addView(view);
        }
    }


    private void initMedia(MyPraiseDetailBean bean) {
        if (bean!=null){
            // Audio thumbnails are added before video ones in the same container. This method only
            // ever makes that container visible and never hides it.
            if (bean.getAudioAttachment()!=null&&bean.getAudioAttachment().size()>0){
                llt_repair_img.setVisibility(View.VISIBLE);
                initVoice(bean.getAudioAttachment(),llt_repair_img);
            }
            if (bean.getVideoAttachment()!=null&&bean.getVideoAttachment().size()>0){
                llt_repair_img.setVisibility(View.VISIBLE);
                initVideo(bean.getVideoAttachment(),llt_repair_img);
            }
            if (bean.getImageAttachment()!=null&&bean.getImageAttachment().size()>0){
                // File paths are copied in attachment order so that grid positions match preview
                // indexes.
                gridview.setVisibility(View.VISIBLE);
                ArrayList<String> stringArrayList = new ArrayList<>();
                for (int i = 0; i <bean.getImageAttachment().size() ; i++) {
                    stringArrayList.add(bean.getImageAttachment().get(i).getFilePath());
                }
                addImage(gridview, stringArrayList);
            }else {
                gridview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each video becomes a thumbnail with the video icon, and all of them share one click listener
     * that reads the path from the tapped view's tag.
     */
    private void initVideo(ArrayList<MyPraiseDetailBean.VideoAttachment> videoAttachment,LinearLayout llt) {
        for (MyPraiseDetailBean.VideoAttachment video : videoAttachment) {
            final String videoUrls = video.getFilePath();
            ImageView imageView = new ImageView(context);
            ImageView tivw;
            tivw = showRepairImgHandle.initImg(imageView, videoUrls, R.drawable.ico_rep_video_detail);
            tivw.setOnClickListener(ivw_video_onClick);
            llt.addView(tivw);
        }
    }

    private View.OnClickListener ivw_video_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is cast to String and passed as the "path" extra to VideoPlayerActivity.
            String tag = (String) view.getTag();
            context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", tag));
        }
    };


    /**
     * Works like initVideo but uses the voice icon, and a tap plays the audio in place instead of
     * opening a screen.
     */
    private void initVoice(ArrayList<MyPraiseDetailBean.AudioAttachment> audioAttachment,LinearLayout llt) {
        for (MyPraiseDetailBean.AudioAttachment voice : audioAttachment) {
            final String voiceUrls = voice.getFilePath();
            ImageView imageView = new ImageView(context);
            ImageView tivw;
            tivw = showRepairImgHandle.initImg(imageView, voiceUrls, R.drawable.ico_rep_voice_detail);
            tivw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVoice(view);
            }
        });
        llt.addView(tivw);
    }

}

    private void playVoice(View view) {
        String tag = (String) view.getTag();
        // A new player handle is created for every tap, with the tapped view's tag as the URL to
        // play.
        VoicePlayNoProgressHandle voicePlayHandle1 = new VoicePlayNoProgressHandle();
        voicePlayHandle1.playUrl(tag);
    }


    /**
     * The preview opened from here casts context to MyPraiseDetailActivity, so any other context
     * fails with a ClassCastException when a grid item is tapped.
     */
    public void addImage(GridView gridView, final ArrayList<String> imgUrls) {
        gridView.setAdapter(new ImageAdapter(context, imgUrls));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The preview is given the full URL list and starts at the tapped position i.
                PhotoPreview.builder()
                        .setCurrentType(1)
                        .setPhotos(imgUrls)
                        .setCurrentItem(i)
                        .start((MyPraiseDetailActivity) context);
            }
        });
    }

}
