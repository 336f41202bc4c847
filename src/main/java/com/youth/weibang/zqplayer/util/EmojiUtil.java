/*
 * Loads a table of emoji, pairing names from one string array with characters from another and
 * bitmaps from face/<name>.png assets, and covers emoji tags in a message with image spans. All
 * state is static. getInstance stores the first Context it receives and triggers the one-time
 * load. containsEmoji and replaceEmojis read the loaded list directly, so getInstance must have
 * run before any method that touches the table.
 */
package com.youth.weibang.zqplayer.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.Emoji;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil{
	/**
	 * Kept from the first getInstance call only; later calls with other contexts do not replace
	 * it. It is used both for asset loading and for building the ImageSpans.
	 */
	private static  Context context;
	private static EmojiUtil instance;
	private static ArrayList<Emoji> emojis;
	
	private static String emojiPattern = "\\[(\\S+?)\\]";
	/**
	 * Matches a slash, any one character, then up to four CJK ideographs, underscores or ASCII
	 * letters.
	 */
	private static String emojiTagPattern = "/.[\u4e00-\u9fa5_a-zA-Z]{0,4}";
	
	
	private static String[] faceFiles;
	private static String assetDir = "face";
	
	private EmojiUtil(Context c){
		context = c;

	}
	public static EmojiUtil getInstance(Context context){
		if(instance == null){
			instance = new EmojiUtil(context);
		}
		// Runs on every call but loads only once, because getEmojis caches the list once it is
		// non-null.
		getEmojis();
		return instance;
	}
	public static ArrayList<Emoji> getEmojis(){
		if(emojis == null){
			emojis = loadEmojis();
		}
		return emojis;
	}
    /**
     * Sends a delete key-down to the EditText, so it removes the text before the cursor as a
     * keyboard delete would.
     */
    public static void sendBackspace(EditText edit) {
    	edit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL));
    }
    /**
     * Returns true as soon as any loaded emoji's character occurs as a substring; an empty table
     * gives false.
     */
    public static boolean containsEmoji(String message){
    	SpannableString spannableString = new SpannableString(message);
		Iterator<Emoji> iterator = emojis.iterator();
		while(iterator.hasNext()){
			Emoji emoji = iterator.next();
			if(message.contains(emoji.character)){
				return true;
			}
		}
		return false;
    }
	/**
	 * For each pattern match, the first emoji whose character appears anywhere in the matched text
	 * gets an ImageSpan placed at the match start and as long as that character. Example: if "/ab"
	 * matches at index 4 and an emoji's character is "/a", indexes 4 to 6 are drawn as its bitmap
	 * and "b" stays as text. No text is removed; it is only covered by spans.
	 */
	public static SpannableString replaceEmojis(String message) {
		SpannableString spannableString = new SpannableString(message);
		SpannableString spannable = new SpannableString("");
		
		Pattern patten = Pattern.compile(emojiTagPattern);
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			Iterator<Emoji> iterator = emojis.iterator();
			String emojiString = matcher.group();
			int index = matcher.start();
			while(iterator.hasNext()){
				Emoji emoji = iterator.next();
				if (emojiString.contains(emoji.character)) {
					String tag = emoji.character;
					int start = index;
					ImageSpan span = new ImageSpan(context, emoji.bitmap);
					spannableString.setSpan(span, start, start + tag.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}

			}

		}
		return spannableString;
	}

   /**
    * Entries are paired by position, so characters must have at least as many entries as names. An
    * asset that fails to open is logged and skipped. In that case later list positions fall behind
    * each Emoji's index, which keeps the array position.
    */
   private static ArrayList<Emoji>  loadEmojis(){
	   Resources resources = context.getResources();
	   String[] nameIndexs = resources.getStringArray(R.array.emoji_name_index);
	   String[] characters = resources.getStringArray(R.array.emoji_character);
	   
	   try{
		   faceFiles = context.getAssets().list(assetDir);
	   }catch(IOException e){
		   ThrowableExtension.printStackTrace(e);
	   }
	   String[] files = faceFiles;
	   ArrayList<Emoji> emojies =new ArrayList<Emoji>();
		for(int i =0 ;i<nameIndexs.length;i++){
			InputStream istr = null;
			try {
				String name = assetDir + "/" + nameIndexs[i] + ".png";
				istr = context.getAssets().open(name);
				// decodeStream returns null for data it cannot decode, and that null bitmap is
				// stored unchanged.
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
				Emoji emoji =new Emoji();
				emoji.name =nameIndexs[i];
				emoji.bitmap = bitmap;
				emoji.character = characters[i];
				emoji.index = i;
				emojies.add(emoji);
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);

			}finally{
				// Closing in finally releases the asset stream whether or not decoding succeeded.
				if(istr!=null){
					try {
						istr.close();
					} catch (IOException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
		}
		
		return emojies;
	}
	
}
