/*
 * Callback carrying either the logged-in User or a failure reason.
 */
package cn.dravavel.app.rest.login;

public interface OnLoginListener {
    void loginSuccess(User user);

    void loginFailed(String reason);
}
