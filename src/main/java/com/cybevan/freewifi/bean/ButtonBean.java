package com.cybevan.freewifi.bean;

/**
 * 按钮配置的返回数据
 */
public class ButtonBean {
}
