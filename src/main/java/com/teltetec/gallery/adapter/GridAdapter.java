package com.teltetec.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltetec.gallery.ImageGridActivity;
import com.teltetec.gallery.R;
import com.teltetec.gallery.bean.GridImage;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    Context context;
    private ArrayList<GridImage> images;

    public GridAdapter(Context context, ArrayList<GridImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);

            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.check = (ImageView) convertView.findViewById(R.id.itemimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String path = images.get(position).path;
        ImageLoader.getInstance().displayImage("file://" + path, holder.img);

        // 선택 목록은 ImageGridActivity 가 가지고 있다.
        boolean selected = ((ImageGridActivity) context).isItem(path);
        holder.check.setImageResource(selected ? R.drawable.check_on : R.drawable.check_off);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        ImageView check;
    }

}
