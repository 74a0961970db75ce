package com.teltetec.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltetec.gallery.R;
import com.teltetec.gallery.image.BitmapHelper;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    private ArrayList<String> paths;

    public ImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    // 경로가 바뀐 페이지를 새 이미지로 다시 그린다.
    public void DataChange() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapterimagepager, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        img.setImageBitmap(BitmapHelper.decodeBitmapFromFile(paths.get(position), dm.widthPixels, dm.heightPixels));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
