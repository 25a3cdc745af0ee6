/*
 * Holds what one HTTP call needs: an interface definition in one of two forms, form parameters,
 * optional files, the response parser, and flags for form posting and an alternate "sina" address.
 * The three constructors differ only in which definition field they fill and whether the sina
 * fields are set; the other definition field stays null. HttpUtil reads only
 * getServerInterfaceDefinition, getParamsMap and getJsonParser. A Request built with
 * ServerInterfaceDefinitions therefore gives a null task result there, because the sub-path lookup
 * throws.
 */
package com.zalvania.comewell.framework.network;

import com.zalvania.comewell.framework.parser.BaseParser;

import java.io.File;
import java.util.Map;

/**
 * 
 * 定义Http请求的类型
 * 
 */
public class Request {
	private ServerInterfaceDefinition serverInterfaceDefinition;
	private ServerInterfaceDefinitions serverInterfaceDefinitions;
	private Map<String, String> paramsMap;
	/**
	 * No constructor fills this; it is set only through setParamsFile and is not read by HttpUtil.
	 */
	private Map<String, File> paramsFile;
	/**
	 * Its parse output becomes the task result in HttpUtil; a null parser throws there and the
	 * listener receives (null, null).
	 */
	private BaseParser<?> jsonParser;
	/**
	 * Defaults to false and changes only through setPostForm.
	 */
	private boolean postForm;// 是否使用form提交方式
	/**
	 * The first two constructors set it to false again; only the third takes the caller's value.
	 */
	private boolean sinaRequest = false;
	private String sinaRequestUrl;
	
	public Request(ServerInterfaceDefinition serverInterfaceDefinition,
			Map<String, String> paramsMap, BaseParser<?> jsonParser) {
		this.serverInterfaceDefinition = serverInterfaceDefinition;
		this.paramsMap = paramsMap;
		this.jsonParser = jsonParser;
		this.sinaRequest = false;
	}
	
	public Request(ServerInterfaceDefinitions serverInterfaceDefinitions,
			Map<String, String> paramsMap, BaseParser<?> jsonParser) {
		this.serverInterfaceDefinitions = serverInterfaceDefinitions;
		this.paramsMap = paramsMap;
		this.jsonParser = jsonParser;
		this.sinaRequest = false;
	}
	
	/**
	 * The only constructor that stores sinaRequestUrl; passing false for sinaRequest keeps the
	 * address but leaves the flag off.
	 */
	public Request(ServerInterfaceDefinition serverInterfaceDefinition,String sinaRequestUrl,boolean sinaRequest,
			Map<String, String> paramsMap, BaseParser<?> jsonParser) {
		this.serverInterfaceDefinition = serverInterfaceDefinition;
		this.sinaRequestUrl = sinaRequestUrl;
		this.sinaRequest = sinaRequest;
		this.paramsMap = paramsMap;
		this.jsonParser = jsonParser;
	}

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	public void setParamsMap(Map<String, String> paramsMap) {
		this.paramsMap = paramsMap;
	}

	public Map<String, File> getParamsFile() {
		return paramsFile;
	}

	public void setParamsFile(Map<String, File> paramsFile) {
		this.paramsFile = paramsFile;
	}

	public boolean isPostForm() {
		return postForm;
	}

	public void setPostForm(boolean postForm) {
		this.postForm = postForm;
	}

	public boolean isSinaRequest() {
		return sinaRequest;
	}

	public void setSinaRequest(boolean sinaRequest) {
		this.sinaRequest = sinaRequest;
	}

	public String getSinaRequestUrl() {
		return sinaRequestUrl;
	}

	public void setSinaRequestUrl(String sinaRequestUrl) {
		this.sinaRequestUrl = sinaRequestUrl;
	}

	public ServerInterfaceDefinition getServerInterfaceDefinition() {
		return serverInterfaceDefinition;
	}

	public void setServerInterfaceDefinition(
			ServerInterfaceDefinition serverInterfaceDefinition) {
		this.serverInterfaceDefinition = serverInterfaceDefinition;
	}

	public ServerInterfaceDefinitions getServerInterfaceDefinitions() {
		return serverInterfaceDefinitions;
	}

	public void setServerInterfaceDefinitions(
			ServerInterfaceDefinitions serverInterfaceDefinitions) {
		this.serverInterfaceDefinitions = serverInterfaceDefinitions;
	}
	
	public BaseParser<?> getJsonParser() {
		return jsonParser;
	}
	public void setJsonParser(BaseParser<?> jsonParser) {
		this.jsonParser = jsonParser;
	}
	
}
