// Stand-in for Android-PullToRefresh's SoundPullEventListener: plays a raw sound with MediaPlayer when the pull
// view reaches a state that has one.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Map;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {
	private final Context mContext;
	private final Map<PullToRefreshBase.State, Integer> mSounds = new HashMap<PullToRefreshBase.State, Integer>();
	private MediaPlayer mPlayer;

	public SoundPullEventListener(Context context) {
		mContext = context;
	}

	public void addSoundEvent(PullToRefreshBase.State state, int rawResId) {
		mSounds.put(state, rawResId);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		Integer sound = mSounds.get(state);
		if (sound == null) {
			return;
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		// create answers null when the sound cannot be prepared.
		mPlayer = MediaPlayer.create(mContext, sound);
		if (mPlayer != null) {
			mPlayer.start();
		}
	}
}
