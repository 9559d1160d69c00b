/*
 * Shows a splash image for at least three seconds while it fetches site init data, then opens
 * WebViewActivity with that data and finishes. onCreate shows the image address stored under
 * "splash_img", starts the request, and arms DoNextHandler with a 3000 ms message. The response
 * callback and the handler share mSiteInitModel and mFinishFlag, and whichever of them comes
 * second does the hand-off. If the request fails, the model stays null and the splash remains;
 * after the timer, back can leave it.
 */
package cn.dravavel.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.dravavel.app.R;
import cn.dravavel.app.constant.Constants;
import cn.dravavel.app.rest.DravaVelService;
import cn.dravavel.app.rest.model.SiteInitModel;
import cn.dravavel.app.utils.PrefsUtils;
import cn.dravavel.app.utils.SystemBarUtil;
import cn.dravavel.app.utils.Toaster;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "SplashActivity";
    /**
     * Set to true only by the handler when the three-second delay ends; before that it blocks the
     * back key and tells the response callback it arrived early.
     */
    private boolean mFinishFlag = false;
    private ImageView mSplashImg, mLogoSloganImg;
    private DoNextHandler mHandler;
    /**
     * Written by the response callback and read by the handler; null means no usable response has
     * arrived yet.
     */
    SiteInitModel mSiteInitModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtil.setMyStyle(this);
        setContentView(R.layout.activity_splash);
        mSplashImg = findViewById(R.id.splash_img);
        mLogoSloganImg = findViewById(R.id.logo_slogan_img);
        loadSplashImg(PrefsUtils.get(getApplicationContext(), "splash_img",""));
        loadSiteInitData();
        mHandler = new DoNextHandler(this);
        // What 0 means is not checked; the handler acts on any message.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Picks the test base address when IS_DEBUG is set, and parses the JSON body into
     * SiteInitModel. Responses that are not successful, or have a null body, are ignored, so the
     * splash waits.
     */
    private void loadSiteInitData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.IS_DEBUG ? Constants.SERV_BASE_URL_TEST : Constants.SERV_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DravaVelService dravaVelService = retrofit.create(DravaVelService.class);
        Call<SiteInitModel> siteInfoCall = dravaVelService.siteInit();
        siteInfoCall.enqueue(new Callback<SiteInitModel>() {
            @Override
            public void onResponse(Call<SiteInitModel> call, Response<SiteInitModel> response) {
                if (response.isSuccessful()) {
                    mSiteInitModel = response.body();
                    Log.d(TAG, "loadSiteInitData>>onResponse:" + mSiteInitModel);
                    if (mSiteInitModel != null){
                        // Early response, before the timer: WebViewActivity is started, then this
                        // splash is brought back to the front so it stays visible until the
                        // handler fires.
                        if (!mFinishFlag) {
                            SiteInitModel.Data data = mSiteInitModel.getData();
                            if (data != null){//显示广告再进入
                                String img = data.getImg();//加载广告图片
                                loadSplashImg(img);
                            }
                            Intent webViewIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                            webViewIntent.putExtra("site_init_model", mSiteInitModel);

                            Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
                            // REORDER_TO_FRONT moves the existing splash instance on top instead
                            // of creating a second one.
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivities(new Intent[] {webViewIntent, splashIntent});
                            // Zero animations make the launch and the reorder invisible to the
                            // user.
                            overridePendingTransition(0, 0);
                        }else {
                            // Late response: the timer already fired while the model was null, so
                            // the hand-off is triggered now.
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SiteInitModel> call, Throwable t) {
                Log.d(TAG, "loadSiteInitData>>onFailure:" + t);
                // An empty address makes loadSplashImg fall back to the built-in background.
                loadSplashImg(null);//加载默认图片
                Toaster.showLong(SplashActivity.this,t.getMessage());
            }
        });
    }

    /**
     * An empty or null address shows the bundled splash_bg with the logo slogan. Otherwise the
     * address is saved under the key onCreate reads, and the image is loaded from Glide's cache
     * only.
     */
    private void loadSplashImg(String img) {
        Log.d(TAG, "loadSplashImg>>" + img);
        Context context = getApplicationContext();
        if (TextUtils.isEmpty(img)){
            Glide.with(context).load(R.mipmap.splash_bg).into(mSplashImg);
            mLogoSloganImg.setVisibility(View.VISIBLE);
        }else {
            PrefsUtils.put(context, "splash_img", img);
            Glide.with(context).load(img)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true))
                    .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable>
                        target, boolean isFirstResource) {
                    Log.d(TAG, "Glide>>onLoadFailed");
                    Glide.with(context).load(R.mipmap.splash_bg).into(mSplashImg);
                    mLogoSloganImg.setVisibility(View.VISIBLE);
                    // On a cache miss the image is downloaded into Glide's cache, so a later
                    // launch can show it from cache.
                    Glide.with(context).download(img).submit();
                    // Returning false lets Glide continue its own handling after this listener.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    Log.d(TAG, "Glide>>onResourceReady");
                    mSplashImg.setImageDrawable(resource);
                    mLogoSloganImg.setVisibility(View.GONE);
                    return false;
                }
            }).submit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the three-second timer has fired.
        if (mFinishFlag){
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so the hand-off never runs after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static, holding the activity weakly, so the pending delayed message does not keep a
     * destroyed splash reachable.
     */
    static class DoNextHandler extends Handler {
        private WeakReference<SplashActivity> mRef;

        public DoNextHandler(SplashActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mRef.get();
            if (activity != null) {
                // Marks the minimum display time as passed, even if no data has arrived.
                activity.mFinishFlag = true;
                SiteInitModel siteInitModel = activity.mSiteInitModel;
                // With a model present, WebViewActivity is brought to the front (or created) and
                // the splash finishes; with none, nothing happens until the response callback
                // sends another message.
                if (siteInitModel != null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("site_init_model", siteInitModel);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Log.d(TAG, "handleMessage>>startWebViewActivity");
                    activity.startActivity(intent);
                    Log.d(TAG, "handleMessage>>finish");
                    activity.finish();
                }
            }
        }
    }
}
