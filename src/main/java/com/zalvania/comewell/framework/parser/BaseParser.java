/*
 * Abstract base that turns a JSON string into a BaseResponse subtype through the subclass's parse
 * method.
 */
package com.zalvania.comewell.framework.parser;

import com.zalvania.comewell.framework.bean.BaseResponse;

public  abstract class BaseParser<T extends BaseResponse>{
    public static final String ERROR_CODE="errorCode";
    public static final String MSG="msg";


    public abstract T parse(String json);

}
