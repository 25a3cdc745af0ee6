package com.zalvania.comewell.framework.bean;

/**
 * 解析结果的基类
 */
public class BaseResponse {
}
