/*
 * Base for fragments that take part in back-key handling: onCreate requires the host Activity to
 * implement BackHandledInterface and keeps that reference, and onStart then registers the fragment
 * with the host as the one on top, so the host knows whose onBackPressed to ask.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

import android.os.Bundle;

import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;

public abstract class BackHandledFragment extends BaseFragment {
    protected BackHandledInterface mBackHandledInterface;

    /**
     * 所有继承BackHandledFragment的子类都将在这个方法中实现物理Back键按下后的逻辑
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    public void refreshUi() {

    }
    @Override
    public void onStart() {
        super.onStart();
        // 告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }
}
