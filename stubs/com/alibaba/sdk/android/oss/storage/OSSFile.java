// Stand-in for Aliyun OSS 1.x OSSFile: one object; a signed upload copies the file into the bucket's folder.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFile {
	private final OSSService service;
	private final OSSBucket bucket;
	private final String objectKey;
	private String uploadFilePath;
	private String contentType;
	private boolean checkMd5;

	public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
		this.service = service;
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
		if (path == null || !new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		this.uploadFilePath = path;
		this.contentType = contentType;
	}

	public void enableUploadCheckMd5sum() {
		checkMd5 = true;
	}

	public void uploadInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upload(callback);
					callback.onSuccess(objectKey);
				} catch (Exception e) {
					callback.onFailure(objectKey, new OSSException(e.getMessage(), e));
				}
			}
		}, "oss-upload").start();
	}

	private void upload(SaveCallback callback) throws Exception {
		if (uploadFilePath == null) {
			throw new IOException("no file set for " + objectKey);
		}
		byte[] data = Files.readAllBytes(new File(uploadFilePath).toPath());
		byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
		String contentMd5 = checkMd5 ? Base64.getEncoder().encodeToString(md5) : "";
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = format.format(new Date(service.currentTimeMillis()));
		String resource = "/" + bucket.getBucketName() + "/" + objectKey;
		String token = service.getTokenGenerator() == null ? null
				: service.getTokenGenerator().generateToken("PUT", contentMd5, contentType, date, "", resource);
		// Only a missing or empty token fails here, and the signature is never verified, whereas
		// the real OSS server checks it against the secret key and rejects a wrong one.
		if (token == null || token.length() == 0) {
			throw new IOException("unsigned request refused: " + resource);
		}
		File target = new File(service.bucketDir(bucket), objectKey);
		if (!target.getParentFile().isDirectory() && !target.getParentFile().mkdirs()) {
			throw new IOException("cannot create " + target.getParent());
		}
		OutputStream out = new FileOutputStream(target);
		try {
			int chunk = 64 * 1024;
			for (int done = 0; done < data.length; done += chunk) {
				int n = Math.min(chunk, data.length - done);
				out.write(data, done, n);
				// Progress follows the 64 KiB writes to the local file, so a 100 KiB file reports
				// 65536 and then 102400 of 102400.
				callback.onProgress(objectKey, done + n, data.length);
			}
		} finally {
			out.close();
		}
		if (checkMd5 && !Arrays.equals(md5, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(target.toPath())))) {
			target.delete();
			throw new IOException("MD5 mismatch for " + resource);
		}
	}
}
