/*
 * Maps each API operation to its request path, which getPath returns as given in the constant.
 */
package com.zalvania.comewell.framework.net;

public enum ApiOption {

    OPT_LOGIN("/login"),
    OPT_JIAJIAO_DANGTEA("/jiajiao/dodangjiajiao");
    private String path;
    /**
     * Every constant keeps POST, since no constructor or setter changes it.
     */
    private HttpMethod method = HttpMethod.POST;
    private int retryCount = 1;

    /**
     * @param paramString req api address value
     */
    ApiOption(String paramString) {
        this.path = paramString;
    }

    public String getPath() {
        return this.path;
    }

    public HttpMethod getMethod() {
        return this.method;
    }

}
