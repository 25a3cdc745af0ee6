/*
 * Holds the parts of one API call: the endpoint option, a token option, string params, a body
 * loader, a file map, a multipart flag and a reply parser. Only getters exist, and nothing here
 * assigns the fields, so a new instance returns null for each of them and false for isMultipart.
 */
package com.zalvania.comewell.framework.net;

import com.zalvania.comewell.framework.loader.ResourceLoader;
import com.zalvania.comewell.framework.parser.BaseParser;

import java.io.File;
import java.util.Map;

public class ApiRequest {
    private ApiOption option;
    private TokenOption tokenOption;
    private Map<String, String> params;
    private ResourceLoader<?> body;
    private Map<String, File> files;
    private boolean multipart;
    private BaseParser<?> parser;

    public Map<String, String> getParams() {
        return this.params;
    }

    public Map<String, File> getFiles() {
        return this.files;
    }

    public boolean isMultipart() {
        return this.multipart;
    }

    public ApiOption getOption() {
        return this.option;
    }

    public TokenOption getTokenOption() {
        return this.tokenOption;
    }

    public ResourceLoader<?> getBody() {
        return this.body;
    }

    public BaseParser<?> getParser() {
        return this.parser;
    }

}
