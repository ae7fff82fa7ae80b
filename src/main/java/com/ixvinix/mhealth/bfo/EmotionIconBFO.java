/*
 * Turns emoticon codes such as "(smile)" in text into inline images, and supplies a grid adapter
 * of preview images for picking them. Three parallel arrays are matched by index: the code
 * strings, the full drawables used inside text, and the preview drawables shown by the adapter.
 * The constructor compiles each code into a literal-match Pattern mapped to its drawable.
 * getSmiledText wraps text as a Spannable and addSmiles replaces each match with a half-size
 * ImageSpan. getEmoStringArray exposes the code strings by the same index the adapter uses for its
 * previews.
 */
package com.ixvinix.mhealth.bfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvinix.mhealth.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionIconBFO {
	// 表情圖示陣列
	private int[] emoIconArray = { 
			R.drawable.emoticon_1_420, 
			R.drawable.emoticon_1_422,
			R.drawable.emoticon_1_423, 
			R.drawable.emoticon_1_424,
			R.drawable.emoticon_1_425, 
			R.drawable.emoticon_1_426,
			R.drawable.emoticon_1_427, 
			R.drawable.emoticon_1_428,
			R.drawable.emoticon_1_429, 
			R.drawable.emoticon_1_430,
			R.drawable.emoticon_1_431, 
			R.drawable.emoticon_1_433,
			R.drawable.emoticon_1_434, 
			R.drawable.emoticon_1_436,
			R.drawable.emoticon_1_437, 
			R.drawable.emoticon_1_438,
			R.drawable.emoticon_1_439, 
			R.drawable.emoticon_1_440,
			R.drawable.emoticon_1_441, 
			R.drawable.emoticon_1_442,
			R.drawable.emoticon_1_443, 
			R.drawable.emoticon_1_444,
			R.drawable.emoticon_1_445, 
			R.drawable.emoticon_1_446,
			R.drawable.emoticon_1_447, 
			R.drawable.emoticon_1_449,
			R.drawable.emoticon_1_450, 
			R.drawable.emoticon_1_451,
			R.drawable.emoticon_1_452, 
			R.drawable.emoticon_1_454,
			R.drawable.emoticon_1_455, 
			R.drawable.emoticon_1_456,
			R.drawable.emoticon_1_457, 
			R.drawable.emoticon_1_459,
			R.drawable.emoticon_1_460, 
			R.drawable.emoticon_1_461,
			R.drawable.emoticon_1_462, 
			R.drawable.emoticon_1_463,
			R.drawable.emoticon_1_464, 
			R.drawable.emoticon_1_448,
			R.drawable.emoticon_1_418, 
			R.drawable.emoticon_1_417,
			R.drawable.emoticon_1_412, 
			R.drawable.emoticon_1_466,
			R.drawable.emoticon_1_465, 
			R.drawable.emoticon_1_467,
			R.drawable.emoticon_1_415, 
			R.drawable.emoticon_1_468,
			R.drawable.emoticon_1_419, 
			R.drawable.emoticon_1_458,
			R.drawable.emoticon_1_453, 
			R.drawable.emoticon_1_413,
			R.drawable.emoticon_1_414, 
			R.drawable.emoticon_1_469,
			R.drawable.emoticon_1_416 };
	// 預覽圖陣列
	private int[] emoIconPreviewArray = {
			R.drawable.emoticon_0_420_preview,
			R.drawable.emoticon_0_422_preview,
			R.drawable.emoticon_0_423_preview,
			R.drawable.emoticon_0_424_preview,
			R.drawable.emoticon_0_425_preview,
			R.drawable.emoticon_0_426_preview,
			R.drawable.emoticon_0_427_preview,
			R.drawable.emoticon_0_428_preview,
			R.drawable.emoticon_0_429_preview,
			R.drawable.emoticon_0_430_preview,
			R.drawable.emoticon_0_431_preview,
			R.drawable.emoticon_0_433_preview,
			R.drawable.emoticon_0_434_preview,
			R.drawable.emoticon_0_436_preview,
			R.drawable.emoticon_0_437_preview,
			R.drawable.emoticon_0_438_preview,
			R.drawable.emoticon_0_439_preview,
			R.drawable.emoticon_0_440_preview,
			R.drawable.emoticon_0_441_preview,
			R.drawable.emoticon_0_442_preview,
			R.drawable.emoticon_0_443_preview,
			R.drawable.emoticon_0_444_preview,
			R.drawable.emoticon_0_445_preview,
			R.drawable.emoticon_0_446_preview,
			R.drawable.emoticon_0_447_preview,
			R.drawable.emoticon_0_449_preview,
			R.drawable.emoticon_0_450_preview,
			R.drawable.emoticon_0_451_preview,
			R.drawable.emoticon_0_452_preview,
			R.drawable.emoticon_0_454_preview,
			R.drawable.emoticon_0_455_preview,
			R.drawable.emoticon_0_456_preview,
			R.drawable.emoticon_0_457_preview,
			R.drawable.emoticon_0_459_preview,
			R.drawable.emoticon_0_460_preview,
			R.drawable.emoticon_0_461_preview,
			R.drawable.emoticon_0_462_preview,
			R.drawable.emoticon_0_463_preview,
			R.drawable.emoticon_0_464_preview,
			R.drawable.emoticon_0_448_preview,
			R.drawable.emoticon_0_418_preview,
			R.drawable.emoticon_0_417_preview,
			R.drawable.emoticon_0_412_preview,
			R.drawable.emoticon_0_466_preview,
			R.drawable.emoticon_0_465_preview,
			R.drawable.emoticon_0_467_preview,
			R.drawable.emoticon_0_415_preview,
			R.drawable.emoticon_0_468_preview,
			R.drawable.emoticon_0_419_preview,
			R.drawable.emoticon_0_458_preview,
			R.drawable.emoticon_0_453_preview,
			R.drawable.emoticon_0_413_preview,
			R.drawable.emoticon_0_414_preview,
			R.drawable.emoticon_0_469_preview,
			R.drawable.emoticon_0_416_preview };

	// 字串陣列
	private String[] emoStringArray = { "(smile)", "(unhappy)", "(happy)",
			"(cool)", "(surprise)", "(wink)", "(sad)", "(sweat)", "(omg)",
			"(kiss)", "(tongue)", "(shy)", "(doubtful)", "(thinking)",
			"(dazed)", "(glad)", "(hehe)", "(sleepy)", "(puke)", "(sighed)",
			"(confused)", "(angry)", "(unamus)", "(embarr)", "(disapp)",
			"(grin)", "(nerd)", "(secret)", "(haha)", "(sick)", "(angel)",
			"(devil)", "(nospeak)", "(hi)", "(phone)", "(celebrat)",
			"(xspeak)", "(eyes)", "(et)", "(pumpkin)", "(love)", "(star)",
			"(raining)", "(halfmoon)", "(lightnin)", "(flower)", "(note)",
			"(gift)", "(music)", "(applaud)", "(ok)", "(beer)", "(sunny)",
			"(coffee)", "(galaxy)" };

	/**
	 * Shared factory that getSmiledText uses to wrap plain text before spans are added.
	 */
	private final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * Pattern keys compare by identity, so calling InitEmotionIcons again adds a second set of
	 * entries rather than replacing the first.
	 */
	private final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	public EmotionIconBFO() {
		super();
		// The pattern map must be filled here, or addSmiles would find nothing to replace.
		InitEmotionIcons();
	}
	
	public int getEmoStringArrayLength() {
		return emoStringArray.length;
	}
	
	public String getEmoStringArray(int index) {
		return emoStringArray[index];
	}

	public void InitEmotionIcons() {
		// The loop reads emoIconArray by the string array's length, so adding a code string
		// without its drawable at the same index throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < emoStringArray.length; i++) {
			addPattern(emoticons, emoStringArray[i], emoIconArray[i]);
		}
	}

	private void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
		// Pattern.quote makes the parentheses literal, so "(smile)" matches that exact text
		// instead of acting as a regex group around "smile".
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * For every pattern, each occurrence is checked against existing ImageSpans that touch it:
	 * spans lying wholly inside the match are removed and replaced, but if any span reaches beyond
	 * the match the occurrence is left as is. Returns true only if at least one new span was set.
	 */
	public boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				// Stays true unless an overlapping span extends outside this match, which would
				// make a new span clash with it.
				boolean set = true;
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					Drawable example = context.getResources().getDrawable(
							entry.getValue());
					// The image is drawn at half its intrinsic size, so a 40x40 drawable occupies
					// 20x20 in the text.
					example.setBounds(0, 0, (int) (example.getIntrinsicWidth() * 0.5),
							(int) (example.getIntrinsicHeight() * 0.5));
					// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code from being
					// pulled into the image span. Example: in "hi (ok)" the span covers indices 3
					// to 7.
					spannable.setSpan(new ImageSpan(example,
							ImageSpan.ALIGN_BASELINE), matcher.start(),
							matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/**
	 * addSmiles' return value is ignored here, so the new Spannable is returned whether or not any
	 * code was found.
	 */
	public Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	public ImageAdapter createImageAdapter(Context c) {
		return new ImageAdapter(c);
	}

	/**
	 * Lists the preview drawables; getItem and getItemId both return the position itself, which
	 * indexes emoIconPreviewArray and the code strings alike.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return emoIconPreviewArray.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Recycled views already carry the size, scale and padding set below, so only their
			// image needs changing.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(mContext);
				// AbsListView.LayoutParams and setPadding take pixels, so each cell is 90x90 px
				// with 8 px padding regardless of screen density.
				imageView.setLayoutParams(new AbsListView.LayoutParams(90, 90));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(emoIconPreviewArray[position]);
			return imageView;
		}
	}
}
