/*
 * Operations the login presenter calls on its screen to read input and show progress and results.
 */
package cn.dravavel.app.rest.login;

public interface IUserLoginView {

    String getUserName();

    String getPassword();

    void clearUserName();

    void clearPassword();

    void showLoading();

    void hideLoading();

    void toMainActivity(User user);

    void showFailedError();
}
