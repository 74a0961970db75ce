package com.teltetec.gallery.customview.twoway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class TwoWayGridView extends GridView implements TwoWayAdapterView<ListAdapter> {

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final TwoWayAdapterView.OnItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(TwoWayGridView.this, view, position, id);
			}
		});
	}
}
