package com.dorvivo.ipss_home.classes.module.main.view;

/**
 * View of MyReceiverPresenter, which opens the lease detail page itself and calls nothing here.
 */
public interface IMyReceiverView {
}
