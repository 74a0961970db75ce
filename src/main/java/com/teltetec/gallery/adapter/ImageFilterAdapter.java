/*
 * Builds a catalogue of preset image filters and shows one preview per filter in an adapter-backed
 * view. The constructor wraps each preset in a FilterInfo and appends it to the list the caller
 * passes in, so that list grows as a side effect. getView renders previews lazily: an entry is
 * processed only when its cached bitmap is null, and that bitmap is reused on later calls. A
 * static bitmap set through setBitmap is shared by every instance. close recycles the bound views,
 * empties the list and recycles that bitmap, so it has to be the last call made on the adapter.
 */
package com.teltetec.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranorio.kwonutils.etc.RecycleUtils;
import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.R;
import com.teltetec.gallery.imageFilter.AutoAdjustFilter;
import com.teltetec.gallery.imageFilter.BannerFilter;
import com.teltetec.gallery.imageFilter.BigBrotherFilter;
import com.teltetec.gallery.imageFilter.BlackWhiteFilter;
import com.teltetec.gallery.imageFilter.BlindFilter;
import com.teltetec.gallery.imageFilter.BlockPrintFilter;
import com.teltetec.gallery.imageFilter.BrickFilter;
import com.teltetec.gallery.imageFilter.BrightContrastFilter;
import com.teltetec.gallery.imageFilter.BulgeFilter;
import com.teltetec.gallery.imageFilter.CleanGlassFilter;
import com.teltetec.gallery.imageFilter.CloudsTexture;
import com.teltetec.gallery.imageFilter.ColorQuantizeFilter;
import com.teltetec.gallery.imageFilter.ColorToneFilter;
import com.teltetec.gallery.imageFilter.ComicFilter;
import com.teltetec.gallery.imageFilter.EdgeFilter;
import com.teltetec.gallery.imageFilter.FeatherFilter;
import com.teltetec.gallery.imageFilter.FilmFilter;
import com.teltetec.gallery.imageFilter.FilterInfo;
import com.teltetec.gallery.imageFilter.FocusFilter;
import com.teltetec.gallery.imageFilter.GammaFilter;
import com.teltetec.gallery.imageFilter.GaussianBlurFilter;
import com.teltetec.gallery.imageFilter.Gradient;
import com.teltetec.gallery.imageFilter.HslModifyFilter;
import com.teltetec.gallery.imageFilter.IllusionFilter;
import com.teltetec.gallery.imageFilter.InvertFilter;
import com.teltetec.gallery.imageFilter.LabyrinthTexture;
import com.teltetec.gallery.imageFilter.LensFlareFilter;
import com.teltetec.gallery.imageFilter.LightFilter;
import com.teltetec.gallery.imageFilter.LomoFilter;
import com.teltetec.gallery.imageFilter.MarbleTexture;
import com.teltetec.gallery.imageFilter.MirrorFilter;
import com.teltetec.gallery.imageFilter.MistFilter;
import com.teltetec.gallery.imageFilter.MonitorFilter;
import com.teltetec.gallery.imageFilter.MosaicFilter;
import com.teltetec.gallery.imageFilter.NeonFilter;
import com.teltetec.gallery.imageFilter.NightVisionFilter;
import com.teltetec.gallery.imageFilter.NoiseFilter;
import com.teltetec.gallery.imageFilter.OilPaintFilter;
import com.teltetec.gallery.imageFilter.OldPhotoFilter;
import com.teltetec.gallery.imageFilter.PaintBorderFilter;
import com.teltetec.gallery.imageFilter.PixelateFilter;
import com.teltetec.gallery.imageFilter.PosterizeFilter;
import com.teltetec.gallery.imageFilter.RadialDistortionFilter;
import com.teltetec.gallery.imageFilter.RainBowFilter;
import com.teltetec.gallery.imageFilter.RaiseFrameFilter;
import com.teltetec.gallery.imageFilter.RectMatrixFilter;
import com.teltetec.gallery.imageFilter.ReflectionFilter;
import com.teltetec.gallery.imageFilter.ReliefFilter;
import com.teltetec.gallery.imageFilter.RippleFilter;
import com.teltetec.gallery.imageFilter.SaturationModifyFilter;
import com.teltetec.gallery.imageFilter.SceneFilter;
import com.teltetec.gallery.imageFilter.SepiaFilter;
import com.teltetec.gallery.imageFilter.SharpFilter;
import com.teltetec.gallery.imageFilter.ShiftFilter;
import com.teltetec.gallery.imageFilter.SmashColorFilter;
import com.teltetec.gallery.imageFilter.SoftGlowFilter;
import com.teltetec.gallery.imageFilter.SupernovaFilter;
import com.teltetec.gallery.imageFilter.TextileTexture;
import com.teltetec.gallery.imageFilter.TexturerFilter;
import com.teltetec.gallery.imageFilter.ThreeDGridFilter;
import com.teltetec.gallery.imageFilter.ThresholdFilter;
import com.teltetec.gallery.imageFilter.TileReflectionFilter;
import com.teltetec.gallery.imageFilter.TintFilter;
import com.teltetec.gallery.imageFilter.TwistFilter;
import com.teltetec.gallery.imageFilter.VideoFilter;
import com.teltetec.gallery.imageFilter.VignetteFilter;
import com.teltetec.gallery.imageFilter.VintageFilter;
import com.teltetec.gallery.imageFilter.WaterWaveFilter;
import com.teltetec.gallery.imageFilter.WaveFilter;
import com.teltetec.gallery.imageFilter.WoodTexture;
import com.teltetec.gallery.imageFilter.XRadiationFilter;
import com.teltetec.gallery.imageFilter.YCBCrLinearFilter;
import com.teltetec.gallery.imageFilter.ZoomBlurFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageFilterAdapter extends BaseAdapter {
    /**
     * The empty list created here is replaced in the constructor by the caller's list, so all
     * entries live in the list the caller owns.
     */
    private ArrayList<FilterInfo> filterArray = new ArrayList<FilterInfo>();
    private Context mContext;
    /**
     * Static, so one bitmap is shared by every adapter instance; close on any instance recycles it
     * and sets it to null for all of them.
     */
    public static Bitmap bitmap = null;
    /**
     * Weak references to each ImageView that getView has bound, kept so close can recycle them
     * without holding the views in memory. One entry is added on every getView call, including
     * repeat calls for recycled rows, so the same view can appear several times.
     */
    private List<WeakReference<View>> mRecycleList;

    public ImageFilterAdapter(Context c, ArrayList<FilterInfo> filterArray) {
        this.filterArray = filterArray;
        mContext = c;
        mRecycleList = new ArrayList<WeakReference<View>>();

        // List order here is the on-screen order and the position that getItem and getfilter
        // resolve. The presets are appended after anything already in the caller's list, so a
        // non-empty list shifts every preset's position.
        filterArray.add(new FilterInfo(new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_STAGGERED)));
        filterArray.add(new FilterInfo(new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_TRIPED)));
        filterArray.add(new FilterInfo(new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_3X3)));
        filterArray.add(new FilterInfo(new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_DOTS)));

        // These two entries share the same first three arguments and differ only in the final byte
        // argument.
        filterArray.add(new FilterInfo(new TileReflectionFilter(20,8,45, (byte) 1)));
        filterArray.add(new FilterInfo(new TileReflectionFilter(20,8,45, (byte) 2)));
        filterArray.add(new FilterInfo(new MirrorFilter(true)));
        filterArray.add(new FilterInfo(new MirrorFilter(false)));

        filterArray.add(new FilterInfo(new YCBCrLinearFilter(new YCBCrLinearFilter.Range(-0.300f, 0.300f))));
        filterArray.add(new FilterInfo(new YCBCrLinearFilter(new YCBCrLinearFilter.Range(-0.276f, 0.163f),new YCBCrLinearFilter.Range(-0.202f, 0.500f))));

        // All five texture presets use 0.8f for the last factor; only the marble entry differs in
        // the first, at 1.8f instead of 0.8f.
        filterArray.add(new FilterInfo( new TexturerFilter(
                new CloudsTexture(), 0.8f, 0.8f )));
        filterArray.add(new FilterInfo( new TexturerFilter(
                new LabyrinthTexture(), 0.8f, 0.8f )));
        filterArray.add(new FilterInfo( new TexturerFilter(
                new MarbleTexture(), 1.8f, 0.8f )));
        filterArray.add(new FilterInfo( new TexturerFilter(
                new WoodTexture(), 0.8f, 0.8f )));
        filterArray.add(new FilterInfo( new TexturerFilter(
                new TextileTexture(), 0.8f, 0.8f )));

        // Nine HslModifyFilter presets in total: the single argument steps by 20 from 20 to 80,
        // and then by 50 from 100 to 300.
        filterArray.add(new FilterInfo(new HslModifyFilter(20)));
        filterArray.add(new FilterInfo(new HslModifyFilter(40)));
        filterArray.add(new FilterInfo(new HslModifyFilter(60)));
        filterArray.add(new FilterInfo(new HslModifyFilter(80)));

        filterArray.add(new FilterInfo(new HslModifyFilter(100)));
        filterArray.add(new FilterInfo(new HslModifyFilter(150)));
        filterArray.add(new FilterInfo(new HslModifyFilter(200)));
        filterArray.add(new FilterInfo(new HslModifyFilter(250)));
        filterArray.add(new FilterInfo(new HslModifyFilter(300)));

        filterArray.add(new FilterInfo(new ZoomBlurFilter(30)));
        filterArray.add(new FilterInfo(new ThreeDGridFilter(16,100)));
        // Color.rgb sets the alpha byte to 0xFF, while the hex literals on the next lines leave it
        // zero. All four tone presets use the same second argument, 192.
        filterArray.add(new FilterInfo(new ColorToneFilter(Color.rgb(33, 168, 254), 192)));
        filterArray.add(new FilterInfo(new ColorToneFilter(0x00FF00, 192)));
        filterArray.add(new FilterInfo(new ColorToneFilter(0xFF0000, 192)));
        filterArray.add(new FilterInfo(new ColorToneFilter(0x00FFFF, 192)));
        filterArray.add(new FilterInfo(new SoftGlowFilter(10,0.1f,0.1f)));


        // This uses the two-argument TileReflectionFilter constructor, unlike the two entries
        // above that also pass an angle-sized value and a byte.
        filterArray.add(new FilterInfo(new TileReflectionFilter(20,8)));

        // The two blind presets take opposite boolean flags and opposite colours, white here and
        // black on the next line, with the same 96 and 100 arguments.
        filterArray.add(new FilterInfo(new BlindFilter(true ,96,100, 0xFFFFFF)));
        filterArray.add(new FilterInfo(new BlindFilter(false,96,100, 0x000000)));
        filterArray.add(new FilterInfo(new RaiseFrameFilter(20)));

        filterArray.add(new FilterInfo(new ShiftFilter(10)));
        filterArray.add(new FilterInfo(new WaveFilter(25,10)));
        filterArray.add(new FilterInfo(new BulgeFilter(-97)));

        filterArray.add(new FilterInfo(new TwistFilter(27, 106)));



        filterArray.add(new FilterInfo(new RippleFilter(38,15,true)));

        filterArray.add(new FilterInfo(new IllusionFilter(3)));
        filterArray.add(new FilterInfo(new SupernovaFilter(0x00FFFF,20,100)));
        filterArray.add(new FilterInfo(new LensFlareFilter()));


        filterArray.add(new FilterInfo(new PosterizeFilter(2)));
        filterArray.add(new FilterInfo(new GammaFilter(50)));
        filterArray.add(new FilterInfo(new SharpFilter()));
        filterArray.add(new FilterInfo(new ComicFilter()));

        filterArray.add(new FilterInfo(new SceneFilter(5,Gradient.Scene())));
        filterArray.add(new FilterInfo(new SceneFilter(5,Gradient.Scene1())));
        filterArray.add(new FilterInfo(new SceneFilter(5,Gradient.Scene2())));
        filterArray.add(new FilterInfo(new SceneFilter(5,Gradient.Scene3())));
        filterArray.add(new FilterInfo(new FilmFilter(80)));
        filterArray.add(new FilterInfo(new FocusFilter()));
        filterArray.add(new FilterInfo(new CleanGlassFilter()));
        filterArray.add(new FilterInfo(new PaintBorderFilter(0x00FF00)));//색상은 초록색임..
        filterArray.add(new FilterInfo(new PaintBorderFilter(0x00FFFF)));
        filterArray.add(new FilterInfo(new PaintBorderFilter(0xFF0000)));
        filterArray.add(new FilterInfo(new LomoFilter()));
        filterArray.add(new FilterInfo(new InvertFilter()));
        filterArray.add(new FilterInfo(new BlackWhiteFilter()));
        filterArray.add(new FilterInfo(new EdgeFilter()));
        filterArray.add(new FilterInfo(new PixelateFilter()));
        filterArray.add(new FilterInfo(new NeonFilter()));
        filterArray.add(new FilterInfo(new BigBrotherFilter()));
        filterArray.add(new FilterInfo(new MonitorFilter()));
        filterArray.add(new FilterInfo(new ReliefFilter()));
        filterArray.add(new FilterInfo(new BrightContrastFilter()));
        filterArray.add(new FilterInfo(new SaturationModifyFilter()));
        filterArray.add(new FilterInfo(new ThresholdFilter()));
        filterArray.add(new FilterInfo(new NoiseFilter()));
        filterArray.add(new FilterInfo(new BannerFilter(10,true)));
        filterArray.add(new FilterInfo(new BannerFilter(10,false)));
        filterArray.add(new FilterInfo(new RectMatrixFilter()));
        filterArray.add(new FilterInfo(new BlockPrintFilter()));
        filterArray.add(new FilterInfo(new BrickFilter()));
        filterArray.add(new FilterInfo(new GaussianBlurFilter()));
        filterArray.add(new FilterInfo(new LightFilter()));
        filterArray.add(new FilterInfo(new MistFilter()));
        filterArray.add(new FilterInfo(new MosaicFilter()));
        filterArray.add(new FilterInfo(new OilPaintFilter()));
        filterArray.add(new FilterInfo(new RadialDistortionFilter()));
        filterArray.add(new FilterInfo(new ReflectionFilter(true)));
        filterArray.add(new FilterInfo(new ReflectionFilter(false)));
        // SaturationModifyFilter is added here and again further up, giving two separate list
        // entries, each with its own FilterInfo and its own processed preview.
        filterArray.add(new FilterInfo(new SaturationModifyFilter()));
        filterArray.add(new FilterInfo(new SmashColorFilter()));
        filterArray.add(new FilterInfo(new TintFilter()));
        filterArray.add(new FilterInfo(new VignetteFilter()));
        filterArray.add(new FilterInfo(new AutoAdjustFilter()));
        filterArray.add(new FilterInfo(new ColorQuantizeFilter()));
        filterArray.add(new FilterInfo(new WaterWaveFilter()));
        filterArray.add(new FilterInfo(new VintageFilter()));
        filterArray.add(new FilterInfo(new OldPhotoFilter()));
        filterArray.add(new FilterInfo(new SepiaFilter()));
        filterArray.add(new FilterInfo(new RainBowFilter()));
        filterArray.add(new FilterInfo(new FeatherFilter()));
        filterArray.add(new FilterInfo(new XRadiationFilter()));
        filterArray.add(new FilterInfo(new NightVisionFilter()));
        Logger.debug("필터 생성 완료");
    }


    /**
     * Releases everything the adapter holds, in this order: the bound preview views, then the
     * filter list, then the shared bitmap. Because the list is left null, getCount, getItem and
     * getView cannot run afterwards.
     */
    public void close()
    {
        try
        {
            // A weak reference may already be cleared and return null. Any exception thrown while
            // recycling is swallowed, so the list and bitmap steps below still run.
            for (WeakReference<View> wr : mRecycleList) {
                RecycleUtils.recursiveRecycle(wr.get());
            }
        }
        catch (Exception e)
        {

        }
        // This is the same list object the caller passed in, so the caller sees it emptied as
        // well.
        if (filterArray != null){
            filterArray.clear();
            filterArray = null;
        }

        // The bitmap is static, so recycling it here affects any other instance still showing
        // previews that rely on it.
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * The parameter shadows the static field, so the assignment names the class to reach the
     * field.
     */
    public void setBitmap(Bitmap bitmap){
        ImageFilterAdapter.bitmap = bitmap;
    }
    @Override
    public int getCount() {
        // The count includes the caller's original entries plus every preset appended in the
        // constructor.
        return filterArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped filter rather than its FilterInfo. Any position at or past the end
        // gives null instead of throwing.
        return (position < filterArray.size()) ? filterArray.get(position).filter: null;
    }

    /**
     * Same lookup as getItem, under a name that is not part of the adapter contract, for callers
     * that want the filter directly.
     */
    public Object getfilter(int position) {
        return (position < filterArray.size()) ? filterArray.get(position).filter: null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order fixed in the constructor.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The layout is inflated only for new rows. Recycled rows get their ImageView back from
        // the tag instead of looking it up again.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapterimagepager, parent, false);
            holder.imgitem = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Each filter is processed at most once while its bitmap stays set. For example, scrolling
        // back to a row already shown skips Process and reuses the stored bitmap.
        if(filterArray.get(position).bitmap == null){
            filterArray.get(position).Process();
        }
        // The row always shows the entry's own bitmap, so a recycled view never keeps the image
        // from the position it showed before.
        holder.imgitem.setImageBitmap(filterArray.get(position).bitmap);
        // Registered on every call so close can find the view later; the weak reference lets a
        // discarded row be collected before close runs.
        mRecycleList.add(new WeakReference(holder.imgitem));

        return convertView;
    }

    /**
     * Caches the single preview view per row so getView avoids calling findViewById on recycled
     * rows.
     */
    class ViewHolder{
        ImageView imgitem;
    }


}
