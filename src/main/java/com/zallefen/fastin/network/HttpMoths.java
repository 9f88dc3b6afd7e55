/*
 * Builds the app's HTTP requests through the shared ServiceAPI from RetrofitHelper and returns
 * them to the caller without starting them. The request methods return Observables that do the
 * network work on the IO scheduler, deliver results on the Android main thread and log each
 * response body. Nothing is sent until the caller subscribes, for example with a BaseServer. The
 * two upload methods instead build multipart bodies and return Retrofit Calls that the caller must
 * execute or enqueue.
 */
package com.zallefen.fastin.network;

import com.google.gson.Gson;
import com.zallefen.fastin.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class HttpMoths {
    /**
     * Lazily created by getIntance and then reused for the rest of the process.
     */
    private static HttpMoths httpMoths = null;

    /**
     * Double-checked creation: the unsynchronized check skips locking once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static HttpMoths getIntance() {
        if (httpMoths == null) {
            synchronized (HttpMoths.class) {
                if (httpMoths == null) {
                    httpMoths = new HttpMoths();
                }
            }
        }
        return httpMoths;

    }

    /**
     * Serializes the map with Gson and sends the JSON text as an application/json body; for
     * example a map holding page=1 goes out as the literal body {"page":1}.
     */
    public Observable<String> startServerRequestBody(String url, HashMap<String, Object> bodyHashmap) {
        Gson gson = new Gson();
        String route = gson.toJson(bodyHashmap);
        LogUtils.i("json Body", "==jsonpost===url： " + url);
        LogUtils.i("json Body", "==post===这是个json数据： " + route);
        //建立请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
        //请求数据
        Observable<String> observable = RetrofitHelper.getServiceAPI().post(url, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtils.i("json wc", "==json===这是个json数据： " + s);
                    }
                });
        return observable;
    }

    public Observable<String> startServerRequest(String url, Map<String, Object> bodyHashmap) {
        Gson gson = new Gson();
        String route = gson.toJson(bodyHashmap);
        LogUtils.i("json ", "==jsonpost===url： " + url);
        LogUtils.i("json wc", "==post===这是个json数据： " + route);
        //请求数据
        Observable<String> observable = RetrofitHelper.getServiceAPI().post(url, bodyHashmap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtils.i("json wc", "==json===这是个json数据： " + s);
                    }
                });
        return observable;
    }

    /**
     * Sends only the URL as a DELETE; the map is serialized just for logging and never reaches the
     * server, so any parameters must already be in the URL.
     */
    public Observable<String> startServerDelRequest(String url, HashMap<String, Object> bodyHashmap) {
        Gson gson = new Gson();
        String route = gson.toJson(bodyHashmap);
        LogUtils.i("json ", "==jsonpost===url： " + url);
        LogUtils.i("json wc", "==del===这是个json数据： " + route);
        //请求数据
        Observable<String> observable = RetrofitHelper.getServiceAPI().delete( url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtils.i("json wc", "==del===这是个json数据： " + s);
                     }
                });
        return observable;
    }
    /**
     * Same JSON-body handling as startServerRequestBody but sent as a PUT, and the request itself
     * is not logged.
     */
    public Observable<String> startServerPUTRequest(String url, HashMap<String, Object> bodyHashmap) {
        Gson gson = new Gson();
        String route = gson.toJson(bodyHashmap);
        //建立请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
        //请求数据
        Observable<String> observable = RetrofitHelper.getServiceAPI().put(url, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtils.i("json wc", "==json===这是个json数据： " + s);
                    }
                });
        return observable;
    }


    /**
     * Wraps the file at picturePath as a single form part named "file", always labelled image/png
     * whatever its real type.
     */
    public Call<String> upload(String Url, String picturePath) {
        File file = new File(picturePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        RequestBody requestBody = builder.build();
        final Call<String> call= RetrofitHelper.getServiceAPI().upload(Url,requestBody);
        return call;
    }

    /**
     * Puts every file into one multipart form, each part named after its file name and labelled
     * image/png.
     */
    public Call<String> upLoadMore(String Url,List<File> files){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            // Only a trailing ".jpg" extension is removed: "photo.jpg" gives "photo", and
            // "xjpg1.png" stays "xjpg1.png".
            String name = files.get(i).getName().replaceAll("\\.jpg$","");
            builder.addFormDataPart(name, files.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), files.get(i)));
        }
        // An empty list builds no request and returns null, so callers must check the result
        // before executing it.
        if (files.size() > 0) {
            RequestBody requestBody = builder.build();
            final Call<String> call = RetrofitHelper.getServiceAPI().upload(Url, requestBody);
            return call;
        }
        return null;
    }

    /**
     * Plain GET on the given URL with no body; the response is logged like the other requests.
     */
    public Observable<String> startServerRequests( String url) {
        LogUtils.i("json", "==json get===url： " + url);
        //请求数据
        Observable<String> observable = RetrofitHelper.getServiceAPI().get( url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtils.i("json", "==get===这是个json数据： " + s);
                    }
                });
        return observable;
    }




}
