package com.cybevan.freewifi.main;

/*
 监听back点击，需要不同的业务执行不同的操作，故加此自定义监听器
 */
public interface BackListener {

    /**
     *
     * @return true 拥有处理后退按钮事件的功能的子界面拦截了此事件(外部Activity.onBackPressed不需要执行finish监听)
     *          false 拥有处理后退按钮事件的功能的子界面没有拦截此事件(外部Activity.onBackPressed可随意发挥)
     */
    boolean onBackPressed();
}
