/*
 * Registration screen that only sets its act_reg layout and does no other setup.
 */
package cn.dravavel.app.ui;

import android.os.Bundle;

import cn.dravavel.app.R;

public class RegAct extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.act_reg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }
}
