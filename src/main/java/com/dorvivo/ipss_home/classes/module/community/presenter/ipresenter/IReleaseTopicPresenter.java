/*
 * Presenter contract: push a topic with ids, title, content, files and a page number, and fetch
 * the topic categories.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IReleaseTopicPresenter {
    void pushTopic(String cid, String aid, String categoryId, String title,String content, List<File> fileList,int pageNumber);
    void getPushTopicCategory();
}
