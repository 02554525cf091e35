package com.beldebex.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Builds spanned text from a format string whose "%s" markers are paired with (text, span)
 * arguments.
 */
public class CharSequenceFormater {
	
	/** 
	 * Formats a CharSequence by replacing all occurances of %s with the corresponding object.
	 * Objects come in pairs: the CharSequence that gets inserted, followed by the span
	 * object that gets applied to it.
	 * 
	 * @param formatString the string with optional %s formats
	 * @param objects the objects, one after the other.
	 * @return the SpannableStringBuilder with the formatted content.
	 */
	public static SpannableStringBuilder format(String formatString, Object... objects){

		// Each "%s" uses two arguments: a CharSequence, then its span object. Too few arguments
		// throw ArrayIndexOutOfBoundsException, and a non-CharSequence first item throws
		// ClassCastException.
		int objectIndex = 0;
		int previousFormatStringLocation = 0;
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		while( true ){
			
			int nextFormatStringLocation = formatString.indexOf("%s", previousFormatStringLocation);
			
			if( nextFormatStringLocation >= 0){
				
				builder.append( formatString.substring( previousFormatStringLocation, nextFormatStringLocation ) );
				previousFormatStringLocation = nextFormatStringLocation;
				
				CharSequence inserted   = (CharSequence) objects[ objectIndex++ ];
				
				int start   = builder.length();
				int stop    = start + inserted.length();
				
				builder.append( inserted );
				
				builder.setSpan( objects[ objectIndex++ ]
				               , start
				               , stop
				               , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				previousFormatStringLocation = nextFormatStringLocation + 2; //right after '%s' (2 letters long!)
				
			} else {
				// Appends the text after the last marker; with no marker at all, the whole format
				// string is copied.
				builder.append( formatString.substring( previousFormatStringLocation, formatString.length() ) );
				break;
			}
		}
		
		return builder;
	}
	
	
	/** 
	 * Applies spans to the passed builder at the positions of the %s occurances in the format string.
	 * Objects come in pairs: the CharSequence whose length gives the span's extent, followed by
	 * the span object. You can reuse builders for efficiency
	 * 
	 * @param builder the SpannableStringBuilder to format
	 * @param formatString the string with optional %s formats
	 * @param objects the objects, one after the other.
	 * @return the SpannableStringBuilder with the formatted content.
	 */
	public static SpannableStringBuilder format(SpannableStringBuilder builder, String formatString, Object... objects){

		// The builder's text is left unchanged; only spans are added, at the marker offsets in
		// formatString. E.g. "Hi %s" with "Bob" spans [3, 6) of the builder.
		int objectIndex = 0;
		int previousFormatStringLocation = 0;
		
		while( true ){
			
			int nextFormatStringLocation = formatString.indexOf("%s", previousFormatStringLocation);
			
			if( nextFormatStringLocation >= 0){
				
				previousFormatStringLocation = nextFormatStringLocation;
				
				CharSequence inserted   = (CharSequence) objects[ objectIndex++ ];
				
				int start   = previousFormatStringLocation;
				int stop    = previousFormatStringLocation + inserted.length();
				
				builder.setSpan( objects[ objectIndex++ ]
				               , start
				               , stop
				               , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				previousFormatStringLocation = start + 2; //right after '%s' (2 letters long!)
				
			} else {
				break;
			}
		}
		
		return builder;
	}
}
