/*
 * Shows a shop's banner, logo, badges, title, description and contact details, all read from a
 * ShopDetailsAdapter.TitleItem passed in the intent, and lets the user add or remove the shop from
 * their favourites. StartActivity stores the caller's OnCollectCallBack in a static field before
 * launching, and onDestroy clears it once the activity finishes. The favourite toggle first passes
 * through the login check, then sends either a create or a delete request. On success it updates
 * the icon, the count and titleItem.collect_state, notifies the stored callback and refreshes the
 * collected-shops fragment. An empty collect_state means not collected; any other value means
 * collected.
 */
package com.lc.lyg.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ShopDetailsAdapter;
import com.lc.lyg.conn.MemberCollectCollectCreatePost;
import com.lc.lyg.conn.ShopCollectDelGet;
import com.lc.lyg.fragment.CollectShopFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 店铺简介
 */
public class ShopIntroActivity extends BaseActivity {

    @BoundView(R.id.shop_intro_banner)
    private ImageView banner;//店铺头部背景
    @BoundView(R.id.shop_intro_logo)
    private ImageView logo;//头像
    @BoundView(R.id.shop_intro_type)
    private ImageView type;//是否有钥匙标志

    @BoundView(R.id.shop_intro_rzsj)
    private TextView rzsj;
    @BoundView(R.id.shop_intro_title)
    private TextView title;//标题
    @BoundView(R.id.shop_intro_description)
    private TextView description;//店铺描述
    @BoundView(R.id.shop_intro_collect_number)
    private TextView number;//收藏人数
    @BoundView(R.id.shop_intro_collect_image)
    private ImageView image;//收藏图标

    @BoundView(R.id.shop_intro_name)
    private TextView name;//店铺名
    @BoundView(R.id.shop_intro_phone)
    private TextView phone;//联系电话
    @BoundView(R.id.shop_intro_create_time)
    private TextView createTime;//注册时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_intro);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("店铺简介");

        final ShopDetailsAdapter.TitleItem titleItem = (ShopDetailsAdapter.TitleItem) getIntent().getSerializableExtra("TitleItem");

        GlideLoader.getInstance().get(this, titleItem.banner, banner);
        GlideLoader.getInstance().get(this, titleItem.logo, logo);
        // The key badge is shown only when is_treasure is "1"; any other value hides it.
        type.setVisibility(titleItem.is_treasure.equals("1") ? View.VISIBLE : View.GONE);

        rzsj.setVisibility(titleItem.type.equals("2") ? View.VISIBLE : View.GONE);
        // A type of "1" adds the 自营 tag: for the title "ABC" this gives "-  [ 自营 ] ABC -",
        // otherwise "- ABC -".
        title.setText(titleItem.type.equals("1") ? "-  [ 自营 ] " + titleItem.title + " -" : "- " + titleItem.title + " -");
        description.setText(titleItem.description);
        number.setText(titleItem.collect_number + "人收藏");

        name.setText(titleItem.name);
        phone.setText(titleItem.phone);
        createTime.setText(titleItem.create_time);

        // The same empty-string test picks the branch in the click handler below, so the icon and
        // the action taken on tap stay in step.
        image.setImageResource(titleItem.collect_state.equals("") ? R.mipmap.shop_details_collect_off : R.mipmap.shop_details_collect_on);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle runs only inside the login callback, so a logged-out user is sent
                // through login first; the user_id it receives is not used.
                LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        if (titleItem.collect_state.equals("")) {//若未收藏
                            // The shop id comes from this activity's intent, which StartActivity
                            // builds from the caller's own intent, so the caller's intent must
                            // already carry "shop_id".
                            new MemberCollectCollectCreatePost(getIntent().getStringExtra("shop_id"),"2", new AsyCallBack<MemberCollectCollectCreatePost.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, MemberCollectCollectCreatePost.Info info) throws Exception {
                                    if (info.code == 200) {
                                        UtilToast.show("收藏成功");

                                        image.setImageResource(R.mipmap.shop_details_collect_on);
                                        // The pre-increment changes the count stored in the item
                                        // and shows the new value, e.g. 5 becomes "6人收藏".
                                        number.setText(++titleItem.collect_number + "人收藏");
                                        // Setting "1" makes the next tap take the delete branch.
                                        titleItem.collect_state = "1";
                                        // Any exception here, including a null callback, is
                                        // swallowed, so the fragment refresh below still runs.
                                        try {
                                            OnCollectCallBack.onCollect(titleItem.collect_state);
                                        } catch (Exception e) {
                                        }

                                        // Refreshes the collected-shops list if a callback is
                                        // registered for CollectShopFragment; a missing callback
                                        // or a failed cast is ignored.
                                        try {
                                            ((CollectShopFragment.CollectShopCallBack) getAppCallBack(CollectShopFragment.class)).refresh();
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        // On a non-200 code only the server's message is shown,
                                        // and the icon, count and state stay unchanged.
                                        UtilToast.show(toast);
                                    }
                                }
                            }).execute(context);
                        } else {//若已收藏
                            new ShopCollectDelGet(getIntent().getStringExtra("shop_id"), new AsyCallBack<ShopCollectDelGet.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, ShopCollectDelGet.Info info) throws Exception {
                                    if (info.code == 200) {
                                        image.setImageResource(R.mipmap.shop_details_collect_off);
                                        // Decrements the stored count, e.g. 6 becomes "5人收藏", and
                                        // resets the state to empty so the next tap creates the
                                        // favourite again.
                                        number.setText(--titleItem.collect_number + "人收藏");
                                        titleItem.collect_state = "";
                                        try {
                                            OnCollectCallBack.onCollect(titleItem.collect_state);
                                        } catch (Exception e) {
                                        }

                                        try {
                                            ((CollectShopFragment.CollectShopCallBack) getAppCallBack(CollectShopFragment.class)).refresh();
                                        } catch (Exception e) {
                                        }

                                        UtilToast.show("取消收藏");
                                    } else {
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

    @Override
    protected void onDestroy() {
        // The callback is cleared only when the activity is really finishing, so an instance
        // recreated after a configuration change still reports toggles.
        if (isFinishing()) ShopIntroActivity.OnCollectCallBack = null;
        super.onDestroy();
    }

    /**
     * Static so the callback handed to StartActivity reaches the new activity instance, which
     * cannot receive it through the intent.
     */
    private static ShopIntroActivity.OnCollectCallBack OnCollectCallBack;

    public static void StartActivity(Activity context, ShopDetailsAdapter.TitleItem titleItem, ShopIntroActivity.OnCollectCallBack onCollectCallBack) {
        ShopIntroActivity.OnCollectCallBack = onCollectCallBack;
        // Reuses the caller's intent with a new target class, keeping its extras (such as shop_id)
        // and adding the TitleItem.
        context.startActivity(context.getIntent().setClass(context, ShopIntroActivity.class).putExtra("TitleItem", titleItem));
    }


    public interface OnCollectCallBack {
        void onCollect(String collect_state);
    }
}
