// Stand-in for ShareSDK's WXMediaMessage: a message shown from WeChat, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
