/*
 * Builds a vertical page from a list of BannerGroup items with two row kinds. Type 0 rows show an
 * auto-playing image carousel from the group's banner URLs; any other type shows a titled section
 * with a nested horizontal list of watch faces. Section titles, descriptions and face names are
 * keys resolved through the titles map. A section lists the faces from WatchFaceManager's matching
 * list whose names appear in its own list. The nested adapter depends on the connected device
 * model: KindWatchAdapter for model 4 and KindWatchRectAdapter for model 16. Banner and face taps
 * go to the HotWatchFaceListener, and carousel auto-play stops and restarts as rows leave and
 * enter the window.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.banner.BannerImageLoader;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean.BannerEntity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean.BannerGroup;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean.KindWatchInfo;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchInfo;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotWatchFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BannerGroup> items;
    /**
     * The carousel height is derived from this width; layout params take pixels, so it is used as
     * a pixel value.
     */
    float screenWidth;
    Context context;
    HotWatchFaceListener listener;
    /**
     * Maps the key strings stored in the data to display text; a missing key shows as the text
     * "null" because of the "" + concatenation.
     */
    HashMap<String, String> titles;

    public HotWatchFaceAdapter(List<BannerGroup> items, float screenWidth, Context context, HotWatchFaceListener listener, HashMap<String, String> titles) {
        this.items = items;
        this.screenWidth = screenWidth;
        this.context = context;
        this.listener = listener;
        this.titles = titles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The type comes from getItemViewType, that is BannerGroup.getType(); only 0 selects the
        // carousel layout, and every other value gets the section layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_show_1, parent, false);
            holder = new BannerViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_show_2, parent, false);
            holder = new KindHeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerGroup itemObj = items.get(position);
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // The tag keeps the row position, so the click listener below reports the position at
            // bind time as the second argument of onBannerClick.
            bannerViewHolder.banner.setTag(position);
            ArrayList<BannerEntity> bannerEntityList = itemObj.getBannerEntityList();
            bannerViewHolder.banner.setBannerStyle(1);
            bannerViewHolder.banner.setImageLoader(new BannerImageLoader());
            bannerViewHolder.banner.setImages(getBannerUrls(bannerEntityList));
            bannerViewHolder.banner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);
            // Carousel settings are applied again on every bind because holders are reused between
            // rows.
            bannerViewHolder.banner.isAutoPlay(true);
            bannerViewHolder.banner.setBannerTitles((List<String>) null);
            bannerViewHolder.banner.setDelayTime(8000);
            bannerViewHolder.banner.setIndicatorGravity(6);
            //修改宽高
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerViewHolder.banner.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The height keeps a 510:1126 ratio to screenWidth; for 1080 it gives 510*1080/1126 =
            // 489.16, truncated to 489.
            lp.height = (int) (510f * screenWidth / 1126f);
            bannerViewHolder.banner.setLayoutParams(lp);

            bannerViewHolder.banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int index) {
                    listener.onBannerClick(index, (int) bannerViewHolder.banner.getTag());
                }
            });
            // Called after all images and options are set, since start() builds the carousel from
            // them.
            bannerViewHolder.banner.start();

        } else {
            KindWatchInfo kindWatch = itemObj.getKindWatch();
            KindHeaderViewHolder headerViewHolder = (KindHeaderViewHolder) holder;
            // Both texts are lookups in titles, keyed by the section's title and content strings.
            headerViewHolder.titleView.setText("" + titles.get(kindWatch.getTitle()));
            headerViewHolder.contentView.setText("" + titles.get(kindWatch.getContent()));
            List<WatchInfo> list = filterWatchFaces(kindWatch.getWatchList());
            // Only models 4 and 16 get a new nested adapter; for any other model the nested list
            // keeps the adapter it already had, which is none on a fresh holder.
            if (BleConnectionManager.getInstance().getDeviceModel() == 4){
                KindWatchAdapter kindWatchAdapter = new KindWatchAdapter(list, context, new DialSelectListener() {
                    @Override
                    public void onDialSelected(WatchInfo watchInfo) {
                        //选中
                        if (listener != null) {
                            listener.onWatchSelected(watchInfo);
                        }
                    }
                },titles);
                headerViewHolder.watchList.setAdapter(kindWatchAdapter);
            }else if (BleConnectionManager.getInstance().getDeviceModel() == 16){
                KindWatchRectAdapter kindWatchRectAdapter = new KindWatchRectAdapter(list, context, new DialSelectListener() {
                    @Override
                    public void onDialSelected(WatchInfo watchInfo) {
                        //选中
                        if (listener != null) {
                            listener.onWatchSelected(watchInfo);
                        }
                    }
                },titles);
                headerViewHolder.watchList.setAdapter(kindWatchRectAdapter);
            }
            // A new horizontal LinearLayoutManager is set on each bind, replacing the previous one
            // on a reused holder.
            LinearLayoutManager wcLayoutManager = new LinearLayoutManager(context);
            wcLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headerViewHolder.watchList.setLayoutManager(wcLayoutManager);
            headerViewHolder.watchList.setItemAnimator(new DefaultItemAnimator());

        }
    }

    /**
     * Keeps the faces from WatchFaceManager's matching list whose name equals an entry in
     * watchList, in the manager's order. Example: matching [A, B, C] with watchList [C, A] gives
     * [A, C]. A name repeated in watchList adds the face once per repeat, and empty inputs give an
     * empty list.
     */
    private List<WatchInfo> filterWatchFaces(ArrayList<String> watchList) {
        List<WatchInfo> list = new ArrayList<>();
        List<WatchInfo> matchingWatchFaces = WatchFaceManager.getInstance().getMatchingWatchFaces();
        for (WatchInfo watchInfo : matchingWatchFaces) {
            for (String name : watchList) {
                if (name.equals(watchInfo.getName())) {
                    list.add(watchInfo);
                }
            }
        }
        return list;
    }


    /**
     * Maps each banner entity to its picture URL, keeping the order, to form the carousel's image
     * list.
     */
    private ArrayList<String> getBannerUrls(ArrayList<BannerEntity> bannerEntityList) {
        ArrayList<String> imgUrls = new ArrayList<>();
        for (BannerEntity banner : bannerEntityList) {
            imgUrls.add(banner.getPicUrl());
        }
        return imgUrls;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no binding is requested.
        return items == null ? 0 : items.size();
    }

    static final class BannerViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BannerViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner_img);

        }
    }

    static final class KindHeaderViewHolder extends RecyclerView.ViewHolder {

        NormalTextView titleView;
        NormalTextView contentView;
        RecyclerView watchList;
        public KindHeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            watchList = view.findViewById(R.id.watch_list);
        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stops auto-play when a carousel row scrolls off, so it does not keep paging while
        // hidden; onViewAttachedToWindow restarts it.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).banner.startAutoPlay();
        }
    }


    public interface HotWatchFaceListener {
        /**
         * index is the tapped image within the carousel, and index2 is the adapter position of the
         * carousel row taken from the banner's tag.
         */
        void onBannerClick(int index, int index2);

        void onWatchSelected(WatchInfo watchInfo);
    }

}
