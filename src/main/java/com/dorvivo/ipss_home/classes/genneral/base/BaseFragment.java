/*
 * Builds each tab fragment from reflection over its annotations, then hands control to the
 * subclass. onCreateView takes the layout and optional title bar from the nearest class that
 * declares them. onViewCreated fills the annotated fields from that view and wires their clicks.
 * Only after that does it call initPresenterComple and initView, so both can use every @Id field.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.google.gson.Gson;

import java.lang.reflect.Field;

/**
 * Base of the main screen's tabs, the fragment counterpart of BaseActivity: the view is inflated
 * from the class's @Layout (with the @Head title bar above it when there is one), every @Id field
 * is filled from it, the clicks of @Click fields go to onLick(View), then initPresenterComple()
 * and initView() run.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Creates the presenter; runs once the views are filled in.
     */
    public abstract void initPresenterComple();

    /**
     * Fills the views; runs after initPresenterComple.
     */
    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Layout layout = null;
        Head head = null;
        // Walks from the concrete class up to, but not including, BaseFragment. The first
        // annotation found, which is the most derived one, wins, so a subclass can replace a
        // parent's layout or title bar.
        for (Class<?> c = getClass(); c != null && c != BaseFragment.class; c = c.getSuperclass()) {
            if (layout == null) {
                layout = c.getAnnotation(Layout.class);
            }
            if (head == null) {
                head = c.getAnnotation(Head.class);
            }
        }
        if (layout == null) {
            // Without @Layout, the fragment falls back to Fragment's own onCreateView.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if (head == null) {
            return inflater.inflate(layout.value(), container, false);
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(head.value(), root, true);
        View content = inflater.inflate(layout.value(), root, false);
        // Height 0 with weight 1 gives the content all the height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectViews(view);
        initPresenterComple();
        initView();
    }

    /** Sets each @Id field to the view with that id and makes this fragment the listener of @Click fields. */
    private void injectViews(View root) {
        for (Class<?> c = getClass(); c != null && c != BaseFragment.class; c = c.getSuperclass()) {
            // getDeclaredFields includes the private fields of each class in the chain, which is
            // why setAccessible is called before the set.
            for (Field field : c.getDeclaredFields()) {
                Id id = field.getAnnotation(Id.class);
                if (id == null) {
                    continue;
                }
                // A missing id gives null, which is stored into the field as it is, and no click
                // listener is set.
                View view = root.findViewById(id.value());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set view field " + field.getName(), e);
                } catch (IllegalArgumentException e) {
                    throw new IllegalStateException("view " + view.getClass().getName() + " does not fit field "
                            + c.getName() + "." + field.getName(), e);
                }
                if (view != null && field.isAnnotationPresent(Click.class)) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    /** The clicks of every view field marked @Click arrive here; by default they go to onLick. */
    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick takes over the clicks of every @Click view.
        onLick(v);
    }

    /** Receives the clicks of @Click fields, unless a subclass handles them in onClick. */
    public void onLick(View view) {
    }

    /**
     * The community the user chose, or null when none is stored.
     */
    public CommunityBean loadCommunityInfo() {
        // The current community is stored as a JSON string. An empty or missing value means none
        // was chosen; anything else is parsed with Gson into a CommunityBean.
        String json = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, CommunityBean.class);
    }

    /**
     * Opens the activity c, with bundle as its extras when not null.
     */
    public void getToActivity(Class<? extends BaseActivity> c, Bundle bundle) {
        startActivityDefault(c, bundle);
    }

    public void startActivityDefault(Class<? extends BaseActivity> c, Bundle bundle) {
        Intent intent = new Intent(getActivity(), c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
