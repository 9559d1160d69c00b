/*
 * Login screen that switches between password and verification-code modes. It serves as the
 * IUserLoginView for a UserLoginPresenter, which it creates in a field initializer. initView binds
 * the views and handles the clicks: login checks both inputs before calling the presenter with the
 * current mode. The two mode tabs reconfigure a single secret field, so getPassword returns either
 * a password or a code, depending on isPsdLogin.
 */
package cn.dravavel.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravavel.app.R;
import cn.dravavel.app.rest.login.IUserLoginView;
import cn.dravavel.app.rest.login.User;
import cn.dravavel.app.rest.login.UserLoginPresenter;
import cn.dravavel.app.utils.Toaster;

public class LoginAct extends BaseActivity implements IUserLoginView {
    TextView tvLoginPsd, tvLoginCode, tvForget;
    ImageView ivBg;
    private EditText mEtUsername;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private Button mBtnReg;
    /**
     * Starts in password mode; the two tab listeners are the only places that change it.
     */
    boolean isPsdLogin = true;//false - 验证码登录
    /**
     * Creating the presenter here passes this screen before onCreate runs; the presenter only
     * keeps the reference at that point.
     */
    private UserLoginPresenter mUserLoginPresenter = new UserLoginPresenter(this);
    private Button mBtnCode;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.act_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtUsername = findViewById( R.id.et_phone );
        mEtPassword = findViewById( R.id.et_pass );
        mBtnLogin = findViewById( R.id.btn_login );
        mBtnCode = findViewById( R.id.btn_code );
        tvLoginCode = findViewById( R.id.tv_login_code );
        tvLoginPsd = findViewById( R.id.tv_login_psd );
        ivBg = findViewById( R.id.iv_bg );
        tvForget = findViewById( R.id.tv_forget );
        // Validation runs in order: an empty phone number stops first and takes focus, and only
        // then is the secret field checked.
        mBtnLogin.setOnClickListener(view -> {
            //login with submits
            if (TextUtils.isEmpty(getUserName())) {
                Toaster.showShort(this, "请输入手机号！");
                mEtUsername.requestFocus();
                return;
            }else if (TextUtils.isEmpty(getPassword())) {
                Toaster.showShort(this, "请输入密码！");
                mEtPassword.requestFocus();
                return;
            }
            mUserLoginPresenter.login(isPsdLogin);

        });
        mBtnReg = findViewById( R.id.btn_reg );
        mBtnReg.setOnClickListener(view -> startActivity(new Intent(LoginAct.this, RegAct.class)));
        // Password mode shows the forget link and the register button, hides the code button,
        // masks the input as a text password, and clears any code typed before.
        tvLoginPsd.setOnClickListener(view -> {
            isPsdLogin = true;
            ivBg.setImageResource(R.mipmap.bg_one);
            tvForget.setVisibility(View.VISIBLE);
            tvForget.setClickable(true);
            mBtnCode.setVisibility(View.GONE);
            mBtnReg.setVisibility(View.VISIBLE);
            mEtPassword.setHint("请输入密码");
            // Both flags are combined because the password variation only applies within the text
            // input class.
            mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            mEtPassword.setText("");
            tvLoginPsd.setTextColor(getResources().getColor(R.color.white));
            tvLoginCode.setTextColor(getResources().getColor(R.color.color_dddddd));
        });
        // Code mode mirrors the password tab: it hides and disables the forget link, shows the
        // code button, hides register, allows numbers only, and clears any password typed before.
        tvLoginCode.setOnClickListener(view -> {
            isPsdLogin = false;
            ivBg.setImageResource(R.mipmap.bg_three);
            tvForget.setVisibility(View.INVISIBLE);
            tvForget.setClickable(false);
            mBtnCode.setVisibility(View.VISIBLE);
            mBtnReg.setVisibility(View.GONE);
            mEtPassword.setHint("请输入验证码");
            mEtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtPassword.setText("");
            tvLoginPsd.setTextColor(getResources().getColor(R.color.color_dddddd));
            tvLoginCode.setTextColor(getResources().getColor(R.color.white));
        });
        tvForget.setOnClickListener(view -> startActivity(new Intent(LoginAct.this, FindPsdAct.class)));
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getUserName() {
        return mEtUsername.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public void clearUserName() {
        mEtUsername.setText("");
    }

    @Override
    public void clearPassword() {
        mEtPassword.setText("");
    }

    @Override
    public void showLoading() {
        // Keeps the dialog in a field so that hideLoading can dismiss it later.
        mProgressDialog = ProgressDialog.show(this, null, null);
    }

    @Override
    public void hideLoading() {
        mProgressDialog.dismiss();
    }

    @Override
    public void toMainActivity(User user) {
        // The User argument is not read; success shows a toast and closes this screen.
        Toaster.showShort(this, "登录成功!");
        finish();
    }

    @Override
    public void showFailedError() {
        Toaster.showShort(this, "登录失败!");
    }
}
