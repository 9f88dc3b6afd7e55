/*
 * Uploads a file through HttpMoths and reports the outcome to a Handler as a Message. The
 * Message's data Bundle carries two strings: state, which is success or fail, and pic, which holds
 * the returned data string on success or an error text otherwise. The call is enqueued, so the
 * method returns at once. The Handler gets one message per upload, from either onResponse or
 * onFailure.
 */
package com.zallefen.fastin.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zallefen.fastin.network.HttpMoths;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description：文件上传
 */
public class FilePutUtils {

    public static void uploadAvatar(String url, String path, Handler mHandler) {
        Log.e("json", "文件上传--" + path);

        // Passes the endpoint url and the local file path to HttpMoths.upload.
        Call<String> call = HttpMoths.getIntance().upload(url, path);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Message msg = new Message();
                Bundle b = new Bundle();
                try {
                    Log.e("json", "Response--" + response.body());
                    Log.e("json", "Response--" + response.toString());
                    if (response != null && !TextUtils.isEmpty(response.body())) {

                        // The body is parsed into DataReturnModel. Code 200 with non-null data
                        // counts as success. The data is cast to String, so a data value of any
                        // other type throws and is reported as fail by the catch below.
                        DataReturnModel model = new Gson().fromJson(response.body(), DataReturnModel.class);
                        if (model != null && model.code == 200) {
                            if (model.data == null) {
                                b.putString("state", "fail");
                                b.putString("pic", "上传失败");
                                msg.setData(b);
                            } else {
                                b.putString("state", "success");
                                b.putString("pic", (String) model.data);
                                msg.setData(b);
                            }
                        } else {
                            b.putString("state", "fail");
                            b.putString("pic", model.msg);
                            msg.setData(b);
                        }
                    } else {
                        b.putString("state", "fail");
                        b.putString("pic", "上传失败");
                        msg.setData(b);
                    }
                } catch (Exception e) {
                    b.putString("state", "fail");
                    b.putString("pic", e.getMessage());
                    msg.setData(b);
                }
                // Sent after every branch above, so each response yields exactly one message to
                // the Handler.
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("state", "fail");
                b.putString("pic", t.getMessage());
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        });

    }


}
