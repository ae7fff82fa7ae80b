/*
 * Queues voice prompts as mode and value pairs and plays them one at a time on a worker thread
 * through a VoicePlayer. The announce methods add entries and call startPlayback. startPlayback
 * starts drainQueue only when no worker is running. The worker takes transient audio focus, plays
 * each head entry before removing it, and gives focus up once the queue is empty unless the
 * application's service manager asks to keep it. clearQueue and the worker share the interrupted
 * flag so that a prompt queued after a clear is not removed unplayed.
 */
package app.target;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.MySportsApplication;
import com.view.MainActivity;
import com.view.MainScreen;

import java.util.HashMap;
import java.util.LinkedList;

public class VoicePromptQueue {

	public VoicePlayer player;
	public AudioManager audioManager;

	/**
	 * False by default. While it is false, enqueue, startPlayback and dispatchMode do nothing.
	 */
	public boolean enabled;

	public final int modeSound = 0;
	public final int modeSoundNow = 1;
	public final int modeVolumeSound = 2;
	public final int modeNumber = 3;
	public final int modeCalories = 4;
	public final int modeDuration = 5;
	public final int modeDecimalDistance = 6;
	public final int modeWholeDistance = 7;
	public final int modeMinutesSeconds = 8;

	/**
	 * Each entry is a HashMap whose "Mode" and "Value" keys hold Integers, which drainQueue casts
	 * back.
	 */
	public LinkedList queue = new LinkedList();
	public boolean paused = false;
	public boolean loaded = false;
	/**
	 * Set by clearQueue while entries exist. It tells the worker that the head it is about to
	 * remove is a new entry.
	 */
	public boolean interrupted = false;
	public boolean speaking = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object.
	 */
	public Handler handler = new Handler();

	public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {

			// Only permanent loss gives focus up; gain and transient losses are ignored.
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				// Lost focus for an unbounded amount of time: give it up
				audioManager.abandonAudioFocus(focusListener);
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				break;
			}

		}
	};

	public VoicePromptQueue(Context context) {
		// audioManager has no initializer, so this branch runs on every construction.
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			player = new VoicePlayer();
			player.init(context);
		}

		// Loads the clips off the calling thread. loaded turns true after the number clips and
		// before the common ones.
		new Thread() {
			public void run() {
				player.loadNumberSounds();
				loaded = true;
				player.loadCommonSounds();
			}
		}.start();

	}

	public synchronized void enqueue(int mode, int value) {
		if (!enabled)
			return;
		HashMap data = new HashMap();
		data.put("Mode", mode);
		data.put("Value", value);
		queue.add(data);
	}

	public synchronized void clearQueue() {
		// Example: the worker is playing A when a clear drops A and a new entry N is added. The
		// flag makes the worker keep N instead of removing it as if it were A.
		if (queue.size() > 0) {
			interrupted = true;
		}

		queue.clear();
	}

	public void abandonFocusDelayed() {
		// Releases focus 2000 ms later on the Handler's thread.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				audioManager.abandonAudioFocus(focusListener);
			}
		}, 2000);
	}

	public final synchronized void removeHead() {
		if (queue.size() == 0) {
			return;
		}

		queue.removeFirst();
	}

	/**
	 * Returns the head without removing it, so the head stays in the queue while it plays.
	 */
	public final synchronized HashMap peekHead() {
		if (queue == null)
			return null;
		if (queue.size() > 0) {
			HashMap data = (HashMap) queue.getFirst();
			return data;
		}
		return null;
	}

	public synchronized void startPlayback() {
		if (speaking)
			return;
		if (!enabled)
			return;

		speaking = true;
		// `speaking` stays true until the worker's loop ends. Calls made meanwhile only add
		// entries, which the running loop plays or restarts for once it ends.
		drainQueue();
	}

	public void announceAutoPause() {
		enqueue(modeSound, 4); // auto pause
		startPlayback();
	}

	public void announceStart() {

		// Drops pending prompts so the start clip plays right after whatever is now sounding.
		clearQueue();

		if (enabled) {
			if (MainScreen.getInstance() != null) {
				MainActivity.getInstance().isFinishing();
			}
		} else {
			if (MainScreen.getInstance() != null) {
				MainActivity.getInstance().isFinishing();
			}
		}
		enqueue(modeSound, 0); // start
		startPlayback();
	}

	public void announceNumber(int number) {
		clearQueue();
		enqueue(modeNumber, number);
		// Numbers of 10 or more are followed by key 9, the second clip; smaller numbers are spoken
		// alone.
		if (number >= 10) {
			enqueue(modeSound, 9);
		}
		startPlayback();
	}

	public void announcePause() {
		// Does nothing while paused is true.
		if (paused)
			return;
		enqueue(modeSound, 2); // pause
		startPlayback();
	}

	public void announceResume() {
		enqueue(modeSound, 3); // resume
		startPlayback();
	}

	public final void drainQueue() {
		// Each run requests focus again before playing.
		new Thread(new Runnable() {

			@Override
			public void run() {

				audioManager.requestAudioFocus(focusListener,
						// Use the music stream
						AudioManager.STREAM_MUSIC,
						// Request transient focus
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

				do {
					HashMap data = peekHead();
					if (data == null)
						break;
					int mode = (Integer) data.get("Mode");
					int value = (Integer) data.get("Value");

					dispatchMode(mode, value);

					// The head is removed only after it has played. After a clear, the head is a
					// new entry and is kept, and the flag is reset.
					if (!interrupted) {
						removeHead();

						if (queue.size() == 0) {
							if (MySportsApplication.getInstance().serviceManager.keepAudioFocus == false) {
								audioManager.abandonAudioFocus(focusListener);
							}
						}
					} else {
						interrupted = false;
						if (queue.size() == 0
								&& MySportsApplication.getInstance().serviceManager.keepAudioFocus == false) {
							audioManager.abandonAudioFocus(focusListener);
						}
					}

				} while (queue.size() > 0);

				// Resets under the lock and restarts if an entry arrived after the loop's last
				// size check, so it is not left unplayed.
				synchronized (VoicePromptQueue.this) {
					speaking = false;
					if (queue.size() > 0)
						startPlayback();
				}
			}
		}).start();

	}

	public void dispatchMode(int mode, int value) {
		// Disabling mid-queue silences later entries, but drainQueue still removes them. Modes not
		// listed play nothing. The 100 ms sleeps delay the compound prompts.
		if (!enabled) return;
		switch (mode) {
		case modeSoundNow:
			player.playSoundNow(value);
			break;

		case modeVolumeSound:
			player.playVolumeSound(value);
			break;

		case modeSound:
			player.playSound(value);
			break;

		case modeNumber:
			player.speakNumber(value);
			break;

		case modeCalories:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			player.speakCalories(value);
			break;

		case modeDecimalDistance:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			player.speakDecimalDistance(value);
			break;

		case modeWholeDistance:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			player.speakWholeDistance(value);
			break;

		case modeDuration:
			player.speakDuration(value);
			break;

		case modeMinutesSeconds:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			player.speakMinutesSeconds(value);
			break;
		}
	}

}
