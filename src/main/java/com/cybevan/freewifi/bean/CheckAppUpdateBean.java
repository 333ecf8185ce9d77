package com.cybevan.freewifi.bean;

/**
 * Answer of the backend (placeholder until the backend issue fills its fields).
 */
public class CheckAppUpdateBean {
}
