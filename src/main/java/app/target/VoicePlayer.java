/*
 * Plays prerecorded voice clips held in one shared SoundPool, and builds spoken numbers, distances
 * and durations by playing clips one after another. Each clip is stored under an integer key from
 * 0 to 39. loadSound records the pool id of the clip and its length plus 60 ms. playSound then
 * waits that long, so clips chained from one thread play in order. Calls must come in this order:
 * the constructor, then init, then the load methods, and only then any playback.
 */
package app.target;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ixvinix.mhealth.R;

import java.util.HashMap;

public class VoicePlayer {

	public Context context;
	/**
	 * Static, so every instance shares one pool; it is built only by the first init call that
	 * finds it null.
	 */
	public static SoundPool soundPool = null;
	public AudioManager audioManager;
	/**
	 * Maps a key to the id returned by SoundPool.load. Every init replaces it with a new empty
	 * map, so keys loaded before a later init no longer resolve.
	 */
	public static HashMap soundIds;
	/**
	 * Milliseconds playSound waits after each key, indexed by the same keys; a key of 40 or more
	 * would overflow this array.
	 */
	public static long[] durations;

	public VoicePlayer() {
		// Static, so constructing another instance discards the stored lengths of all instances.
		durations = new long[40];
	}

	public final void pause(int duration) {
		try {
			// An interrupt only ends the wait early; it is printed and playback goes on.
			Thread.sleep((int) (duration * 1.0));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs context and soundIds from init; key must lie in 0–39 to fit durations.
	 */
	public void loadSound(int key, int resId) {
		soundIds.put(key, soundPool.load(context, resId, 1));
		durations[key] = getDuration(resId) + 60;
	}

	/**
	 * Opens the clip in a MediaPlayer only to read its length. If creation fails, the exception is
	 * caught and 0 is returned, so loadSound waits just 60 ms for that clip.
	 */
	public final long getDuration(int id) {
		long duration = 0;
		MediaPlayer mp;

		try {
			mp = MediaPlayer.create(context, id);
			duration = mp.getDuration();
			mp.release();
		} catch (ArithmeticException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return duration;
	}

	/**
	 * Must run before any loadSound call, which uses the context and map set here.
	 */
	public void init(Context ctx) {
		this.context = ctx;

		if (soundPool == null) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
			soundPool = new SoundPool.Builder().setMaxStreams(10)
					.setAudioAttributes(audioAttributes).build();
		}

		soundIds = new HashMap();
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Together with loadNumberSounds this fills each key 0–39 once. Digit d sits at key d+11 (11
	 * is num_0, 20 is num_9), and the speak methods rely on that when they play digit+11.
	 */
	public void loadCommonSounds() {
		// common
		loadSound(17, R.raw.num_6);
		loadSound(11, R.raw.num_0);

		loadSound(2, R.raw.pause);
		loadSound(3, R.raw.resume);
		loadSound(1, R.raw.stop);
		loadSound(4, R.raw.auto_pause);
		loadSound(5, R.raw.finished);
		loadSound(34, R.raw.dot);

		loadSound(6, R.raw.km);
		loadSound(7, R.raw.hour);
		loadSound(8, R.raw.minute);
		loadSound(9, R.raw.second);
		loadSound(10, R.raw.cal);

		loadSound(18, R.raw.num_7);
		loadSound(19, R.raw.num_8);
		loadSound(20, R.raw.num_9);
		loadSound(22, R.raw.num_100);
		loadSound(23, R.raw.num_1000);
		loadSound(24, R.raw.num_10000);

		loadSound(25, R.raw.pace);
		loadSound(26, R.raw.total);
		loadSound(27, R.raw.remain);
		loadSound(28, R.raw.consume);
		loadSound(29, R.raw.beat_distance);
		loadSound(30, R.raw.beat_fail);
		loadSound(31, R.raw.beat_success);
		loadSound(32, R.raw.beat_time);
		loadSound(33, R.raw.achieve_goal);
		loadSound(35, R.raw.total_consume);

		loadSound(36, R.raw.num_1_1);
		loadSound(37, R.raw.num_2_1);
		loadSound(38, R.raw.num_5_1);
		loadSound(39, R.raw.num_9_1);
	}

	public void loadNumberSounds() {
		loadSound(0, R.raw.start);
		loadSound(21, R.raw.num_10);
		loadSound(16, R.raw.num_5);
		loadSound(15, R.raw.num_4);
		loadSound(14, R.raw.num_3);
		loadSound(13, R.raw.num_2);
		loadSound(12, R.raw.num_1);
	}

	public void speakCalories(int num) {
		if (num == 2) {
			playSound(37);
		} else {
			speakNumber(num);
		}
		playSound(10);
	}

	public void speakDecimalDistance(int mm) {
		// Adding 5 before the integer division rounds to two decimals: 12345 becomes 12350, so
		// whole is 12 and dec is 35, spoken as 12, dot, 3, 5, km.
		mm += 5; // round to 2 decimals
		int dec = (mm % 1000) / 10;
		int whole = mm / 1000;

		speakNumber(whole);
		playSound(34); // dot
		playSound((dec / 10) + 11);
		playSound((dec % 10) + 11);
		playSound(6); // km
	}

	public void speakWholeDistance(int mm) {
		int whole = mm / 1000;

		if (whole == 2) {
			playSound(37);
		} else {
			speakNumber(whole);
		}

		playSound(6); // km
	}

	public void playVolumeSound(int key) {
		// The loop argument -1 makes the clip repeat until the pool stream is stopped, and nothing
		// waits here.
		if (soundIds == null)
			return;
		if (soundPool == null)
			return;

		float actVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (soundIds.get(key) == null)
			return;
		soundPool.play((Integer) soundIds.get(key), actVolume, actVolume, 1, -1,
				1f);
	}

	// Speaks a number as digit sounds followed by their place-value sounds
	public void speakNumber(int num) {
		// Splits num into wan = num/1000, qian = hundreds, bai = tens and shi = units; 305 gives
		// 0, 3, 0, 5.
		int x = 0;

		int wan = num / 1000;
		x = wan * 1000;
		num = num - x;
		int qian = num / 100;
		x = qian * 100;
		num = num - x;
		int bai = num / 10;
		int shi = num % 10;

		if (wan > 0) {

			// Only the last digit of wan is kept, so 12000 is spoken with 2 before the num_1000
			// clip.
			if (wan >= 10) {
				wan = wan % 10;
			}

			if (wan == 1) {
				playSound(36);
			} else if (wan == 2) {
				playSound(37);
			} else {
				playSound(wan + 11);
			}

			playSound(23);

			// a zero before the remaining digits
			if (qian == 0 && (bai > 0 || shi > 0)) {
				playSound(qian + 11);
			}
		}

		if (qian > 0) {
			if (qian == 1) {
				playSound(36);
			} else if (qian == 2) {
				playSound(37);
			} else if (qian == 5) {
				playSound(38);
			} else if (qian == 9) {
				playSound(39);
			} else {
				playSound(qian + 11);
			}
			
			playSound(22);

			// Plays a zero between the hundred and a lone last digit: 305 gives num_3, num_100,
			// num_0, num_5.
			if (bai == 0 && shi > 0) {
				playSound(bai + 11);
			}
		}
		if (bai > 0) {

			// A tens digit of 1 is left silent when no higher part was spoken, so 15 plays num_10
			// then num_5, and 10 plays only num_10.
			if (bai == 1) {
				if (wan > 0 || qian > 0) {
					playSound(bai + 11);
				}
			} else {
				playSound(bai + 11);
			}

			playSound(21);
		}
		if (shi > 0) {
			playSound(shi + 11);
		} else if (wan == 0 && qian == 0 && bai == 0 && shi == 0) {
			playSound(11);
		}
	}

	/**
	 * Whole hours are subtracted and not spoken: 3725 gives 2 minutes and 5 seconds, played as key
	 * 37, minute, key 38, second.
	 */
	public void speakMinutesSeconds(int seconds) {
		int hour = seconds / 3600;
		int _seconds = seconds - (hour * 3600);
		int minute = _seconds / 60;
		_seconds = _seconds - (minute * 60);

		if (minute == 1) {
			playSound(36);
		} else if (minute == 2) {
			playSound(37);
		} else if (minute == 5) {
			playSound(38);
		} else if (minute == 9) {
			playSound(39);
		} else {
			speakNumber(minute);
		}

		playSound(8); // minute

		if (_seconds == 1) {
			playSound(36);
		} else if (_seconds == 2) {
			playSound(37);
		} else if (_seconds == 5) {
			playSound(38);
		} else if (_seconds == 9) {
			playSound(39);
		} else {
			speakNumber(_seconds);
		}

		playSound(9); // second
	}

	/**
	 * Blocks the calling thread for the clip length plus 60 ms so that the next call starts after
	 * this clip; an unknown key returns at once.
	 */
	public void playSound(int key) {
		if (soundIds == null)
			return;
		if (soundPool == null)
			return;

		float actVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (soundIds.get(key) == null)
			return;

		soundPool.play((Integer) soundIds.get(key), actVolume, actVolume, 1, 0,
				1f);
		pause((int) durations[key]);
	}

	/**
	 * Returns without waiting, so a clip played right after it overlaps this one.
	 */
	public void playSoundNow(int key) {
		if (soundIds == null)
			return;
		if (soundPool == null)
			return;

		float actVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (soundIds.get(key) == null)
			return;
		soundPool.play((Integer) soundIds.get(key), actVolume, actVolume, 1, 0,
				1f);
	}

	public void speakDuration(int seconds) {
		// 3725 splits into 1 hour, 2 minutes and 5 seconds, played as keys 36, 7, 37, 8, 38, 9. A
		// zero part goes through speakNumber and plays num_0.
		int hour = seconds / 3600;
		int _seconds = seconds - (hour * 3600);
		int minute = _seconds / 60;
		_seconds = _seconds - (minute * 60);
		
		if (hour == 1) {
			playSound(36);
		} else if (hour == 2) {
			playSound(37);
		} else if (hour == 5) {
			playSound(38);
		} else if (hour == 9) {
			playSound(39);
		} else {
			speakNumber(hour);
		}

		playSound(7); // hour

		if (minute == 1) {
			playSound(36);
		} else if (minute == 2) {
			playSound(37);
		} else if (minute == 5) {
			playSound(38);
		} else if (minute == 9) {
			playSound(39);
		} else {
			speakNumber(minute);
		}

		playSound(8); // minute

		if (_seconds == 1) {
			playSound(36);
		} else if (_seconds == 2) {
			playSound(37);
		} else if (_seconds == 5) {
			playSound(38);
		} else if (_seconds == 9) {
			playSound(39);
		} else {
			speakNumber(_seconds);
		}
		
		playSound(9); // second
	}

}
