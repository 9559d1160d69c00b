/*
 * Retrofit description of the backend calls: a site init fetch, and two form-encoded logins, one
 * by password and one by code, each returning a User.
 */
package cn.dravavel.app.rest;

import cn.dravavel.app.rest.login.User;
import cn.dravavel.app.rest.model.SiteInitModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DravaVelService {
    @GET("site/init")
    Call<SiteInitModel> siteInit();

    @FormUrlEncoded
    @POST("user/login")
    Call<User> login(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/login_code")
    Call<User> loginCode(@Field("username") String username, @Field("code") String code);
}
