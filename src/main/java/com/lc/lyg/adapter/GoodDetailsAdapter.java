/*
 * Drives a goods detail page as one recycler list of distinct rows: advert pictures, a plain or a
 * time-limited title, a review preview, shop info, a combo strip, an info tab bar, related goods
 * and two web pages. Holders do not reach the screen directly. They either call the four abstract
 * hooks a subclass supplies, or look up the title row through adapter.getItem and start another
 * activity with it. Most such actions use the TitleItem when one is found and otherwise fall back
 * to the TimeTitleItem, so either title class can head the page.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.CardCouponActivity;
import com.lc.lyg.activity.ComboActivity;
import com.lc.lyg.activity.EvaluateMoreActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.ShopClassilyActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.recycler.item.GoodsItem;
import com.lc.lyg.recycler.view.GoodsView;
import com.lc.lyg.view.CacheWebView;
import com.lc.lyg.view.EvaluateStartView;
import com.lc.lyg.view.GoodAdvertView;
import com.lc.lyg.view.GoodDetailsTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情适配器
 */
public abstract class GoodDetailsAdapter extends AppRecyclerAdapter {

    /**
     * These four hooks are the subclass's side of the tab bar and the attribute row. InfoTabView
     * forwards its three tabs to onIntroduce, onParameter and onRecommend, and both title holders
     * forward a tap on the attribute area to onAttribute.
     */
    protected abstract void onRecommend();

    protected abstract void onParameter();

    protected abstract void onIntroduce();

    protected abstract void onAttribute();

    public GoodDetailsAdapter(Context context) {
        super(context);
        // Registers each row class with its holder, so the class of an item added to the list
        // decides which layout and binding it gets. GoodsItem rows reuse the shared GoodsView
        // holder rather than one defined here.
        addItemHolder(AdvertItem.class, AdvertView.class);
        addItemHolder(TitleItem.class, TitleView.class);
        addItemHolder(EvaluateItem.class, EvaluateView.class);
        addItemHolder(ShopItem.class, ShopView.class);
        addItemHolder(ComboItem.class, ComboView.class);
        addItemHolder(InfoTabItem.class, InfoTabView.class);
        addItemHolder(GoodsItem.class, GoodsView.class);
        addItemHolder(IntroduceItem.class, IntroduceView.class);
        addItemHolder(ParameterItem.class, ParameterView.class);
        addItemHolder(TimeTitleItem.class, TimeTitleView.class);
    }

    /**
     * Data for the time-limited title row; it repeats TitleItem's fields and adds limited_time,
     * robbed and s_price. It is Serializable because ComboActivity and EvaluateMoreActivity can
     * receive it as an Intent extra when no TitleItem exists.
     */
    public static class TimeTitleItem extends AppRecyclerAdapter.Item implements Serializable {
        public boolean isFixation;
        public String id;
        public String title;
        public String type;
        public String collection_status;
        public String shop_title;
        public String price;
        public String rebate_percentage;
        public String freight;
        public String limited_time;
        public String member_id;
        public String sale_number;
        public String is_treasure;
        public String robbed;
        public String s_price;
    }

    public static class TimeTitleView extends ViewHolder<TimeTitleItem> {

        @BoundView(R.id.good_details_title)
        private TextView title;
        @BoundView(R.id.good_details_price_time)
        private TextView price;
        @BoundView(R.id.good_details_has_finish)
        private TextView robbed;
        @BoundView(R.id.good_details_fright_time)
        private TextView fright;
        @BoundView(R.id.good_details_title_attribute)
        private ViewGroup attribute;
        @BoundView(R.id.good_details_bao)
        private ImageView bao;
        @BoundView(R.id.good_details_sprice_time)
        private TextView sprice;
        @BoundView(R.id.good_details_sprice_line)
        private TextView line;

        public TimeTitleView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        /**
         * Like most holders in this file, this one returns false from reuse; ComboView is the only
         * holder defined here that keeps the base behaviour.
         */
        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_title_2;
        }

        @Override
        public void load(int position, final TimeTitleItem timeTitleItem) {
            // s_price is written into both sprice and line, so the two views always show the same
            // second price.
            sprice.setText(timeTitleItem.s_price);
            line.setText(timeTitleItem.s_price);
            // bao is visible only when is_treasure is exactly "1"; any other string hides it with
            // GONE, so it takes no space.
            bao.setVisibility(timeTitleItem.is_treasure.equals("1") ? View.VISIBLE : View.GONE);
            // Type "1" prefixes the trimmed title with the bracketed tag: type "1" and title " Tea
            // " give "[ 自营 ]Tea", while any other type shows just "Tea".
            title.setText(timeTitleItem.type.equals("1") ? "[ 自营 ]" + timeTitleItem.title.toString().trim() : timeTitleItem.title.toString().trim());
            robbed.setText("已抢" + timeTitleItem.robbed + "件");
            price.setText("¥ " + timeTitleItem.price);
            // With freight "5" and sale_number "20" this reads "运费 : 5元    月销 : 20笔". Both values
            // are shown as given, without formatting.
            fright.setText("运费 : " + timeTitleItem.freight + "元    月销 : " + timeTitleItem.sale_number + "笔");
            // A tap on the attribute area goes to the subclass through onAttribute. The cast
            // relies on this holder being registered by a GoodDetailsAdapter, as the constructor
            // does.
            attribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodDetailsAdapter) adapter).onAttribute();
                }
            });
        }
    }

    //商品标题
    public static class TitleItem extends AppRecyclerAdapter.Item implements Serializable {
        public boolean isFixation;
        public String id;
        public String title;
        public String type;
        public String collection_status;
        public String shop_title;
        public String price;
        public String rebate_percentage;
        public String freight;
        public String member_id;
        public String sale_number;
        public String is_treasure;
    }

    /**
     * 商品标题
     */
    public static class TitleView extends ViewHolder<TitleItem> {

        @BoundView(R.id.good_details_title)
        private TextView title;
        @BoundView(R.id.good_details_price)
        private TextView price;
        @BoundView(R.id.good_details_title_attribute)
        private ViewGroup attribute;
        @BoundView(R.id.good_details_title_coupon)
        private ViewGroup coupon;
        @BoundView(R.id.good_details_bao)
        private ImageView bao;
        @BoundView(R.id.good_details_express_sales)
        private TextView expressSales;

        public TitleView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_title;
        }

        @Override
        public void load(int position, final TitleItem titleItem) {
            bao.setVisibility(titleItem.is_treasure.equals("1") ? View.VISIBLE : View.GONE);
            title.setText(titleItem.type.equals("1") ? "[ 自营 ]" + titleItem.title.toString().trim() : titleItem.title.toString().trim());
            price.setText("¥ " + titleItem.price);
            // Freight and monthly sales share one line: freight "0" and sale_number "12" give "
            // 快递：￥0   月销：12笔".
            expressSales.setText("  快递：￥" + titleItem.freight + "   月销：" + titleItem.sale_number + "笔");
            attribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodDetailsAdapter) adapter).onAttribute();
                }
            });
            // The coupon tap does not use the bound titleItem; it fetches the title row again
            // through getItem. It then goes on only inside the login callback of
            // CheckLoginStartActivity, so the coupon screen is started from that callback alone.
            coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.getItem(new GetItemCallBack<TitleItem>(0) {
                        @Override
                        public void onItem(final TitleItem titleItem) {
                            LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                                @Override
                                public void login(String user_id) {
                                    // After a login, the shop details screen's registered callback
                                    // is told to refresh with the new user id. A lookup or cast
                                    // here that throws is swallowed, so the coupon screen still
                                    // opens.
                                    try {
                                        ((ShopDetailsActivity.ShopDetailsCallBack) BaseApplication.INSTANCE.getAppCallBack(ShopDetailsActivity.class)).onRefresh(user_id);
                                    } catch (Exception e) {

                                    }
                                    context.startActivity(new Intent(context, CardCouponActivity.class)
                                            .putExtra("ShopItem", titleItem));
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    //商品广告
    public static class AdvertItem extends AppRecyclerAdapter.Item {

        /**
         * Picture addresses for the advert row; the list is empty by default and is handed whole
         * to GoodAdvertView on each load.
         */
        public List<String> list = new ArrayList<>();
    }

    public static class AdvertView extends ViewHolder<AdvertItem> {

        @BoundView(R.id.good_details_advert)
        private GoodAdvertView goodAdvertView;

        public AdvertView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_advert;
        }

        @Override
        public void load(int position, final AdvertItem advertItem) {
            goodAdvertView.setItemList(advertItem.list);
        }
    }

    //商品评价
    public static class EvaluateItem extends AppRecyclerAdapter.Item {
        /**
         * One review shown as the page's preview. evaluate fills the bracketed count in the
         * header, and grade picks the number of stars.
         */
        public String id;
        public String member_id;
        public String avatar;
        public String nickname;
        public String evaluate;
        public int grade;
        public String content;
        public String create_time;
        public String status;
        public String attr;
    }

    public static class EvaluateView extends ViewHolder<EvaluateItem> {
        @BoundView(R.id.good_details_evaluate_number)
        private TextView evaluateNumber;
        @BoundView(R.id.good_details_evaluate_image)
        private ImageView image;
        @BoundView(R.id.good_details_evaluate_title)
        private TextView title;
        @BoundView(R.id.good_details_evaluate_start)
        private EvaluateStartView start;
        @BoundView(R.id.good_details_evaluate_content)
        private TextView content;
        @BoundView(R.id.good_details_evaluate_time_attribute)
        private TextView timeAttribute;
        @BoundView(R.id.good_details_evaluate_layout)
        private View layout;
        @BoundView(R.id.good_details_evaluate_photo_evaluate)
        private View photoEvaluate;
        @BoundView(R.id.good_details_evaluate_evaluate)
        private View evaluate;


        public EvaluateView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }


        @Override
        public int resourceId() {
            return R.layout.item_good_details_evaluate;
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public void load(int position, final EvaluateItem evaluateItem) {
            // The header puts evaluate in brackets: evaluate "36" gives "商品评价(36)".
            evaluateNumber.setText("商品评价(" + evaluateItem.evaluate + ")");
            GlideLoader.getInstance().get(object, evaluateItem.avatar, image);
            title.setText(evaluateItem.nickname);
            // Stars are selected by zero-based index, so grade 5 selects index 4 and grade 1
            // selects index 0.
            start.setSelect(evaluateItem.grade - 1);
            content.setText(evaluateItem.content);
            // An attr that is null or empty shows "无", so a review without attributes reads
            // "<create_time> 属性类别：无".
            timeAttribute.setText(evaluateItem.create_time + " 属性类别：" + (evaluateItem.attr == null || evaluateItem.attr.equals("") ? "无" : evaluateItem.attr));
            // All three click areas open the full review list for the title row found through the
            // adapter; only the photo-review area also sends type=true.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null TitleItem means the list holds only the time-limited title, so
                    // timeTitleItem supplies that row instead. The same fallback is used by the
                    // photo and evaluate areas and by both shop buttons.
                    adapter.getItem(new GetItemCallBack<TitleItem>(0) {
                        @Override
                        public void onItem(TitleItem titleItem) {
                            context.startActivity(new Intent(context, EvaluateMoreActivity.class)
                                    .putExtra("TitleItem", titleItem != null ? titleItem : timeTitleItem(adapter)));
                        }
                    });
                }
            });
            photoEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.getItem(new GetItemCallBack<TitleItem>(0) {
                        @Override
                        public void onItem(TitleItem titleItem) {
                            context.startActivity(new Intent(context, EvaluateMoreActivity.class)
                                    .putExtra("TitleItem", titleItem != null ? titleItem : timeTitleItem(adapter))
                                    .putExtra("type", true));
                        }
                    });
                }
            });
            evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.getItem(new GetItemCallBack<TitleItem>(0) {
                        @Override
                        public void onItem(TitleItem titleItem) {
                            context.startActivity(new Intent(context, EvaluateMoreActivity.class)
                                    .putExtra("TitleItem", titleItem != null ? titleItem : timeTitleItem(adapter)));
                        }
                    });
                }
            });
        }
    }

    /** The time-limited title row, for screens that have no TitleItem. getItem answers at once. */
    private static TimeTitleItem timeTitleItem(AppRecyclerAdapter adapter) {
        // An anonymous class can only capture effectively final locals, so a one-element array
        // carries the row out of the callback. If the callback never runs, the method returns
        // null.
        final TimeTitleItem[] row = {null};
        adapter.getItem(new GetItemCallBack<TimeTitleItem>(0) {
            @Override
            public void onItem(TimeTitleItem item) {
                row[0] = item;
            }
        });
        return row[0];
    }

    //店铺信息
    public static class ShopItem extends AppRecyclerAdapter.Item implements Serializable {
        /**
         * Shop header data; it is Serializable, but in this file it is only displayed and never
         * put into an Intent.
         */
        public String logo;
        public String title;
        public String description;
        public String phone;
    }

    public static class ShopView extends ViewHolder<ShopItem> {
        @BoundView(R.id.good_details_shop_logo)
        private ImageView logo;
        @BoundView(R.id.good_details_shop_name)
        private TextView name;
        @BoundView(R.id.good_details_shop_description)
        private TextView description;
        @BoundView(R.id.good_details_shop_into)
        private View into;
        @BoundView(R.id.good_details_shop_classily)
        private View classily;

        public ShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_shop;
        }

        @Override
        public void load(int position, final ShopItem shopItem) {
            GlideLoader.getInstance().get(object, shopItem.logo, logo);
            // The shop name is framed by dashes: title "Tea House" shows "-Tea House-".
            name.setText("-" + shopItem.title + "-");
            description.setText(shopItem.description);
            // Both shop buttons take the shop id from the title row's member_id, not from this
            // ShopItem.
            into.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.getItem(new GetItemCallBack<TitleItem>(0) {
                        @Override
                        public void onItem(TitleItem titleItem) {
                            ShopDetailsActivity.StartActivity(context, titleItem != null ? titleItem.member_id : timeTitleItem(adapter).member_id);
                        }
                    });
                }
            });
            classily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.getItem(new GetItemCallBack<TitleItem>(0) {
                        @Override
                        public void onItem(TitleItem titleItem) {
                            context.startActivity(new Intent(context, ShopClassilyActivity.class).putExtra("shop_id", titleItem != null ? titleItem.member_id : timeTitleItem(adapter).member_id));
                        }
                    });
                }
            });
        }
    }

    //相关组合
    public static class ComboItem extends AppRecyclerAdapter.Item implements Serializable {
        /**
         * A combo group: combo_id plus the item rows shown in the nested horizontal strip. The
         * whole object is passed to ComboActivity under the key "ComboItem".
         */
        public String combo_id;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

    public static class ComboView extends ViewHolder<ComboItem> {

        @BoundView(R.id.good_details_combo)
        private View combo;
        @BoundView(R.id.good_details_combo_recycler_view)
        private RecyclerView recyclerView;
        private GoodDetailsComboAdapter goodDetailsComboAdapter;

        public ComboView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The nested adapter and its horizontal layout manager are set up once per holder
            // here, so load only has to swap the list. The field is assigned inside setAdapter's
            // argument, so it is already set when the next line asks it for the layout manager.
            try {
                recyclerView.setAdapter(goodDetailsComboAdapter = new GoodDetailsComboAdapter(context));
                recyclerView.setLayoutManager(goodDetailsComboAdapter.horizontalLayoutManager(context));
            } catch (Exception e) {

            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_combo;
        }

        @Override
        public void load(int position, final ComboItem comboItem) {
            combo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ComboActivity gets the title row under the key "TitleItem" whichever class
                    // it is: a TitleItem when one is found, otherwise the TimeTitleItem from a
                    // second lookup.
                    adapter.getItem(new GetItemCallBack<TitleItem>(0) {
                        @Override
                        public void onItem(TitleItem item) {
                            if (item == null) {
                                // no plain title item, fall back to the time-limited one
                                adapter.getItem(new GetItemCallBack<TimeTitleItem>(0) {
                                    @Override
                                    public void onItem(TimeTitleItem item) {
                                        context.startActivity(new Intent(context, ComboActivity.class)
                                                .putExtra("TitleItem", item)
                                                .putExtra("ComboItem", comboItem));
                                    }
                                });
                            } else {
                                context.startActivity(new Intent(context, ComboActivity.class)
                                        .putExtra("TitleItem", item)
                                        .putExtra("ComboItem", comboItem));
                            }
                        }
                    });
                }
            });
            // The strip's data is replaced on every load, so a holder bound to a new combo shows
            // that combo's items.
            goodDetailsComboAdapter.setList(comboItem.list);
        }
    }

    //商品、商品介绍、商品参数 按钮
    public static class InfoTabItem extends AppRecyclerAdapter.Item {
    }

    public static class InfoTabView extends ViewHolder<InfoTabItem> {
        @BoundView(R.id.good_details_tab)
        private GoodDetailsTabView goodDetailsTabView;

        public InfoTabView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_info_tab;
        }

        @Override
        public void load(int position, InfoTabItem infoTabItem) {
            goodDetailsTabView.setOnTabCallBack(new GoodDetailsTabView.OnTabCallBack() {
                // The cast is done when the callback object is created on each load. Each of the
                // three tabs then calls the matching abstract hook, leaving the page's reaction to
                // the subclass.
                GoodDetailsAdapter goodDetailsAdapter = (GoodDetailsAdapter) adapter;

                @Override
                public void onIntroduce() {
                    goodDetailsAdapter.onIntroduce();
                }


                @Override
                public void onParameter() {
                    goodDetailsAdapter.onParameter();
                }

                @Override
                public void onRecommend() {
                    goodDetailsAdapter.onRecommend();
                }
            });
        }
    }

    //商品介绍
    public static class IntroduceItem extends AppRecyclerAdapter.Item {

        /**
         * Address of the introduction page, loaded into the row's web view on every load.
         */
        public String url;
    }

    public static class IntroduceView extends ViewHolder<IntroduceItem> {

        @BoundView(R.id.good_details_introduce_web_view)
        private CacheWebView webView;
        @BoundView(R.id.good_details_introduce_progress)
        private View progress;

        public IntroduceView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_introduce;
        }

        @Override
        public void load(int position, IntroduceItem introduceItem) {
            // Setting a WebViewClient makes links tapped inside the page load in this WebView
            // instead of being handed to another app; the onPageFinished override itself does
            // nothing.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            // loadUrl runs on each load call, so binding this row again fetches the page again.
            webView.loadUrl(introduceItem.url);
        }
    }

    //商品参数
    public static class ParameterItem extends AppRecyclerAdapter.Item {
        /**
         * Address of the parameter page, handled by ParameterView just as IntroduceView handles
         * its url.
         */
        public String url;
    }

    public static class ParameterView extends ViewHolder<ParameterItem> {

        @BoundView(R.id.good_details_parameter_web_view)
        private CacheWebView webView;
        @BoundView(R.id.good_details_parameter_progress)
        private View progress;

        public ParameterView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_parameter;
        }

        @Override
        public void load(int position, ParameterItem parameterItem) {
            // Same setup as IntroduceView: the client keeps navigation inside this WebView, and
            // the page is fetched each time the row is bound.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            webView.loadUrl(parameterItem.url);
        }
    }
}
