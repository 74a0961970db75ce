/*
 * Shows each FolderInfo as a list row with a thumbnail, a folder name and an image count. getView
 * reuses row views through a ViewHolder kept in the view's tag. It trims the stored path down to
 * its last segment for the name and hands the thumbnail path to Universal Image Loader as a file
 * URI. Close empties the list.
 */
package com.teltetec.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetec.pammv2_beefhome.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltetec.gallery.R;
import com.teltetec.gallery.bean.FolderInfo;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, so Close also empties the caller's list.
     */
    private ArrayList<FolderInfo> folders;

    public void Close() {
        if (folders != null) {
            folders.clear();
            folders = null;
        }
    }

    public FolderListAdapter(Context context, ArrayList<FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // Reports zero once Close has set the list to null.
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_folderlist, parent, false);

            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.foldername = (TextView) convertView.findViewById(R.id.name);
            holder.size = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!StringUtil.isEmpty(folders.get(position).Path)) {
            String folder_name = folders.get(position).Path;
            // 뒤에 DCIM을 없애주고..
            folder_name = folder_name.replace("/storage/emulated/0/", "").replace("DCIM/", "");// 1차적 필터링

            // Example: /storage/emulated/0/DCIM/Camera becomes Camera after both replacements, the
            // split yields [Camera], and that last element is shown; a deeper path such as
            // Pictures/Trips/Beach shows Beach.
            String[] arr = folder_name.split("/");
            int cutsize = arr.length;

            folder_name = arr[cutsize - 1];// 배열이라 빼버린다..[0]부터 시작이기 때문에 -1을 해준다...
            holder.foldername.setText(folder_name);
        }

        if (folders.get(position).images != null) {
            ImageLoader.getInstance().displayImage("file://"+folders.get(position).images, holder.img);
        }

        // Concatenating with an empty string passes a String, because setText(int) would treat the
        // count as a string resource id.
        holder.size.setText(""+folders.get(position).imageSize);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView foldername;
        TextView size;
    }

}
