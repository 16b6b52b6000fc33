/*
 * Presenter contract for a door application: load room numbers for a community and submit the
 * filled-in form fields.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

public interface IApplyDoorPresneter {
    void getRoomNo(String communityId);

    void submit(String name,String phone,String room,String channelIds,String time,String remark,String carCode,String roomId,String communityId);
}
