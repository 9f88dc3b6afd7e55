package com.zallefen.fastin.utils;

/**
 * Response envelope {code, msg, data}. Callers read the fields directly; code 200 is success.
 */
public class DataReturnModel<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}
