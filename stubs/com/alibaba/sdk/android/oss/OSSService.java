// Stand-in for Aliyun OSS 1.x OSSService (a storage server): keeps the client settings, stores objects under a local folder.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {
	/** System property naming the folder that plays the storage server; one sub-folder per bucket. */
	public static final String STORAGE_DIR = "oss.storage.dir";

	private Context context;
	private String hostId;
	private AccessControlList acl;
	private AuthenticationType authenticationType;
	private TokenGenerator tokenGenerator;
	private long timeOffsetMillis;
	private ClientConfiguration configuration;

	OSSService() {
	}

	public void setApplicationContext(Context context) {
		this.context = context;
	}

	public void setGlobalDefaultHostId(String hostId) {
		this.hostId = hostId;
	}

	/**
	 * The ACL, authentication type and client configuration are only kept; no upload reads them,
	 * whereas the real SDK applies them to its requests.
	 */
	public void setGlobalDefaultACL(AccessControlList acl) {
		this.acl = acl;
	}

	public void setAuthenticationType(AuthenticationType authenticationType) {
		this.authenticationType = authenticationType;
	}

	public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
		this.tokenGenerator = tokenGenerator;
	}

	public void setCustomStandardTimeWithEpochSec(long epochSec) {
		timeOffsetMillis = epochSec * 1000 - System.currentTimeMillis();
	}

	public void setClientConfiguration(ClientConfiguration configuration) {
		this.configuration = configuration;
	}

	public OSSBucket getOssBucket(String bucketName) {
		return new OSSBucket(bucketName);
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(this, bucket, objectKey);
	}

	/** The folder of one bucket, from the setting, else under the app's files folder, else java.io.tmpdir. */
	public File bucketDir(OSSBucket bucket) {
		String root = System.getProperty(STORAGE_DIR);
		if (root == null) {
			File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
			// With no property, no context and no host id, bucket b maps to
			// <java.io.tmpdir>/oss/local/b.
			root = new File(base, "oss/" + (hostId != null ? hostId : "local")).getPath();
		}
		return new File(root, bucket.getBucketName());
	}

	public TokenGenerator getTokenGenerator() {
		return tokenGenerator;
	}

	public long currentTimeMillis() {
		return System.currentTimeMillis() + timeOffsetMillis;
	}
}
