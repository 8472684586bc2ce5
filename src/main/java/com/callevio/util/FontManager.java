/*
 * Loads a regular and a bold typeface from app assets and applies them to views. getInstance
 * caches the first FontManager it creates, so later calls reuse fonts loaded with the first
 * context. The apply methods change the font only on TextView instances, which includes Buttons,
 * and leave other views unchanged.
 */
package com.callevio.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FontManager {
	
	Typeface regularTypeface;
	Typeface boldTypeface;
	
	public static FontManager instance = null;
	
	public FontManager(Context context) {
		this.regularTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/helvitical.otf");
		this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/arial_bold.ttf");
	}
	
	public static FontManager getInstance(Context context){
		if(instance == null){
			instance = new FontManager(context);
		}
		
		return instance;
	}
	
	/**
	 * A null typeface leaves the view's font as it was.
	 */
	public void applyRegularTypeface(View view){
		if(regularTypeface != null ){
			if(view instanceof TextView){
				((TextView)view).setTypeface(regularTypeface);
			}else if(view instanceof Button){
				((Button)view).setTypeface(regularTypeface);
			}
		}
	}
	
	public void applyBoldTypeface(View view){
		if(boldTypeface != null ){
			if(view instanceof TextView){
				((TextView)view).setTypeface(boldTypeface);
			}else if(view instanceof Button){
				((Button)view).setTypeface(boldTypeface);
			}
		}
	}
}
