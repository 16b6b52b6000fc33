/*
 * Placeholder screen that supplies only its head and body layouts; both lifecycle hooks from
 * BaseActivity are empty, so no presenter or data is attached.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_patrol_list)
public class PatrolListActivity extends BaseActivity{
    @Override
    public void initPresenterComple() {
    }

    @Override
    public void initView() {
    }
}
