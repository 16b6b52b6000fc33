/*
 * Declares a ListView subclass that adds no behaviour, only the constructors for creating it in
 * code and from XML.
 */
package com.dorvivo.ipss_home.classes.genneral.view.stickyListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list type that IBasePresenter's sticky-header methods take. No screen in the app builds one
 * or sets an adapter on it, so it is a plain ListView that layouts can name.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor with the attributes from XML.
     */
    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
