/*
 * Speaks workout prompts and numbers by chaining short recorded clips. initSounds must run first
 * to create the SoundPool and lookup map. addSound, called directly or through a load method, then
 * registers each clip under an ID_SOUND_* index and records its length. playSound plays a clip and
 * then blocks the calling thread for that length, so helpers can build a phrase such as "3 dot 4 6
 * km" by calling it in sequence. playNumberSound turns an integer into spoken parts, and the
 * distance, pace, time and calorie helpers reuse it.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ixvinix.mhealth.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundManager{
	
	public static ArrayList<Integer> m_ArrayList = new ArrayList<Integer>();
	
	private Context mContext;
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;
	private HashMap<Integer,Integer> mSoundPoolMap;

	MediaPlayer mMediaPlayer;
	public boolean m_boolean_su = false;
	
	public static final int ID_SOUND_START = 0;
	public static final int ID_SOUND_STOP = 1;
	public static final int ID_SOUND_PAUSE = 2;
	public static final int ID_SOUND_RESUME = 3;
	public static final int ID_SOUND_AUTO_PAUSE = 4;
	public static final int ID_SOUND_FINISHED = 5;
	public static final int ID_SOUND_KM = 6;
	public static final int ID_SOUND_HOUR = 7;
	public static final int ID_SOUND_MINUTE = 8;
	public static final int ID_SOUND_SECOND = 9;
	public static final int ID_SOUND_CALORIE = 10;
	
	/**
	 * The digit clips 0 to 9 sit at consecutive indices from here, so ID_SOUND_0 + d selects the
	 * clip for digit d. The 10, 100, 1000 and 10000 clips follow and end at 24, just before
	 * ID_SOUND_PACE.
	 */
	public static final int ID_SOUND_0 = 11;
	public static final int ID_SOUND_1 = ID_SOUND_0+1;
	public static final int ID_SOUND_2 = ID_SOUND_0+2;
	public static final int ID_SOUND_3 = ID_SOUND_0+3;
	public static final int ID_SOUND_4 = ID_SOUND_0+4;
	public static final int ID_SOUND_5 = ID_SOUND_0+5;
	public static final int ID_SOUND_6 = ID_SOUND_0+6;
	public static final int ID_SOUND_7 = ID_SOUND_0+7;
	public static final int ID_SOUND_8 = ID_SOUND_0+8;
	public static final int ID_SOUND_9 = ID_SOUND_0+9;
	public static final int ID_SOUND_10 = ID_SOUND_0+10;
	public static final int ID_SOUND_100 = ID_SOUND_0+11;
	public static final int ID_SOUND_1000 = ID_SOUND_0+12;
	public static final int ID_SOUND_10000 = ID_SOUND_0+13;
	
	public static final int ID_SOUND_PACE = 25;
	public static final int ID_SOUND_TOTAL = 26;
	public static final int ID_SOUND_REMAIN = 27;
	public static final int ID_SOUND_CONSUME = 28;
	public static final int ID_SOUND_BEAT_DISTANCE = 29;
	public static final int ID_SOUND_BEAT_FAIL = 30;
	public static final int ID_SOUND_BEAT_SUCCESS = 31;
	public static final int ID_SOUND_BEAT_TIME = 32;
	public static final int ID_SOUND_ACHIEVE_GOAL = 33;
	public static final int ID_SOUND_DOT = 34;
	public static final int ID_SOUND_TOTAL_CONSUME = 35;
	
	
	/**
	 * Alternate recordings for the values 1, 2, 5 and 9, used instead of the plain digit clips at
	 * ID_SOUND_0 + d. The helpers below choose them by value.
	 */
	public static final int ID_SOUND_1_1 = 36;
	public static final int ID_SOUND_2_1 = ID_SOUND_1_1+1;
	public static final int ID_SOUND_5_1 = ID_SOUND_1_1+2;
	public static final int ID_SOUND_9_1 = ID_SOUND_1_1+3;
	
	
	/**
	 * One past the highest index (ID_SOUND_9_1 = 39), which equals the length of nSoundDuration.
	 */
	public static final int ID_SOUND_LAST = ID_SOUND_1_1+4;
	
	/**
	 * Clip length in milliseconds for each index, filled by addSound. Indices must stay below 40,
	 * or addSound throws ArrayIndexOutOfBoundsException. Indices that were never registered read
	 * 0.
	 */
	private long[] nSoundDuration  = new long[40];
	
	@SuppressLint("UseSparseArrays")
	public void initSounds(Context theContext) { 
		 mContext = theContext;
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 mSoundPoolMap = new HashMap<Integer,Integer>();
		 mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Must run after initSounds, because the map is null before it. Registering the same Index
	 * again replaces both the map entry and the stored duration. Each call also opens a separate
	 * MediaPlayer to read the length.
	 */
	public void addSound(int Index,int SoundID) {
    	  mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
    	  nSoundDuration[Index] = getSoundDuration(SoundID);
	}
	
	/**
	 * Returns the clip length in milliseconds. It returns 0 if MediaPlayer.create fails (it
	 * returns null, so getDuration throws) or if anything else throws. A 0 here means playSound
	 * does not wait after that clip.
	 */
	private long getSoundDuration(int rawId) {
		long duration= 0;
		MediaPlayer mp = null;
		try {		
			mp = MediaPlayer.create(mContext, rawId);
			duration = mp.getDuration();   
			mp.release();
		} catch (Exception e) {
			
		}
		return duration;
	}

	/**
	 * Returns at once, so clips started back to back overlap instead of forming a phrase.
	 */
	public void playSoundNoWait(int Index) {	    	
		if(mSoundPoolMap == null || mSoundPool == null)
			return;

    	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	// IDs that were never passed to addSound are skipped, as in playSound.
    	if(mSoundPoolMap.get(Index) != null)
    		mSoundPool.play(mSoundPoolMap.get(Index), streamVolume, streamVolume, 1, 0, 1f);
	}
    
	/**
	 * Does nothing before initSounds. Otherwise it plays the clip and sleeps for the clip's
	 * recorded length, which blocks the caller for the whole clip.
	 */
	public void playSound(int Index) {	    	
		if(mSoundPoolMap == null || mSoundPool == null)
			return;
		
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		if(mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.stop();
		}
		
		if(mSoundPoolMap.get(Index) != null)
		{
	    	mSoundPool.play(mSoundPoolMap.get(Index), streamVolume, streamVolume, 1, 0, 1f);
	    	// This wait is what puts the clips in order: a 600 ms clip holds the thread for 600 ms
	    	// before the next playSound starts.
	    	Sleep((int)nSoundDuration[Index]);		    		
		}
	}
	
	/**
	 * Loop -1 makes the clip repeat. The stream ID that play returns is not kept by this class.
	 */
	public void playLoopedSound(int index) {
		if(mSoundPoolMap == null || mSoundPool == null)
			return;
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);     
		if(mSoundPoolMap.get(index) != null)
		 mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f); 
		        //sound_id:要播放的声音ID
		        //(float)x:左声道
		        //(float)y:右声道
		        //priority：优先级，0为最低
		        //loop_mode：循环模式,-1为无限循环
		        //rate：播放速率，范围在0.5~2.0之间，1为原速率
		        //return：返回流ID
    }
	
	/**
	 * An interrupt ends the wait early and only logs the stack trace, so the next clip can start
	 * while this one is still playing.
	 */
	private void Sleep(int nMilliSeconds)
	{
		try {   
		      Thread.sleep((int)(nMilliSeconds * 1.0));   
		     }   
		catch (InterruptedException e) {   
		      e.printStackTrace();   
		     }   
		
	}
	
	/**
	 * Loads only the start cue and the countdown digits 10, 5, 4, 3, 2 and 1. loadSound_Second
	 * loads the rest, and together the two register the same set as loadAllSounds.
	 */
	void loadSounds_First()
	{
		addSound(ID_SOUND_START,R.raw.start);
		
		addSound(ID_SOUND_10,R.raw.num_10);
		addSound(ID_SOUND_5,R.raw.num_5);
		addSound(ID_SOUND_4,R.raw.num_4);
		addSound(ID_SOUND_3,R.raw.num_3);
		addSound(ID_SOUND_2,R.raw.num_2);
		addSound(ID_SOUND_1,R.raw.num_1);			
	}
	
	void loadSound_Second()
	{
		 
		 
		 
			addSound(ID_SOUND_6,R.raw.num_6);			
			addSound(ID_SOUND_0,R.raw.num_0);
			
			
			addSound(ID_SOUND_PAUSE,R.raw.pause);		
			addSound(ID_SOUND_RESUME,R.raw.resume);		
			addSound(ID_SOUND_STOP,R.raw.stop);	
			addSound(ID_SOUND_AUTO_PAUSE,R.raw.auto_pause);
			addSound(ID_SOUND_FINISHED,R.raw.finished);
			addSound(ID_SOUND_DOT,R.raw.dot);
			addSound(ID_SOUND_KM,R.raw.km);
			addSound(ID_SOUND_HOUR,R.raw.hour);
			addSound(ID_SOUND_MINUTE,R.raw.minute);
			addSound(ID_SOUND_SECOND,R.raw.second);
			addSound(ID_SOUND_CALORIE,R.raw.cal);
			addSound(ID_SOUND_7,R.raw.num_7);			
			addSound(ID_SOUND_8,R.raw.num_8);		
			addSound(ID_SOUND_9,R.raw.num_9);	
			
			
			    addSound(ID_SOUND_100,R.raw.num_100);
				addSound(ID_SOUND_1000,R.raw.num_1000);
				addSound(ID_SOUND_10000,R.raw.num_10000);
				
			
				addSound(ID_SOUND_PACE,R.raw.pace);
				addSound(ID_SOUND_TOTAL,R.raw.total);
				addSound(ID_SOUND_REMAIN,R.raw.remain);
				
				addSound(ID_SOUND_CONSUME,R.raw.consume);
				addSound(ID_SOUND_BEAT_DISTANCE,R.raw.beat_distance);
				addSound(ID_SOUND_BEAT_FAIL,R.raw.beat_fail);
				addSound(ID_SOUND_BEAT_SUCCESS,R.raw.beat_success);
				addSound(ID_SOUND_BEAT_TIME,R.raw.beat_time);
				addSound(ID_SOUND_ACHIEVE_GOAL,R.raw.achieve_goal);


				addSound(ID_SOUND_TOTAL_CONSUME,R.raw.total_consume);


				addSound(ID_SOUND_1_1,R.raw.num_1_1);
				addSound(ID_SOUND_2_1,R.raw.num_2_1);
				addSound(ID_SOUND_5_1,R.raw.num_5_1);
				addSound(ID_SOUND_9_1,R.raw.num_9_1);						
			
	}
	void loadAllSounds()
	{
		    addSound(ID_SOUND_START,R.raw.start);
		    
		    addSound(ID_SOUND_PAUSE,R.raw.pause);		
		    addSound(ID_SOUND_RESUME,R.raw.resume);		
		    addSound(ID_SOUND_STOP,R.raw.stop);	
		    addSound(ID_SOUND_AUTO_PAUSE,R.raw.auto_pause);
		    addSound(ID_SOUND_FINISHED,R.raw.finished);
	    
			addSound(ID_SOUND_0,R.raw.num_0);
			addSound(ID_SOUND_1,R.raw.num_1);
			addSound(ID_SOUND_2,R.raw.num_2);
			addSound(ID_SOUND_3,R.raw.num_3);
			addSound(ID_SOUND_4,R.raw.num_4);
			addSound(ID_SOUND_5,R.raw.num_5);
			addSound(ID_SOUND_6,R.raw.num_6);
			addSound(ID_SOUND_7,R.raw.num_7);
			addSound(ID_SOUND_8,R.raw.num_8);
			addSound(ID_SOUND_9,R.raw.num_9);
			
			addSound(ID_SOUND_10,R.raw.num_10);
						
			addSound(ID_SOUND_KM,R.raw.km);
			addSound(ID_SOUND_HOUR,R.raw.hour);
			addSound(ID_SOUND_MINUTE,R.raw.minute);
			addSound(ID_SOUND_SECOND,R.raw.second);
			addSound(ID_SOUND_CALORIE,R.raw.cal);
			
			
			addSound(ID_SOUND_100,R.raw.num_100);
			addSound(ID_SOUND_1000,R.raw.num_1000);
			addSound(ID_SOUND_10000,R.raw.num_10000);
		
			addSound(ID_SOUND_PACE,R.raw.pace);
			addSound(ID_SOUND_TOTAL,R.raw.total);
			addSound(ID_SOUND_REMAIN,R.raw.remain);
			
			addSound(ID_SOUND_CONSUME,R.raw.consume);
			addSound(ID_SOUND_BEAT_DISTANCE,R.raw.beat_distance);
			addSound(ID_SOUND_BEAT_FAIL,R.raw.beat_fail);
			addSound(ID_SOUND_BEAT_SUCCESS,R.raw.beat_success);
			addSound(ID_SOUND_BEAT_TIME,R.raw.beat_time);
			addSound(ID_SOUND_ACHIEVE_GOAL,R.raw.achieve_goal);
			
			addSound(ID_SOUND_DOT,R.raw.dot);
			
			addSound(ID_SOUND_TOTAL_CONSUME,R.raw.total_consume);
			
			
			addSound(ID_SOUND_1_1,R.raw.num_1_1);
			addSound(ID_SOUND_2_1,R.raw.num_2_1);
			addSound(ID_SOUND_5_1,R.raw.num_5_1);
			addSound(ID_SOUND_9_1,R.raw.num_9_1);
			
	}

	/**
	 * Speaks a distance in metres as kilometres with two decimals. Adding 5 rounds to the nearest
	 * ten metres: 3456 becomes 3461, which gives 3 whole kilometres and 46 hundredths, spoken "3
	 * dot 4 6 km".
	 */
	public void playDistanceSound(int nDistance)
	{
		nDistance += 5;
		int nRemain = (nDistance % 1000) / 10;
	
		int nIntegral = nDistance / 1000;
		
		playNumberSound(nIntegral);
		
		playSound(ID_SOUND_DOT);
		playSound(nRemain / 10 + ID_SOUND_0);
		playSound(nRemain % 10 + ID_SOUND_0);
		playSound(ID_SOUND_KM);
	}
	
	/**
	 * Speaks whole kilometres only and drops the remainder. For example, 2500 gives 2, which uses
	 * the alternate ID_SOUND_2_1 clip, followed by "km".
	 */
	public void playLapDistanceSound(int nDistance)
	{
		if(nDistance / 1000 == 2)
			playSound(ID_SOUND_2_1);
		else
			playNumberSound(nDistance / 1000);
		
		playSound(ID_SOUND_KM);
	}
	
	/**
	 * Speaks a duration in seconds as minutes and seconds. Whole hours are taken off first and are
	 * not spoken, so 3725 is read as "2 minutes 5 seconds". The values 1, 2, 5 and 9 use the
	 * alternate clips.
	 */
	public void playPaceSound(int nTime)
	{
		
	    int nHour = nTime / 3600;
	    int nTmp = nTime - nHour * 3600;
	    int nMin = nTmp / 60;
	    int nSec = nTmp - nMin * 60;
	    
	    if(nMin == 1)
			playSound(ID_SOUND_1_1);
		else if(nMin == 2)
			playSound(ID_SOUND_2_1);
		else if(nMin == 5)
			playSound(ID_SOUND_5_1);
		else if(nMin == 9)
			playSound(ID_SOUND_9_1);
		else
	        playNumberSound(nMin);
		
		playSound(ID_SOUND_MINUTE);
		
		if(nSec == 1)
			playSound(ID_SOUND_1_1);
		else if(nSec == 2)
			playSound(ID_SOUND_2_1);
		else if(nSec == 5)
			playSound(ID_SOUND_5_1);
		else if(nSec == 9)
			playSound(ID_SOUND_9_1);
		else
	       playNumberSound(nSec);
		
		playSound(ID_SOUND_SECOND);
	}
	
	/**
	 * Uses the same split as playPaceSound but also speaks the hours, including a zero hour: 65 is
	 * read as "0 hours 1 minute 5 seconds".
	 */
	public void playTimeSound(int nTime)
	{
	    int nHour = nTime / 3600;
	    int nTmp = nTime - nHour * 3600;
	    int nMin = nTmp / 60;
	    int nSec = nTmp - nMin * 60;
	    
	    if(nHour == 1)
			playSound(ID_SOUND_1_1);
		else if(nHour == 2)
			playSound(ID_SOUND_2_1);
		else if(nHour == 5)
			playSound(ID_SOUND_5_1);
		else if(nHour == 9)
			playSound(ID_SOUND_9_1);
		else
	       playNumberSound(nHour);
	    
		playSound(ID_SOUND_HOUR);
		
		
		if(nMin == 1)
			playSound(ID_SOUND_1_1);
		else if(nMin == 2)
			playSound(ID_SOUND_2_1);
		else if(nMin == 5)
			playSound(ID_SOUND_5_1);
		else if(nMin == 9)
			playSound(ID_SOUND_9_1);
		else
	        playNumberSound(nMin);
		
		playSound(ID_SOUND_MINUTE);
		
		if(nSec == 1)
			playSound(ID_SOUND_1_1);
		else if(nSec == 2)
			playSound(ID_SOUND_2_1);
		else if(nSec == 5)
			playSound(ID_SOUND_5_1);
		else if(nSec == 9)
			playSound(ID_SOUND_9_1);
		else
		  playNumberSound(nSec);
		
		playSound(ID_SOUND_SECOND);
		
	}
	
	/**
	 * Only the value 2 uses an alternate clip here. Every other value, including 1, goes through
	 * playNumberSound.
	 */
	public void playCalorieSound(int nCalorie)
	{
		if(nCalorie == 2)
			playSound(ID_SOUND_2_1);
		else
			playNumberSound(nCalorie);
		
		playSound(ID_SOUND_CALORIE);
	}
	
	
	/**
	 * Speaks a non-negative integer digit by digit with place words: 1234 is read as "1 1000 2 100
	 * 3 10 4". A zero digit gets no place word, and a spoken zero marks a gap inside the number.
	 */
	public void playNumberSound(int nNumber)
	{
		
		int nThousands = nNumber / 1000;
		int nHundreds = (nNumber - nThousands * 1000) / 100;
		int nTens = (nNumber - nThousands * 1000 - nHundreds * 100) / 10;
		int nUnits = nNumber % 10;
		
		if(nThousands > 0)
		{
			if(nThousands >= 10) {
				nThousands %= 10;
			}
			
			if(nThousands == 1)
				playSound(ID_SOUND_1_1);
			else if(nThousands == 2)
				playSound(ID_SOUND_2_1);
			else
			    playSound(ID_SOUND_0 + nThousands);
			
		    playSound(ID_SOUND_1000);
		    
		    // Adds a spoken zero when the hundreds digit is 0 but lower digits follow. So 1005 is
		    // read as "1 1000 0 5", while 1000 stops after "1000".
		    if(nHundreds == 0 && (nTens > 0 || nUnits > 0))
		        playSound(ID_SOUND_0 + nHundreds);
		}
		
		if(nHundreds > 0)
		{
			
			if(nHundreds == 1)
				playSound(ID_SOUND_1_1);
			else if(nHundreds == 2)
				playSound(ID_SOUND_2_1);
			else if(nHundreds == 5)
				playSound(ID_SOUND_5_1);
			else if(nHundreds == 9)
				playSound(ID_SOUND_9_1);
			else
                playSound(ID_SOUND_0 + nHundreds);
			
		    playSound(ID_SOUND_100);
		    
		    // Applies the same gap rule one place lower: 305 is read as "3 100 0 5". This block
		    // needs a non-zero hundreds digit, so 1005 does not get a second zero here.
		    if(nTens == 0 && nUnits > 0)
		        playSound(ID_SOUND_0 + nTens);
		}
		
		if(nTens > 0)
		{
			 // A tens digit of 1 is silent when no higher digit was spoken. So 15 is read as "10
			 // 5", while 115 keeps the 1: "1 100 1 10 5".
			 if(nTens != 1 )
                playSound(ID_SOUND_0 + nTens);
			 else
			 {
				 if(nThousands > 0 || nHundreds > 0)
					 if(nTens == 1)
			             playSound(ID_SOUND_0 + nTens);
			 }
			 
		    playSound(ID_SOUND_10);  
		}
		
		// A zero in the units place is silent unless the whole number is 0, in which case the zero
		// clip is the only sound. For example, 20 is read as "2 10" and 0 as "0".
		if(nUnits > 0)
			playSound(ID_SOUND_0 + nUnits);
		else if(nThousands == 0 && nHundreds == 0 && nTens == 0 && nUnits == 0)
			playSound(ID_SOUND_0 + nUnits);
	}
	
}
