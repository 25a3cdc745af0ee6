package com.zalvania.comewell.framework.network;

/**
 * 另一组接口定义，代码里只作为类型使用
 */
public enum ServerInterfaceDefinitions {
}
