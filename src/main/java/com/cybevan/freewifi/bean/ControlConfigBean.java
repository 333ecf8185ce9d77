package com.cybevan.freewifi.bean;

/**
 * 控制参数与配置文件的返回数据
 */
public class ControlConfigBean {
}
