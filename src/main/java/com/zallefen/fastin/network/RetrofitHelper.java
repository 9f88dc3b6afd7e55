/*
 * Holds the single Retrofit instance for the app and hands out ServiceAPI proxies built from it.
 * The instance is created when the class loads. It uses an OkHttp client wrapped by
 * RetrofitUrlManager, with 20-second connect, read and write timeouts. A scalars converter makes
 * response bodies arrive as plain Strings, and an RxJava2 adapter lets methods return Observables.
 * Its TokenInterceptor stamps each GET, POST, PUT and DELETE with identity and version headers
 * plus a timestamp and nonce, all read fresh for each request.
 */
package com.zallefen.fastin.network;

import com.zallefen.fastin.GApp;
import com.zallefen.fastin.utils.ConstantVersion3;
import com.zallefen.fastin.utils.RandomUtil;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.TimeUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitHelper {
    /**
     * Overwritten from preferences on every intercepted request and shared by all threads, so it
     * holds whatever the latest request read.
     */
    private static String token;//有关个人信息的用户token
    private static Retrofit retrofit;
    private static String VersionName;

    static {
        // Runs once on class load, so retrofit is non-null before any caller can reach
        // getServiceAPI.
        initRetrofit("https://api.backend.example");
    }

    private static OkHttpClient getOkHttpClient() {
        //okhttp3.OkHttpClient添加拦截器HttpLoggingInterceptor
        OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    // Discards every message, so the logging interceptor produces no output.
                    @Override
                    public void log(String message) {
                    }
                }))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        //添加公共参数拦截器

        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        // Added after the logging interceptor; OkHttp runs application interceptors in the order
        // added, so the logging stage sees the request before these headers exist.
        builder.addInterceptor(tokenInterceptor);


        OkHttpClient mOkHttpClient = builder.build();
        return mOkHttpClient;

    }


    private static void initRetrofit(String baseUrl) {
        if (retrofit == null) {

            // Locks on the Retrofit class object; since the static initializer is the only caller
            // here, the checks run once.
            synchronized (Retrofit.class) {

                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(getOkHttpClient())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
    }

    /**
     * Calls retrofit.create each time, so every call returns a new proxy over the same client and
     * base URL.
     */
    public static ServiceAPI getServiceAPI() {
        return createAPI(ServiceAPI.class);
    }

    private static <T> T createAPI(Class<T> clzss) {
        return retrofit.create(clzss);
    }

    //自定义Interceptor
    public static class TokenInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request original = chain.request();

            // Request customization: add request headers
            String method = original.method();
            original.url().toString();
            // Read per request, so a changed stored token takes effect on the next call; a null
            // token becomes the text "null" in the Authorization header through string
            // concatenation.
            token = SpUtil.getString(GApp.getAppContext(),"user_token");
            VersionName = SystemUtils.getVersionName(GApp.getAppContext());
            // POST is the only method that also sends cityCode; PUT, GET and DELETE otherwise get
            // the same headers.
            if ("POST".equals(method)) {
                Request.Builder requestBuilder = original.newBuilder(); //原有参数

                requestBuilder.addHeader("version", VersionName);
                requestBuilder.addHeader("Authorization",""+token);
                requestBuilder.addHeader("os","android");
                requestBuilder.addHeader("platform","App");
                requestBuilder.addHeader("cityCode", SpUtil.getString(GApp.getAppContext(),"city_code"));
                // A new nonce and timestamp are generated for each request, just before they are
                // attached.
                String rundom = RandomUtil.getRundom();
                String timeStame = TimeUtil.getTimeStame();
                requestBuilder.addHeader("timestamp",timeStame);
                requestBuilder.addHeader("nonce",rundom);
                requestBuilder.addHeader("device",ConstantVersion3.IMEI);
                requestBuilder.addHeader("systemVersion",SystemUtils.getSystemVersion());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }else if ("PUT".equals(method)){
                Request.Builder requestBuilder = original.newBuilder(); //原有参数

                requestBuilder.addHeader("version", VersionName);
                requestBuilder.addHeader("Authorization",""+token);
                requestBuilder.addHeader("os","android");
                requestBuilder.addHeader("platform","App");

                String rundom = RandomUtil.getRundom();
                String timeStame = TimeUtil.getTimeStame();
                requestBuilder.addHeader("timestamp",timeStame);
                requestBuilder.addHeader("nonce",rundom);
                requestBuilder.addHeader("device",ConstantVersion3.IMEI);
                requestBuilder.addHeader("systemVersion",SystemUtils.getSystemVersion());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }else if ("GET".equals(method)||"DELETE".equals(method)){
                Request.Builder requestBuilder = original.newBuilder(); //原有参数

                requestBuilder.addHeader("version", VersionName);
                requestBuilder.addHeader("Authorization",""+token);
                requestBuilder.addHeader("os","android");
                requestBuilder.addHeader("platform","App");

                String rundom = RandomUtil.getRundom();
                String timeStame = TimeUtil.getTimeStame();
                requestBuilder.addHeader("timestamp",timeStame);
                requestBuilder.addHeader("nonce",rundom);
                requestBuilder.addHeader("device",ConstantVersion3.IMEI);
                requestBuilder.addHeader("systemVersion",SystemUtils.getSystemVersion());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
            return null;
        }
    }

}
