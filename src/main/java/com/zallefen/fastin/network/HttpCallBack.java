/*
 * Callback contract with four outcomes: a success carrying a DataReturnModel, a failure message,
 * an error and completion.
 */
package com.zallefen.fastin.network;

import com.zallefen.fastin.utils.DataReturnModel;

public interface HttpCallBack<T> {

    void onSuccess( DataReturnModel dataReturnModel);

    void onFailure(String error);

    void onError();

    void onComplete();
}
