/*
 * Builds and submits a review for one purchased good: the good arrives as a serialized
 * OrderGoodItem, and its order number, shop id, title, goods id, attribute and thumbnail path are
 * copied onto the shared ShopGoodsEvaluateGoodsEvaluatePost request object. The star bar, the
 * photo grid and the text box each fill more of that same request as the user works. The submit
 * click gathers the chosen photo files and the text, then executes the request. On success, the
 * order list, the profile page and the caller's static OnEvaluateCallBack are notified, and the
 * screen closes. Going back asks for confirmation first.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.MyOrderAdapter;
import com.lc.lyg.adapter.PictureAdapter;
import com.lc.lyg.conn.ShopGoodsEvaluateGoodsEvaluatePost;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.lc.lyg.view.CheckView;
import com.lc.lyg.view.EvaluateStartSetView;
import com.module.selector.MultiImageSelectorActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptRecycler;
import com.fenrilio.helper.view.AppStart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论
 */
public class GoodEvaluateActivity extends BaseActivity {

    /**
     * Request code for the multi-image picker, matched again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 200;

    @BoundView(R.id.good_evaluate_anonymity)
    private CheckView anonymity;
    @BoundView(R.id.good_evaluate_start)
    private EvaluateStartSetView evaluateStartSetView;
    @BoundView(R.id.good_evaluate_image)
    private ImageView image;
    @BoundView(R.id.good_evaluate_phones)
    private AppAdaptRecycler recycler;
    @BoundView(R.id.good_evaluate_content)
    private EditText content;

    private PictureAdapter pictureAdapter;
    private OrderGoodItem orderGoodItem;

    /**
     * Single request instance whose fields are filled in step by step; its callbacks run when the
     * server answers.
     */
    private ShopGoodsEvaluateGoodsEvaluatePost shopGoodsEvaluateGoodsEvaluatePost = new ShopGoodsEvaluateGoodsEvaluatePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            // Each notification sits in its own try block, so a missing or failing listener on one
            // screen neither skips the other nor stops the finish below.
            try {
                MyOrderActivity.CallBakc callBakc = (MyOrderActivity.CallBakc) GoodEvaluateActivity.this.getAppCallBack(MyOrderActivity.class);
                callBakc.onDateChange();
            } catch (Exception e) {
            }
            try {
                MyFragment.CallBakc callBakc = (MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class);
                callBakc.onMyCollectionGoods();
            } catch (Exception e) {
            }
            // This is the static callback that StartActivity sets and a finishing onDestroy clears.
            OnEvaluateCallBack.onSuccess();
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Whatever the outcome, the server's message is shown as a toast.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_good_evaluate);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("发表评论");

        orderGoodItem = (OrderGoodItem) getIntent().getSerializableExtra("OrderGoodItem");

        // The two shop item types name the shop title differently (shop_title versus title), so
        // each is unpacked separately; if shopItem is neither type, order_number, shop_id and
        // title keep their previous values.
        if (orderGoodItem.shopItem instanceof MyOrderAdapter.OrderShopItem) {
            MyOrderAdapter.OrderShopItem item = (MyOrderAdapter.OrderShopItem) orderGoodItem.shopItem;
            shopGoodsEvaluateGoodsEvaluatePost.order_number = item.shop_order_number;
            shopGoodsEvaluateGoodsEvaluatePost.shop_id = item.shop_id;
            shopGoodsEvaluateGoodsEvaluatePost.title = item.shop_title;
        } else if (orderGoodItem.shopItem instanceof OrderShopItem) {
            OrderShopItem item = (OrderShopItem) orderGoodItem.shopItem;
            shopGoodsEvaluateGoodsEvaluatePost.order_number = item.shop_order_number;
            shopGoodsEvaluateGoodsEvaluatePost.shop_id = item.shop_id;
            shopGoodsEvaluateGoodsEvaluatePost.title = item.title;
        }

        shopGoodsEvaluateGoodsEvaluatePost.goods_id = orderGoodItem.goods_id;
        shopGoodsEvaluateGoodsEvaluatePost.attr = orderGoodItem.attr;
        // The shop host prefix is stripped, so the request carries the thumbnail path relative to
        // that host, while the full URL is still used to load the preview below.
        shopGoodsEvaluateGoodsEvaluatePost.thumb_img = orderGoodItem.thumb_img.replace("http://shop.example/", "");

        GlideLoader.getInstance().get(content, orderGoodItem.thumb_img, image);

        evaluateStartSetView.setOnItemSelectListener(new AppStart.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Star positions are zero-based, so picking the third star (position 2) sends
                // grade "3".
                shopGoodsEvaluateGoodsEvaluatePost.grade = (position + 1) + "";
            }
        });

        recycler.setAdapter((pictureAdapter = new PictureAdapter(context) {
            @Override
            public int getItemCount() {
                // Caps the visible rows at six, so with six photos and a trailing button item
                // (seven entries) the seventh entry is not shown.
                int count = super.getItemCount();
                if (count > 6)
                    count = 6;
                return count;
            }

            @Override
            public void onPhone() {
                pictureAdapter.getItem(new GetItemCallBack<PictureAdapter.PhoneItem>() {
                    @Override
                    public void onItemList(List<PictureAdapter.PhoneItem> items) {
                        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        // The picker only offers the remaining slots, for example two photos
                        // already chosen allow four more.
                        intent.putExtra("max_select_count", 6 - items.size());
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }
                });
            }
        }));

        recycler.setLayoutManager(pictureAdapter.gridLayoutManager(context, 4));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                final List<String> path = data.getStringArrayListExtra("select_result");
                // Keeps the existing PhoneItem rows and supplies the new picks, followed by one
                // ButtonItem, as the new entries.
                pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{PictureAdapter.PhoneItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        List<AppRecyclerAdapter.Item> items = new ArrayList<>();
                        for (int i = 0; i < path.size(); ++i) {
                            PictureAdapter.PhoneItem photoItem = new PictureAdapter.PhoneItem();
                            photoItem.path = path.get(i);
                            items.add(photoItem);
                        }
                        items.add(new PictureAdapter.ButtonItem());
                        return items;
                    }
                });
                // The delete listener is installed once a pick result arrives; it removes the row
                // by its adapter position and redraws the whole grid.
                pictureAdapter.setOnItemDeleteListener(new PictureAdapter.onItemDeleteListener() {
                    @Override
                    public void onItemDelete(int position) {
                        pictureAdapter.getList().remove(position);
                        pictureAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.good_evaluate_anonymity_layout:
                // Only flips the checkbox's visual state.
                anonymity.setCheck(!anonymity.isCheck());
                break;
            case R.id.good_evaluate_evaluate:
                // Cleared first so that repeated submit taps rebuild the file list instead of
                // appending duplicates.
                shopGoodsEvaluateGoodsEvaluatePost.picArr.clear();
                pictureAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<PictureAdapter.PhoneItem>() {
                    @Override
                    public void onItemList(List<PictureAdapter.PhoneItem> items) {
                        for (int i = 0; i < items.size(); ++i) {
                            shopGoodsEvaluateGoodsEvaluatePost.picArr.add(new File(items.get(i).path));
                        }
                        shopGoodsEvaluateGoodsEvaluatePost.content = content.getText().toString();
                        // Text made only of whitespace counts as empty, and the request is not
                        // sent.
                        if (shopGoodsEvaluateGoodsEvaluatePost.content.trim().length() == 0) {
                            UtilToast.show("请输入评价内容");
                        } else {
                            shopGoodsEvaluateGoodsEvaluatePost.execute(context);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the screen is really closing, so a recreation (for example after
        // rotation) keeps the caller's listener, while a real close drops the static reference to
        // it.
        if (isFinishing()) OnEvaluateCallBack = null;
        super.onDestroy();
    }

    /**
     * Held statically because a listener object cannot travel inside the Intent that StartActivity
     * builds.
     */
    private static OnEvaluateCallBack OnEvaluateCallBack;

    public interface OnEvaluateCallBack {
        void onSuccess();
    }

    /**
     * Stores the callback before launching, so it is in place by the time a successful submit
     * reaches it.
     */
    public static void StartActivity(Context context, OrderGoodItem item, OnEvaluateCallBack callBack) {
        OnEvaluateCallBack = callBack;
        context.startActivity(new Intent(context, GoodEvaluateActivity.class).putExtra("OrderGoodItem", item));
    }

    @Override
    public void onBackPressed() {
        // Leaving must be confirmed; on confirm the keyboard is closed (any exception is ignored)
        // and the application's finishActivity is called.
        new AffirmDialog(context, "亲 , 评论还未完成 , \n 您确定离开 ?") {
            @Override
            public void onAffirm() {
                try {
                    UtilKeyBoard.closeKeybord(GoodEvaluateActivity.this.content);
                } catch (Exception e) {
                }
                BaseApplication.INSTANCE.finishActivity();
            }
        }.show();
    }
}
