/*
 * Builds the chapter index list. The layout is inflated and an IndexAdapter is filled with one row
 * per chapter name. The fragment registers itself as the list's click listener.
 */
package com.altalor.booklibrary.index;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.Utility;

public class ChaptersListFragment extends Fragment implements ListView.OnItemClickListener {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_index, container, false);
        ListView resourceList = (ListView)view.findViewById(R.id.chapters_list);
        IndexAdapter adapter = new IndexAdapter(getActivity(), R.layout.chapter_index_item);
        String [] names = Utility.getChapterNames(getActivity());
        String [] folder_names = Utility.getFolderNames(getActivity());

        // Each row is {display name, folder name, position as text}. The loop runs over the
        // chapter names, so the folder-name array must have at least as many entries.
        for(int i=0 ;i < names.length ;i++) {
            String[] row = new String[3];
            row[0] = names[i];
            row[1]=folder_names[i];
            row[2]= i + "";
            adapter.add(row);
        }

        resourceList.setAdapter(adapter);
        resourceList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }
}
