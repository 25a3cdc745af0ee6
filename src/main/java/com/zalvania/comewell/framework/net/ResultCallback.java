/*
 * Hands a caller one parsed result of type T plus its raw response text.
 */
package com.zalvania.comewell.framework.net;

public interface ResultCallback<T> {
    void onResult(T result,String json);
}
