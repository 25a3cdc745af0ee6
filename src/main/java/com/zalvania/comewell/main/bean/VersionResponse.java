/*
 * Carries a version-check response as seven string fields, including the silent-update marker.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;

public class VersionResponse implements Serializable {

	public String version;
	public String versionName;
	public String id;
	public String flag;//标识
	public String remark; //更新内容
	public String url; //下载地址
	public String type;//是否需要静默更新
}
