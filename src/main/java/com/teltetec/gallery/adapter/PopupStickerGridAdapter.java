package com.teltetec.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltetec.gallery.R;

public class PopupStickerGridAdapter extends BaseAdapter {
    Context context;
    private Integer[] stickers;

    public PopupStickerGridAdapter(Context context, Integer[] stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.length;
    }

    @Override
    public Object getItem(int position) {
        return stickers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.ImageView_image);
        img.setImageResource(stickers[position]);
        return convertView;
    }

}
