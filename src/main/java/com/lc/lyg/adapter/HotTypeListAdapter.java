/*
 * Builds the category page from four row kinds: a banner carousel, two tab rows and goods rows.
 * Two of the holders are defined here. The banner holder feeds the carousel and maps each banner
 * tap to a shop, goods or web target by skip_type. The second-tab holder copies its bound view
 * into the item, which lets code that holds the item reach that view once the row has been bound.
 * Both of these holders return false from reuse.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.HelpCenterWebActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.recycler.item.GoodsItem;
import com.lc.lyg.recycler.view.ClassilyTabView;
import com.lc.lyg.recycler.view.GoodsView;
import com.lc.lyg.view.ClassilyTwoTabView;
import com.lc.lyg.view.HotTypeBannerView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.pager.Carousel;

import java.util.ArrayList;
import java.util.List;

public class HotTypeListAdapter extends AppRecyclerAdapter {
    public HotTypeListAdapter(Context context) {
        super(context);
        addItemHolder(HotBannerItem.class,HotBannerView.class);
        addItemHolder(ClassilyTabItem.class,ClassilyTabView.class);
        addItemHolder(ClassilyTabTwoItem.class,ClassilyTabTwoView.class);
        addItemHolder(GoodsItem.class,GoodsView.class);
    }

    /**
     * The carousel's whole data is this list of banners; each banner keeps its own target and
     * picture.
     */
    public static class HotBannerItem extends Item{
        public List<Banner> list = new ArrayList<>();
        public static class Banner{
            public String linkUrl;
            public String picUrl;
            public String skip_type;
        }
    }
    public static class HotBannerView extends ViewHolder<HotBannerItem>{
        @BoundView(R.id.hot_type_banner_banner_view)
        private HotTypeBannerView hotTypeBannerView;

        public HotBannerView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_type_list_banner;
        }

        @Override
        public void load(int index, HotBannerItem item) {
            // The banner list is given to the view as is, and the click listener is set again on
            // every load.
            hotTypeBannerView.setItemList(item.list);
            hotTypeBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<HotBannerItem.Banner>() {
                @Override
                public void onCarouselItemClick(HotBannerItem.Banner item) throws Exception {
                    switch (item.skip_type){
                        case "shop":
                            ShopDetailsActivity.StartActivity(context,item.linkUrl);
                            break;
                        case "goods":
                            GoodDetailsActivity.StartActivity(context,"",item.linkUrl,item.picUrl,"0");
                            break;
                        case "url":
                            context.startActivity(new Intent(context, HelpCenterWebActivity.class).putExtra("url",item.linkUrl).putExtra("title","详情介绍"));
                            break;
                    }
                }
            });
        }
    }

    /**
     * The item carries no data of its own; its only field is filled with the view when the row is
     * bound.
     */
    public static class ClassilyTabTwoItem extends Item{
        public ClassilyTwoTabView classilyTwoTabView;
    }
    public static class ClassilyTabTwoView extends ViewHolder<ClassilyTabTwoItem>{
        @BoundView(R.id.hot_type_classily_two_view)
        public ClassilyTwoTabView classilyTwoTabView;
        public ClassilyTabTwoView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_type_classily_two;
        }

        @Override
        public void load(int index, ClassilyTabTwoItem item) {
            // The item stays null here until this row has been loaded at least once; after that it
            // points at the view of the holder that bound it.
            item.classilyTwoTabView = classilyTwoTabView;
        }
    }
}
