/*
 * Returns a random UUID as 32 hex characters, with the dashes removed.
 */
package com.zallefen.fastin.utils;

import java.util.UUID;

/**
 * description：请求随机数（nonce）
 */
public class RandomUtil {

    public static String getRundom() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
