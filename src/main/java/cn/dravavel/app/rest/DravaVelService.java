package cn.dravavel.app.rest;

import cn.dravavel.app.rest.model.SiteInitModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DravaVelService {
    @GET("site/init")
    Call<SiteInitModel> siteInit();
}
