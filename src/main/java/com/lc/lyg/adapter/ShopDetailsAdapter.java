/*
 * Recycler adapter for a shop's detail page. It stacks a header, a tab row, a horizontal coupon
 * strip, a three-image showcase, product rows, an overflow row and text line rows, in whatever
 * order the caller adds the items. Through the header, a user can add the shop to or remove it
 * from their collection using two network requests. On success it updates the on-screen count and
 * icon, then notifies other screens through callbacks looked up on BaseApplication. The public id
 * field is read by both requests through the adapter reference.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.conn.MemberCollectCollectCreatePost;
import com.lc.lyg.conn.ShopCollectDelGet;
import com.lc.lyg.fragment.CollectShopFragment;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.lc.lyg.recycler.item.GoodsItem;
import com.lc.lyg.recycler.view.GoodView;
import com.lc.lyg.recycler.view.GoodsView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsAdapter extends AppRecyclerAdapter<BaseArrayList> {

    /**
     * Shop id sent with the collect and uncollect requests; it must be set before a header tap
     * triggers either request.
     */
    public String  id;

    public ShopDetailsAdapter(Context context) {
        super(context);
        addItemHolder(TitleItem.class, TitleView.class);
        addItemHolder(TabItem.class, TabView.class);
        addItemHolder(CouponItem.class, CouponView.class);
        addItemHolder(ImagesItem.class, ImagesView.class);
        addItemHolder(GoodsItem.class, GoodsView.class);
        addItemHolder(GoodItem.class, GoodView.class);
        addItemHolder(OverflowItem.class, OverflowView.class);
        addItemHolder(LineItem.class, LineView.class);
    }

    /**
     * Header data; is_treasure, type and collect_state are string flags compared against "1" or ""
     * rather than booleans.
     */
    public static class TitleItem extends Item {
        public String banner;
        public String logo;
        public String is_treasure;
        public String title;
        public String type;
        public String description;
        /**
         * Kept as an int so the header can increment or decrement it in place after a collect
         * toggle.
         */
        public int collect_number;
        /**
         * An empty string means not collected and any other value means collected; load calls
         * equals on it, so it must be non-null when the row is bound.
         */
        public String collect_state;
        public String name;
        public String phone;
        public String create_time;
    }

    public static class TitleView extends ViewHolder<TitleItem> {

        @BoundView(R.id.shop_details_banner)
        private ImageView banner;
        @BoundView(R.id.shop_details_logo)
        private ImageView logo;
        @BoundView(R.id.shop_details_type)
        private ImageView type;
        @BoundView(R.id.shop_details_title)
        private TextView title;
        @BoundView(R.id.shop_details_description)
        private TextView description;
        @BoundView(R.id.shop_details_collect_number)
        private TextView number;
        @BoundView(R.id.shop_details_collect_image)
        private ImageView image;

        public TitleView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_details_title;
        }

        @Override
        public void load(int index, final TitleItem titleItem) {
            GlideLoader.getInstance().get(object, titleItem.banner, banner);
            GlideLoader.getInstance().get(object, titleItem.logo, logo);
            // An is_treasure of "1" shows the badge image; any other value removes it with GONE,
            // so it takes no space.
            type.setVisibility(titleItem.is_treasure.equals("1") ? View.VISIBLE : View.GONE);
            // A type of "1" adds a bracketed 自营 tag, so a title "Store" becomes "- [ 自营 ] Store
            // -"; otherwise it shows "- Store -".
            title.setText(titleItem.type.equals("1") ? "- [ 自营 ] " + titleItem.title + " -" : "- " + titleItem.title + " -");
            description.setText(titleItem.description);
            number.setText(titleItem.collect_number + "人收藏");
            // The icon reflects collect_state at bind time; the click handler below reads the same
            // field again, so the two stay in step after a toggle.
            image.setImageResource(titleItem.collect_state.equals("") ? R.mipmap.shop_details_collect_off : R.mipmap.shop_details_collect_on);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.e("onClick: ", titleItem.collect_state.equals("") + "titleItem.collect_state");
                    // The toggle runs inside the LoginCallBack handed to CheckLoginStartActivity,
                    // using the uid it supplies; collect versus uncollect is decided only then,
                    // from the item's current collect_state.
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {

                        @Override
                        public void login(String uid) {
                            // A null or empty collect_state means the shop is not yet collected,
                            // so this branch sends the collect request.
                            if (TextUtils.isEmpty(titleItem.collect_state) || titleItem.collect_state.equals("")) {
                                // Asks the shop details screen to refresh for this uid; any
                                // exception from the lookup, cast or call is dropped, so the
                                // request below still goes out.
                                try {
                                    ((ShopDetailsActivity.ShopDetailsCallBack) BaseApplication.INSTANCE.getAppCallBack(ShopDetailsActivity.class)).onRefresh(uid);
                                } catch (Exception e) {
                                }
                                new MemberCollectCollectCreatePost(((ShopDetailsAdapter) adapter).id, "2", new AsyCallBack<MemberCollectCollectCreatePost.Info>() {

                                    @Override
                                    public void onSuccess(String toast, int type, MemberCollectCollectCreatePost.Info info) throws Exception {
                                        // Only code 200 changes local state; 402 and every other
                                        // code just show the server's toast.
                                        if (info.code == 200) {
                                            UtilToast.show("收藏成功");
                                            image.setImageResource(R.mipmap.shop_details_collect_on);
                                            // Pre-increment updates the item before formatting, so
                                            // the stored and shown counts match: 12 becomes 13 and
                                            // the text reads 13人收藏.
                                            number.setText(++titleItem.collect_number + "人收藏");
                                            // Marking the item collected makes the next tap on
                                            // this header take the uncollect branch without a
                                            // rebind.
                                            titleItem.collect_state = "1";
                                            // Notifies the collected-shops list and then the
                                            // profile screen, each in its own try, so a failure in
                                            // one does not skip the other.
                                            try {
                                                ((CollectShopFragment.CollectShopCallBack) BaseApplication.INSTANCE.getAppCallBack(CollectShopFragment.class)).refresh();
                                            } catch (Exception e) {
                                            }
                                            try {
                                                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                                            } catch (Exception e) {
                                            }
                                        } else if (info.code == 402) {
                                            UtilToast.show(toast);
                                        } else {
                                            UtilToast.show(toast);
                                        }
                                    }
                                }).execute(context);
                            } else {
                                // Collected case: sends the uncollect request for the same shop
                                // id.
                                new ShopCollectDelGet(((ShopDetailsAdapter) adapter).id, new AsyCallBack<ShopCollectDelGet.Info>() {

                                    @Override
                                    public void onSuccess(String toast, int type, ShopCollectDelGet.Info info) throws Exception {
                                        if (info.code == 200) {
                                            image.setImageResource(R.mipmap.shop_details_collect_off);
                                            // Mirror of the collect path: pre-decrement turns 13
                                            // into 12, then collect_state is cleared so the next
                                            // tap collects again.
                                            number.setText(--titleItem.collect_number + "人收藏");
                                            titleItem.collect_state = "";
                                            UtilToast.show("取消收藏");
                                            try {
                                                ((CollectShopFragment.CollectShopCallBack) BaseApplication.INSTANCE.getAppCallBack(CollectShopFragment.class)).refresh();
                                            } catch (Exception e) {
                                            }
                                            try {
                                                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                                            } catch (Exception e) {
                                            }

                                        }else{
                                            // Any non-200 code leaves the icon, count and state
                                            // unchanged and shows the server's toast.
                                            UtilToast.show(toast);
                                        }
                                    }
                                }).execute(context);
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Marker item for the tab row; it carries no data.
     */
    public static class TabItem extends Item {
    }

    public static class TabView extends ViewHolder<TabItem> {

        public TabView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_details_tab;
        }

        /**
         * Nothing is bound, so the tab row's content comes entirely from its layout.
         */
        @Override
        public void load(int index, TabItem tabItem) {

        }
    }

    public static class CouponView extends ViewHolder<CouponItem> {

        @BoundView(R.id.item_shop_details_coupon_recycler_view)
        RecyclerView recyclerView;

        public CouponView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_details_coupon;
        }

        /**
         * Each bind builds a new ShopDetailsCouponAdapter from couponItem.list and attaches it
         * with a horizontal layout manager, so coupon claim state is handled by that nested
         * adapter, not here.
         */
        @Override
        public void load(int index, CouponItem couponItem) {
            ShopDetailsCouponAdapter couponAdapter = new ShopDetailsCouponAdapter(context);
            couponAdapter.addList(couponItem.list);
            recyclerView.setLayoutManager(couponAdapter.horizontalLayoutManager(context));
            recyclerView.setAdapter(couponAdapter);
        }
    }

    /**
     * Holds the entries for the horizontal coupon strip; the list is typed as Item, but
     * ShopDetailsCouponAdapter registers a holder only for Coupon.
     */
    public static class CouponItem extends Item {

        public List<Item> list = new ArrayList<>();

        /**
         * One coupon: a receive_status of "2" shows it as claimable, and any other value shows it
         * as already claimed in ShopDetailsCouponAdapter.
         */
        public static class Coupon extends Item {

            public String id;
            public String virtual_price;
            public String actual_price;
            public String receive_status;
            public String number;
        }
    }

    public static class ImagesView extends ViewHolder<ImagesItem> {

        @BoundView(R.id.shop_details_images_image_1)
        private ImageView image1;
        @BoundView(R.id.shop_details_images_image_2)
        private ImageView image2;
        @BoundView(R.id.shop_details_images_image_3)
        private ImageView image3;

        public ImagesView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_details_images;
        }

        @Override
        public void load(int index, final ImagesItem imageItem) {
            GlideLoader.getInstance().get(object, imageItem.left_img, image1);
            GlideLoader.getInstance().get(object, imageItem.right_img_one, image2);
            GlideLoader.getInstance().get(object, imageItem.right_img_two, image3);
            // An id of "0" leaves the image without a click handler from this bind; any other id
            // opens that product's details page with its image.
            if (!imageItem.left_id.equals("0")) {
                image1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Passes an empty first argument, the left id, its image and "1"; the two
                        // right images use the same call shape with their own id and image.
                        GoodDetailsActivity.StartActivity(context, "", imageItem.left_id, imageItem.left_img, "1");
                    }
                });
            }
            if (!imageItem.right_one_id.equals("0")) {
                image2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        GoodDetailsActivity.StartActivity(context, "", imageItem.right_one_id, imageItem.right_img_one, "1");
                    }
                });
            }
            if (!imageItem.right_two_id.equals("0")) {
                image3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        GoodDetailsActivity.StartActivity(context, "", imageItem.right_two_id, imageItem.right_img_two, "1");
                    }
                });
            }
        }
    }

    /**
     * Showcase data; ImagesView reads the left pair and the right_one and right_two pairs, and
     * each id goes with the image in the same position.
     */
    public static class ImagesItem extends Item {
        public String left_id;
        public String left_img;
        public String right_img_one;
        public String right_img_two;
        public String right_img_three;
        public String right_one_id;
        public String right_two_id;
        public String right_three_id;
    }

    /**
     * Marker item with no data; its layout is static.
     */
    public static class OverflowItem extends Item {
    }

    public static class OverflowView extends ViewHolder<OverflowItem> {

        public OverflowView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_details_overflow;
        }

        @Override
        public void load(int i, OverflowItem overflowItem) {

        }
    }

    /**
     * Text row; the text is fixed at construction and shown unchanged.
     */
    public static class LineItem extends Item {

        public String text;

        public LineItem(String text) {
            this.text = text;
        }
    }

    public static class LineView extends ViewHolder<LineItem> {

        @BoundView(R.id.shop_details_line_text)
        private TextView text;

        public LineView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_details_line;
        }

        @Override
        public void load(int i, LineItem lineItem) {
            text.setText(lineItem.text);
        }
    }
}
