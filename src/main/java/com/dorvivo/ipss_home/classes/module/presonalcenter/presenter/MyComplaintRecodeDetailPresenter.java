/*
 * Fetches one complaint's detail and lays it out as a progress timeline, audio and video icons,
 * and an image grid. The constructor receives the containers to fill, and loadData posts the
 * complaint id under request id 1000. On a non-null reply, onCall first hands the bean to the
 * view, then initData builds the media through initMedia and the timeline through initProgress.
 * Audio and video icons play their clip using the path read from the icon's tag, and grid taps
 * open a photo preview at the tapped image. onBefore, onAfter and onFalue pass the request's
 * start, end and error text to the view.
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
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayPopwin;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.adapter.ImageAdapter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ComplainProgress;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ImageAttachment;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplainDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodeDetailPresenter;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class MyComplaintRecodeDetailPresenter extends BasePresenterCompl implements IMyComplaintRecodeDetailPresenter {


    /**
     * This annotation names MyComplainDetailBean as the response class, and onCall casts the
     * result to that type.
     */
    @Filter(MJFilter.class)
    @HttpRespon(MyComplainDetailBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/complaintDetail";

    private IMyComplaintRecodeDetailView iMyComplaintRecodeDetailView;
    private Context context;
    private LinearLayout llt_repair_img;
    private MyGridView gridview;
    private ShowRepairImgHandle showRepairImgHandle;
    private VoicePlayPopwin voicePlayPopwin;
    private LinearLayout ll_deal_recode;


    /**
     * -----------------------初始化构造-----------------------------
     */
    public MyComplaintRecodeDetailPresenter(IMyComplaintRecodeDetailView iMyComplaintRecodeDetailView,
                                            Context context, LinearLayout ll_repair_img,
                                            LinearLayout ll_deal_recode, MyGridView gridview) {
        this.iMyComplaintRecodeDetailView = iMyComplaintRecodeDetailView;
        this.context = context;
        this.ll_deal_recode = ll_deal_recode;
        this.llt_repair_img = ll_repair_img;
        this.gridview = gridview;
        // One image helper is made here and reused for every audio and video icon.
        showRepairImgHandle = new ShowRepairImgHandle(context);

    }

    @Override
    public void loadData(String complaintid) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("complaintId", complaintid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        switch (bean.getId()) {
            case 1000:
                // The cast depends on the class named on url_data; a null bean leaves the screen
                // unchanged.
                MyComplainDetailBean data = (MyComplainDetailBean) bean.getBean();
                if (data != null) {
                    // The view gets the whole bean first, then the presenter fills the media and
                    // timeline containers.
                    iMyComplaintRecodeDetailView.updateData(data);
                    initData(data);
                }
                break;
        }
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean detailErrorBean) {
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // A null error bean shows nothing beyond what the base handler does.
        if (bean != null) iMyComplaintRecodeDetailView.showErroeMsg(bean.getErrorMessage());
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyComplaintRecodeDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iMyComplaintRecodeDetailView.onRequestEnd();
    }


    /**
     * --------------初始化数据---------------------
     */
    private void initData(MyComplainDetailBean myComplainDetail) {
        // Media is built either way, but a reply with no logs hides the whole record section.
        if (myComplainDetail != null) {
            initMedia(myComplainDetail);
            if (myComplainDetail.getLogs() != null) {
                initProgress(myComplainDetail.getLogs());
            } else {
                ll_deal_recode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 进度
     */
    private void initProgress(ArrayList<ComplainProgress> complainProgress) {
        // Clearing first means a second load replaces the timeline rather than stacking new rows
        // under the old ones.
        ll_deal_recode.removeAllViews();
        for (int m = 0; m < complainProgress.size(); m++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_deal_recode, null);
            View view1 = inflate.findViewById(R.id.view1);
            View view2 = inflate.findViewById(R.id.view2);
            ImageView iv_dot = (ImageView) inflate.findViewById(R.id.iv_dot);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
            ComplainProgress progressImg = complainProgress.get(m);
            // A non-empty workReport is appended after operaContent with a fixed label; otherwise
            // the title is operaContent alone.
            if (!StringUtil.isEmpty(progressImg.workReport))
                tv_title.setText(progressImg.operaContent + "  原因:" + progressImg.workReport);
            else
                tv_title.setText(progressImg.operaContent);
            tv_time.setText(progressImg.workEndTime);
            // The first row hides its upper line (view1) and gets the blue dot, and the last row
            // drops its lower line (view2); worked: with three logs, row 0 gets the first change,
            // row 2 the second, and row 1 neither. With one log only the first branch runs,
            // because the checks are else-if.
            if (m == 0) {
                view1.setVisibility(View.INVISIBLE);
                iv_dot.setImageResource(R.drawable.blue_dot);
            } else if (m == complainProgress.size() - 1) {
                view2.setVisibility(View.GONE);
            }
            ll_deal_recode.addView(inflate);
        }
    }

    /**
     * -------------初始化图片和语音---------------------
     */
    private void initMedia(MyComplainDetailBean repairsDetail) {
        if (repairsDetail != null) {
            // Audio and video icons go into the same LinearLayout, audio first; this method only
            // ever shows that layout, never hides it.
            if (repairsDetail.getAudioAttachment() != null && repairsDetail.getAudioAttachment().size() > 0) {
                llt_repair_img.setVisibility(View.VISIBLE);
                initVoice(repairsDetail.getAudioAttachment(), llt_repair_img);
            }
            if (repairsDetail.getVideoAttachment() != null && repairsDetail.getVideoAttachment().size() > 0) {
                llt_repair_img.setVisibility(View.VISIBLE);
                initVideo(repairsDetail.getVideoAttachment(), llt_repair_img);
            }
            // With no images the grid is hidden; otherwise it is shown and filled with the file
            // paths.
            if (repairsDetail.getImageAttachment() != null && repairsDetail.getImageAttachment().size() > 0) {
                gridview.setVisibility(View.VISIBLE);
                final ArrayList<String> photolist = new ArrayList<>();
                for (int i = 0; i < repairsDetail.getImageAttachment().size(); i++) {
                    // Each element is cast to ImageAttachment so its path can be read.
                    photolist.add(((ImageAttachment) repairsDetail.getImageAttachment().get(i)).getFilePath());
                }
                addImage(gridview, photolist);
            } else {
                gridview.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 初始化视频
     */
    private View.OnClickListener ivw_video_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every video icon, so it reads the clicked view's tag, which must
            // hold the path as a String, and passes it to VideoPlayerActivity as "path".
            String video_path = (String) v.getTag();
            context.startActivity(new Intent(context, VideoPlayerActivity.class)
                    .putExtra("path", video_path));
        }
    };

    /**
     * Adds one icon per video, placed after any audio icons already in the layout.
     */
    private void initVideo(ArrayList<MyComplainDetailBean.VideoAttachment> videoAttachments, LinearLayout ll_repair) {
        for (MyComplainDetailBean.VideoAttachment videoAttachment : videoAttachments) {
            String videoPath = videoAttachment.getFilePath();
            ImageView view = new ImageView(context);
            ImageView imageView = showRepairImgHandle.initImg(view, videoPath, R.drawable.ico_rep_video_detail);
            imageView.setOnClickListener(ivw_video_onClick);
            ll_repair.addView(imageView);
        }
    }

    /**
     * 初始化语音
     */
    private void initVoice(ArrayList<MyComplainDetailBean.AudioAttachment> voiceAttachments, LinearLayout ll_repair) {
        for (MyComplainDetailBean.AudioAttachment voiceAttachment : voiceAttachments) {
            String voicePath = voiceAttachment.getFilePath();
            ImageView view = new ImageView(context);
            // Each voice icon gets its own listener, but playVoice still reads the path from the
            // view's tag.
            ImageView imageView = showRepairImgHandle.initImg(view, voicePath, R.drawable.ico_rep_voice_detail);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice(v);
                }
            });
            ll_repair.addView(imageView);
        }
    }

    private void playVoice(View v) {
        String voicePath = (String) v.getTag();
        // A new handle is created for each tap and given the path from the tag.
        new VoicePlayNoProgressHandle().playUrl(voicePath);
    }

    /**
     * 加载图片
     */
    public void addImage(GridView mGridimage, final ArrayList<String> addimage) {
        // Each call builds a new adapter over the given path list.
        ImageAdapter adapter = new ImageAdapter(context, addimage);
        mGridimage.setAdapter(adapter);
        mGridimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview opens at the tapped position within the same path list; the cast
                // requires the constructor's context to be a MyComplaintRecodeDetailActivity.
                PhotoPreview.builder().setCurrentType(1).
                        setPhotos(addimage)
                        .setCurrentItem(position).
                        start((MyComplaintRecodeDetailActivity) context);
            }
        });
    }

}
