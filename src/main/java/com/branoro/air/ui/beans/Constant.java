package com.branoro.air.ui.beans;

/**
 * 登录相关的运行时状态
 */
public class Constant {
    /**
     * True until the user is sent back to sign-in (sign-out, expired session, authorization) in
     * this process: only then does the login screen skip the automatic sign-in.
     */
    public static boolean isRelogIn = true;
}
