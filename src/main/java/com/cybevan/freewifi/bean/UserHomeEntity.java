/*
 * Holds the visitor login response, which here is just an int vid.
 */
package com.cybevan.freewifi.bean;

/**
 * 游客登录的返回数据
 */
public class UserHomeEntity {

    private int vid;

    public int getVid() {
        return vid;
    }
}
