/*
 * Base screen that asks each subclass for a layout id, sets it, and then calls initView and
 * initData in that order. After that it wires any view with id iv_back to close the screen.
 */
package cn.dravavel.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cn.dravavel.app.R;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();
    /**
     * Points to this activity; set at the start of onCreate, before the subclass hooks run.
     */
    protected AppCompatActivity mActivity;
    ImageView ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        //设置布局内容
        int layoutResID = getContentViewId();
        // Zero is not a valid layout resource id, so a subclass that returns it fails at once with
        // an exception.
        if (layoutResID == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout " +
                    "resource Id");
        } else {
            setContentView(layoutResID);
        }
        // Called only after setContentView, so findViewById works inside initView.
        initView(savedInstanceState);
        initData();
        if (layoutResID != 0) {
            ivBack = findViewById(R.id.iv_back);
            // Layouts without an iv_back view skip this step.
            if (ivBack != null) ivBack.setOnClickListener((view) -> finish());
        }
    }
}
