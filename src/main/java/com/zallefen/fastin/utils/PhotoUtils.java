/*
 * Defines distinct int constants 1 to 5, four grouped as permissions and 3 for the camera.
 */
package com.zallefen.fastin.utils;

public class PhotoUtils {
    //权限
    public static final int PERMISSION_1 = 1;
    public static final int PERMISSION_2 = 2;
    public static final int PERMISSION_4 = 4;
    public static final int PERMISSION_5 = 5;
    //相机
    public static final int CAMERA_CODE = 3;
}
