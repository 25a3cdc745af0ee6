/*
 * Plays one audio clip from a server path and reports the outcome once through an optional
 * callback. play() creates a fresh MediaPlayer, prepares it asynchronously and starts it when
 * ready. On completion or error, finish releases the player and passes true or false to the
 * callback. If setting the source or starting preparation throws, the failure is posted to the
 * main thread, so a callback set just after play() still receives it.
 */
package com.zalvania.comewell.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.zalvania.comewell.framework.net.ApiUrls;

/**
 * 播放网络录音，播完或出错时回调
 */
public class VoicePlay {

	public interface VoicePlayCallBack {
		void mVoicePlayCallBack(boolean ok);
	}

	private final String url;
	private VoicePlayCallBack callBack;

	public VoicePlay(String url) {
		this.url = url;
	}

	public void setVoicePlayCallBack(VoicePlayCallBack callBack) {
		this.callBack = callBack;
	}

	public void play() {
		final MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish(player, true);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				finish(player, false);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		try {
			player.setDataSource(ApiUrls.toServer(url));
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// 回调在play()之后才设置，所以出错也放到之后报告
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					finish(player, false);
				}
			});
		}
	}

	private void finish(MediaPlayer player, boolean ok) {
		player.release();
		if (callBack != null) {
			callBack.mVoicePlayCallBack(ok);
		}
	}
}
