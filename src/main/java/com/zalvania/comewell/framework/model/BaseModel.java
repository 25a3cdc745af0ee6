package com.zalvania.comewell.framework.model;

/**
 * 资源模型的基类
 */
public class BaseModel {
}
