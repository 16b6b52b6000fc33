/* Stand-in for the app framework's ActivityTask: the stack of open activities (AppBaseActivity adds itself in onCreate and removes itself in onDestroy). */
package com.cn.org.cyberwayframework2_0.classes.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTask {
    private static ActivityTask instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityTask getInstance() {
        if (instance == null) {
            instance = new ActivityTask();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity that is an instance of one of the given classes. */
    public void finishActivity(Class<?>... classes) {
        for (Activity activity : snapshot()) {
            for (Class<?> c : classes) {
                if (activity.getClass() == c) {
                    finish(activity);
                    break;
                }
            }
        }
    }

    /** Finishes every open activity except those of the given class. */
    public void finishOtherActivity(Class<?> keep) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() != keep) {
                finish(activity);
            }
        }
    }

    /** Finishes every open activity. */
    public void exitApk() {
        for (Activity activity : snapshot()) {
            finish(activity);
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<Activity>(activities);
    }

    private void finish(Activity activity) {
        removeActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
