/*
 * Builds its menu rows in onCreateView, one item_bottom_menu text view per string in items, added
 * to llMenu in list order above a cancel row. setItems and setOnItemClick return this for chaining
 * and must be called before the view is created, because rows are built once from the list current
 * at that time.
 */
package com.dorrivik.pdc.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.dialog.BottomDialogFra;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu sheet at the bottom of the screen: one row per item and a cancel row. A tap on an item
 * reports its position to the listener and closes the sheet.
 */
public class BottomMenuFra extends BottomDialogFra {

    public interface OnItemClick {
        void onItemClick(int position);
    }

    /**
     * Starts empty, so a sheet shown without setItems has only the cancel row.
     */
    private List<String> items = new ArrayList<>();
    private OnItemClick onItemClick;

    public BottomMenuFra setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public BottomMenuFra setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_bottom_menu, container, false);
        LinearLayout llMenu = view.findViewById(R.id.llMenu);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            // Inflated with llMenu for its layout params but not attached; addView below adds it.
            TextView tv = (TextView) inflater.inflate(R.layout.item_bottom_menu, llMenu, false);
            tv.setText(items.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClick != null) {
                        onItemClick.onItemClick(position);
                    }
                }
            });
            llMenu.addView(tv);
        }
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling the listener.
                dismiss();
            }
        });
        return view;
    }
}
