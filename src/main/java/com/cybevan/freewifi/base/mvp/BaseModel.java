package com.cybevan.freewifi.base.mvp;

/**
 * The backend's answer envelope: code 0 is success, msg tells why not, data is the payload.
 */
public class BaseModel<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
