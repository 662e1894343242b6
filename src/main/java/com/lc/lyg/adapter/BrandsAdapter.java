/*
 * Lists brand categories, each row showing a category image above a collapsible four-column grid
 * of brands and a "more" link. Expansion state lives in each Brands entry's isSelect flag. Tapping
 * the image flips that flag and redraws the whole list, and load shows or hides the grid and link
 * from it. The nested BrandAdapter is created once per holder in onCreated and refilled with the
 * entry's list on every load.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.lc.lyg.R;
import com.lc.lyg.activity.BrandsListActivity;
import com.lc.lyg.conn.BrandBrandTypeGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.view.AppAdaptRecycler;

public class BrandsAdapter extends AppHolderAdapter<BrandBrandTypeGet.Brands, BrandsAdapter.Holder> {
    public BrandsAdapter(Context context) {
        super(context);
    }

    public static class Holder extends AppHolderAdapter.ViewHolder<BrandBrandTypeGet.Brands> {

        @BoundView(R.id.brands_image)
        private ImageView image;
        @BoundView(R.id.brands_recycler_view)
        private AppAdaptRecycler appAdaptRecycler;
        @BoundView(R.id.brands_more)
        private View more;
        /**
         * Created in onCreated and reused across binds; load only swaps its list.
         */
        private BrandAdapter brandAdapter;

        protected Holder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected void onCreated(Context context, View v) {
            appAdaptRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            appAdaptRecycler.setAdapter(brandAdapter = new BrandAdapter(context));
        }

        @Override
        protected int resourceId() {
            return R.layout.item_brands;
        }

        @Override
        protected void load(final Context context, int position, View convertView, final BrandBrandTypeGet.Brands brands) {
            if (brands.isSelect) {
                more.setVisibility(View.VISIBLE);
                appAdaptRecycler.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
                appAdaptRecycler.setVisibility(View.GONE);
            }
            GlideLoader.getInstance().get(object, brands.picUrl, image);
            // The list is set even for collapsed rows, so a recycled holder never keeps another
            // category's brands.
            brandAdapter.setList(brands.list);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brands.isSelect = !brands.isSelect;
                    // Redraws every row rather than just this one, since the flag is read only in
                    // load.
                    appHolderAdapter.notifyDataSetChanged();
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full brand list for this category, keyed by its id under
                    // "type_id".
                    context.startActivity(new Intent(context, BrandsListActivity.class)
                                    .putExtra("type_id", brands.id)
                    );
                }
            });
        }
    }
}
