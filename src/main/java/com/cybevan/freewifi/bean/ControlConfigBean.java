package com.cybevan.freewifi.bean;

import java.util.HashMap;

/**
 * 控制参数与配置文件的返回数据: each switch, count and interval by its key
 */
public class ControlConfigBean extends HashMap<String, Object> {
}
