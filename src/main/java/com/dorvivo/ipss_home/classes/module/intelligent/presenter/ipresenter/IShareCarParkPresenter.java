/*
 * Two calls: sharePark takes a community id, and submit sends eleven values. Every value is passed
 * as a String, so the caller formats numbers, flags and times.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

/**
 * Presenter for sharing a parking space: loads the user's space and submits a share or a cancel.
 */
public interface IShareCarParkPresenter {
    void sharePark(String communityId);

    void submit(String id, String no, String phone, String operateType, String time, String type, String shareTimes,
                String shareHours, String depoiist, String pricewest, String shareWeek);
}
