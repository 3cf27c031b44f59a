/*
 * Fills dialog_single_choose in onCreate: the title text plus a ListView whose ArrayAdapter shows
 * each string in item_single_choose's tvItem.
 */
package com.dorrivik.pdc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.pdc.R;

import java.util.List;

/**
 * A dialog with a title and a list of choices. A tap on a choice reports its position to the
 * listener and closes the dialog.
 */
public class SingleChooseDialog extends Dialog {

    public interface OnItemClick {
        void onItemClick(int postion);
    }

    /**
     * Final and set only by the constructor, so the content is fixed for each dialog.
     */
    private final String title;
    private final List<String> items;
    /**
     * May be null; then a tap only closes the dialog.
     */
    private final OnItemClick onItemClick;

    public SingleChooseDialog(Context context, String title, List<String> items, OnItemClick onItemClick) {
        super(context);
        this.title = title;
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choose);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        ListView listView = findViewById(R.id.listView);
        // tvItem names the TextView inside the row layout that the ArrayAdapter fills with each
        // string's text.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_single_choose, R.id.tvItem, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike NormalDialog, the listener runs before dismiss, while the dialog is still
                // showing.
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
                dismiss();
            }
        });
    }
}
