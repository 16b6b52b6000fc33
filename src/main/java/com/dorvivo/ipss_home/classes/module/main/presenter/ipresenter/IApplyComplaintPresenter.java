package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Presenter contract for filing a complaint: houses first, then complaint types for the chosen
 * house, then submission.
 */
public interface IApplyComplaintPresenter
{
    /**
     * 获取房屋数据
     */
    void loadHouseData();

    /**
     * 获取投诉类型
     */
    void loadTypeData(String houseId);

    /**
     * 提交维修申请
     *
     * @param houseId     房屋id
     * @param address     房屋详细
     * @param content     维修内容
     * @param itemId      维修项目
     * @param userName    联系人
     * @param phoneNumber 联系电话
     */
    void commitApply(String houseId, String address, String content, String itemId, String userName, String phoneNumber,
                     String remark, String type, List<File> files);
}
