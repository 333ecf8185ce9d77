package com.cybevan.freewifi.bean;

/**
 * 快捷方式与链接配置的返回数据
 */
public class ShortcutConfBean {
}
