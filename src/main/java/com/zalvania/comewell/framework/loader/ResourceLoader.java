/*
 * Abstract loader contract: subclasses turn a source string into a BaseModel subtype.
 */
package com.zalvania.comewell.framework.loader;

import com.zalvania.comewell.framework.model.BaseModel;

/**
 * 资源加载Loder
 */
public abstract class ResourceLoader<T extends BaseModel> {

    public abstract T load(String src);
}
