/* Stand-in for the app framework's AppBaseActivity: sets the @Head/@Layout layout, fills every @Id view field, makes itself the click listener of every @Click field (onClick passes to onLick(View) unless overridden), then calls startView() and initView(). */
package com.cn.org.cyberwayframework2_0.classes.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;

import java.lang.reflect.Field;

public abstract class AppBaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTask.getInstance().addActivity(this);
        tintStatusBar();
        setAnnotatedContentView();
        injectViews();
        startView();
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityTask.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** The colour resource for the status bar; 0 leaves the theme's colour. */
    public int statusBarTintResource() {
        return 0;
    }

    /** Runs after the views are filled in, before initView. */
    public abstract void startView();

    public abstract void initView();

    /** The clicks of every view field marked @Click arrive here; by default they go to onLick. */
    @Override
    public void onClick(View v) {
        onLick(v);
    }

    /** The view that the no-data state replaces; none by default. */
    protected View getLoadingTargetView() {
        return null;
    }

    /** Hides the loading target view while there is no data to show, and shows it again after. */
    public void noData(boolean empty, String message) {
        View target = getLoadingTargetView();
        if (target != null) {
            target.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /** Receives the clicks of @Click fields, unless a subclass handles them in onClick. */
    public void onLick(View v) {
    }

    private void tintStatusBar() {
        int color = statusBarTintResource();
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Uses the first @Layout found from this class upwards; a @Head layout, if any, is placed
     * above it in a vertical LinearLayout.
     */
    private void setAnnotatedContentView() {
        Layout layout = null;
        Head head = null;
        for (Class<?> c = getClass(); c != null && c != AppBaseActivity.class; c = c.getSuperclass()) {
            if (layout == null) {
                layout = c.getAnnotation(Layout.class);
            }
            if (head == null) {
                head = c.getAnnotation(Head.class);
            }
        }
        if (layout == null) {
            return;
        }
        if (head == null) {
            setContentView(layout.value());
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(head.value(), root, true);
        View content = inflater.inflate(layout.value(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /** Sets each @Id field to findViewById(value) and makes this activity the listener of @Click fields. */
    private void injectViews() {
        for (Class<?> c = getClass(); c != null && c != AppBaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Id id = field.getAnnotation(Id.class);
                if (id == null) {
                    continue;
                }
                View view = findViewById(id.value());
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
}
