/*
 * Login operations that report their outcome through an OnLoginListener.
 */
package cn.dravavel.app.rest.login;

public interface IUserBiz {
    void loginCode(String username, String code, OnLoginListener loginListener);
    void loginPsd(String username, String password, OnLoginListener loginListener);
}
