/*
 * Shows String[] rows in a spinner, where row[0] is a name shown in the Telugu font and row[1] is
 * a code name. When the code is present, it is appended in small monospace after the name. Rows
 * without a code show only the converted name. The drop-down list reuses the same row view.
 */
package com.altalor.booklibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altalor.booklibrary.utils.Utility;

public class TeluguSpinnerAdapter extends ArrayAdapter<String[]> {
	

	
	
	/**
	 * Layout inflated for each new row.
	 */
	private final int textViewResourceId;
	/**
	 * Id of the TextView inside that layout which receives the text.
	 */
	private final int spinnerItemTextResource;
	
	private Typeface teluguFont;
	Context context;	    	
	public TeluguSpinnerAdapter(Context context,
			int textViewResourceId,int spinnerItemTextResource) {
		super(context,textViewResourceId);
		this.context = context;
		this.teluguFont = Utility.getFont(context);
		this.textViewResourceId = textViewResourceId;
		this.spinnerItemTextResource = spinnerItemTextResource;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A recycled row is reused; the text below is set before anything is appended, so a
			// reused view does not keep the text it already had.
			rowView = inflater.inflate(textViewResourceId, parentView, false);
		}
		
		String[] row = getItem(position);
		if (row!=null){
			
			TextView textViewSpinnerItem = (TextView) rowView.findViewById(spinnerItemTextResource);
						
			String bookCodeName = row[1];			
			// Without a code name, the row shows only row[0], prefixed with a space and converted
			// by toASCII.
			if(bookCodeName==null || bookCodeName.isEmpty()){
				textViewSpinnerItem.setTypeface(this.teluguFont);
				textViewSpinnerItem.setText(Utility.toASCII(context," "+row[0]));				
			}
			else{
				
				// An empty name is replaced by a single space at 34sp in the Telugu font before
				// the code is appended.
				if (row[0].length()>0){
					Utility.setTextAsciiOrUnicode(context,teluguFont, textViewSpinnerItem,  row[0]+" - ");		
				}else{
					textViewSpinnerItem.setTypeface(this.teluguFont);
					textViewSpinnerItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
					textViewSpinnerItem.setText(" ");
				}
				
				
				// The code name gets its own monospace, 15dip styling, so it looks different from
				// the Telugu name before it.
				Spannable spanText = new SpannableString(bookCodeName);
			    spanText.setSpan(new TypefaceSpan("monospace"),
			    		0, bookCodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    spanText.setSpan(new AbsoluteSizeSpan(15, true),
			    		0, bookCodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textViewSpinnerItem.append(spanText);
							
		    		
			}

		
				
		}
		
		return rowView;
	}
	@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows use the same layout and formatting as the selected row.
			return getView(position, convertView, parent);
		}
}
