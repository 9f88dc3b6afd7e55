package com.zallefen.fastin.utils;

/**
 * description：全局参数
 */
public class GlobalVariable {
    public static boolean TOKEN_VALID=false;//token 是否有效
}
