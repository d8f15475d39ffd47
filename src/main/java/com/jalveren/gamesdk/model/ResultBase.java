/*
 * Pairs an integer result code with a message of any type; AppActivity builds one from the login
 * extras of a new intent and gives it to FYJavaJsBridge.buildResult.
 */
package com.jalveren.gamesdk.model;

/**
 * 接口调用结果：code 为 RetCode，msg 为字符串或 JSONObject
 */
public class ResultBase {
    private int code;
    private Object msg;

    public ResultBase(int code, Object msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResultBase{code=" + code + ", msg=" + msg + "}";
    }
}
