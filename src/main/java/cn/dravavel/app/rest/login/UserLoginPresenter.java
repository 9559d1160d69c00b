/*
 * Mediates a login between the screen (IUserLoginView) and a UserBiz back end. login reads the
 * entered name and secret from the view, shows the loading state, and calls the password or code
 * login. Each result is posted to the Handler, which belongs to the thread that built the
 * presenter, so the view is only touched there. Success navigates and failure shows an error;
 * either way the loading state is then hidden. clear empties both inputs.
 */
package cn.dravavel.app.rest.login;

import android.os.Handler;

public class UserLoginPresenter {
    IUserLoginView userLoginView;
    private IUserBiz userBiz;
    /**
     * Bound to the looper of the thread that builds the presenter; LoginAct builds it in a field
     * initializer, so results are run on that activity's thread.
     */
    Handler mHandler = new Handler();

    public UserLoginPresenter(IUserLoginView userLoginView) {
        this.userLoginView = userLoginView;
        this.userBiz = new UserBiz();
    }

    /**
     * isPsdLogin picks the back-end call: true uses loginPsd, false uses loginCode. showLoading
     * runs first, and every outcome path ends in hideLoading.
     */
    public void login(boolean isPsdLogin) {
        userLoginView.showLoading();
        if (isPsdLogin){
            userBiz.loginPsd(userLoginView.getUserName(), userLoginView.getPassword(),
                    new OnLoginListener() {
                        @Override
                        public void loginSuccess(final User user) {
                            // Posting moves the view updates off whatever thread the listener is
                            // called on.
                            mHandler.post(() -> {
                                userLoginView.toMainActivity(user);
                                userLoginView.hideLoading();
                            });
                        }

                        @Override
                        public void loginFailed(String reason) {
                            mHandler.post(() -> {
                                userLoginView.showFailedError();
                                userLoginView.hideLoading();
                            });
                        }
                    });
        }else {
            // In code mode the password field holds the verification code, so getPassword supplies
            // the code here.
            userBiz.loginCode(userLoginView.getUserName(), userLoginView.getPassword(),
                    new OnLoginListener() {
                        @Override
                        public void loginSuccess(final User user) {
                            mHandler.post(() -> {
                                userLoginView.toMainActivity(user);
                                userLoginView.hideLoading();
                            });
                        }

                        @Override
                        public void loginFailed(String reason) {
                            mHandler.post(() -> {
                                userLoginView.showFailedError();
                                userLoginView.hideLoading();
                            });
                        }
                    });
        }
    }

    public void clear() {
        userLoginView.clearUserName();
        userLoginView.clearPassword();
    }
}
