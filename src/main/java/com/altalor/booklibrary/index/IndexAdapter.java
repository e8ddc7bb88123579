/*
 * Renders rows of string arrays for the chapter index. Only the first element, the chapter name,
 * is shown; it is converted through Utility.toASCII and drawn in the font loaded once in the
 * constructor.
 */
package com.altalor.booklibrary.index;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.Utility;

class IndexAdapter extends ArrayAdapter<String[]> {
    private final Context context;
    private final int resourceId;
    private final Typeface teluguFont;

    public IndexAdapter(Context context, int resourceId) {

        super(context, resourceId);
        this.context = context;
        this.resourceId = resourceId;
        teluguFont = Utility.getFont(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        // Inflates a new row only when the list offers no recycled view; otherwise the recycled
        // view is reused as is.
        if(convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resourceId, parent, false);
        } else row = convertView;


        String[] item = getItem(position);
        if (item != null) {
            String chapter_name = item[0];
            TextView chapterNameView = row.findViewById(R.id.chapter_name);
            // The typeface is set on every bind because a recycled view may arrive from any
            // earlier row.
            chapterNameView.setTypeface(teluguFont);
            // A leading space is added before conversion so the name is indented within the row.
            chapterNameView.setText(Utility.toASCII(context, " " + chapter_name));
        }
        return row;
    }
}
