/*
 * Consumes raw response strings from an RxJava stream. Each string is first passed to onSuccess
 * unchanged, then parsed with fastjson. A body that is not a JSON object, or fails to parse, goes
 * to onFailed. Otherwise its "code" (default -1) and "msg" (default empty) go to onResponse along
 * with the body. Stream errors are logged and routed to onFailed with the exception message.
 */
package com.zallefen.fastin.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseServer implements Observer<String> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String myBean) {
        // Runs before any parsing, so subclasses see every body, including ones that later fail;
        // an empty or null body reaches only this call.
        onSuccess(myBean);
        int code=-1;
        String msg = "";
        if (!TextUtils.isEmpty(myBean)) {
            JSONObject jsonObject;
            try {
                jsonObject = JSONObject.parseObject(myBean);
            } catch (RuntimeException e) {
                jsonObject = null;
            }
            if (jsonObject == null) {
                onFailed("response is not a JSON object");
                return;
            }
            if (jsonObject.containsKey("code")) {
                code = jsonObject.getIntValue("code");
            }
            if (jsonObject.containsKey("msg")) {
                msg = jsonObject.getString("msg");
            }
            onResponse(myBean, code, msg);
        }
    }

    public abstract void onResponse( String body, int code,  String msg);

    @Override
    public void onError(Throwable e) {
        Log.i("json", "json Throwable =  " + e.getMessage());
        onFailed(e.getMessage());
    }

    public abstract void onSuccess(String result);

    public abstract void onFailed(String error);

    public abstract void onError();


    @Override
    public void onComplete() {
    }
}
