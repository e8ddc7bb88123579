/*
 * Shows a stored color as a small swatch beside a preference and lets the user change it through
 * an AmbilWarnaDialog color picker. onBindView reads the int stored under the preference key in
 * the default shared preferences, defaulting to white, and draws it into the bgColorImage view.
 * onClick opens the picker seeded with that stored color, and on OK writes the new color back and
 * redraws the swatch.
 */
package com.altalor.booklibrary.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.altalor.booklibrary.R;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class ColorPreference extends Preference {
	
	/**
	 * Swatch view and key are both captured in onBindView, and onOk and setColorImage rely on
	 * them, so the view must be bound before a color is picked.
	 */
	ImageView image;
	String key;

	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPreference(Context context) {
		super(context);
	}
	
	@Override
	protected void onBindView(View view) {
        super.onBindView(view);
        key = this.getKey();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        image = (ImageView) view.findViewById(R.id.bgColorImage);
        setColorImage(sharedPreferences.getInt(key, Color.WHITE));
    }
	
	@Override
	public void onClick() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		final int initial_color = sharedPreferences.getInt(this.getKey(), Color.WHITE);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this.getContext(), 
				initial_color, new OnAmbilWarnaListener() {
			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor prefEditor = pref.edit();
				prefEditor.putInt(key,color);
				// commit writes synchronously, so the new value is stored before the swatch is
				// redrawn.
				prefEditor.commit();
				setColorImage(color);
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {}
		});
		dialog.show();
	}
	
	/**
	 * Builds a square bitmap 31 density-independent pixels on a side, with a two-pixel gray frame
	 * around a fill of the given color.
	 */
	private void setColorImage(int bg_color) {
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		float density  = metrics.density;
		// For example a density of 2.0 gives 62 pixels, with the fill covering indices 2 through
		// 59 on each axis.
		int size = (int)(density * 31.0F); //size in pixels
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);       
		int curr_color;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		for(int i = 0; i < width; i++) {
			// j starts at i, so only one triangle is visited and each pixel is mirrored across the
			// diagonal; this relies on the bitmap being square.
			for(int j = i; j < height; j++) {
			    if(i > 1 && j > 1 && i < width -2 && j < height - 2)
                    curr_color = bg_color;
                else //border color
                    curr_color = Color.GRAY;
				bitmap.setPixel(i, j, curr_color); 
				if(i != j)
					bitmap.setPixel(j, i, curr_color);
			}
		}
		image.setImageBitmap(bitmap);		
	}
}
