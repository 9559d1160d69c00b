/*
 * Sends password or code logins through a Retrofit client and reports each outcome to an
 * OnLoginListener. Both methods queue their call asynchronously and share one callback factory, so
 * either kind of login ends in loginSuccess with the parsed body or loginFailed with a message.
 */
package cn.dravavel.app.rest.login;

import cn.dravavel.app.constant.Constants;
import cn.dravavel.app.rest.DravaVelService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserBiz implements IUserBiz {
    /**
     * Built once per UserBiz instance, with the base URL chosen by Constants.IS_DEBUG in the same
     * way as WebViewActivity; Gson converts reply bodies into User.
     */
    private final DravaVelService dravaVelService = new Retrofit.Builder()
            .baseUrl(Constants.IS_DEBUG ? Constants.SERV_BASE_URL_TEST : Constants.SERV_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DravaVelService.class);

    @Override
    public void loginCode(String username, String code, OnLoginListener loginListener) {
        dravaVelService.loginCode(username, code).enqueue(callback(loginListener));
    }

    @Override
    public void loginPsd(String username, String password, OnLoginListener loginListener) {
        dravaVelService.login(username, password).enqueue(callback(loginListener));
    }

    private static Callback<User> callback(OnLoginListener loginListener) {
        return new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A non-2xx reply such as 401, or a 2xx reply with no body, counts as failure, and
                // the listener then gets the HTTP reason phrase, not the body.
                if (response.isSuccessful() && response.body() != null) {
                    loginListener.loginSuccess(response.body());
                } else {
                    loginListener.loginFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Network errors and conversion errors end here; the throwable's message can be
                // null.
                loginListener.loginFailed(t.getMessage());
            }
        };
    }
}
