package com.elvomex.galaxy360.bean;

/**
 * 主页面
 */
public class hometingBean {
}
