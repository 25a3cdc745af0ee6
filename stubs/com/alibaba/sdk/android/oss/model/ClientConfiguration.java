// Stand-in for Aliyun OSS 1.x ClientConfiguration: timeouts and concurrency of the client.
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
	/**
	 * Stored only; no upload here applies these timeouts or the connection limit.
	 */
	private int connectTimeout = 10 * 1000;
	private int socketTimeout = 10 * 1000;
	private int maxConnections = 5;

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}
}
