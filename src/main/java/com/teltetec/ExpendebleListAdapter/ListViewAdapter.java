package com.teltetec.ExpendebleListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltetec.bean.Msgtype;

import java.util.ArrayList;

// 푸시 메시지 목록 (한 줄에 제목, 내용)
public class ListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Msgtype> list;

	public ListViewAdapter(Context context, ArrayList<Msgtype> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Msgtype getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Msgtype msg = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(msg.title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(msg.message);
		return convertView;
	}
}
