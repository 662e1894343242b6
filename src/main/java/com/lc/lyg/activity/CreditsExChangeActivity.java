/*
 * Confirms exchanging points for one goods item. It reads the user's address and points record and
 * the chosen item from the launching Intent, then fills the goods card and either an address card
 * or a no-address prompt. The user can change the address through AddressSelectionActivity.
 * Tapping exchange compares points with price, builds an IntegralConversionAsyPost from the
 * address card and the item, and sends it only if name, phone, area and address are all non-empty.
 * On a 200 reply it notifies the IntegraActivity callback and closes. addressBena is the one
 * mutable copy of the delivery address: selection writes it and the exchange reads it.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ManageAddressAdapter;
import com.lc.lyg.conn.IntegralConversionAsyPost;
import com.lc.lyg.conn.IntergalGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class CreditsExChangeActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.creditsexchange_myintrrgal)
    private TextView myintrrgal;
    @BoundView(R.id.creditsexchange_consumeintrrgal)
    private TextView consumeintrrgal;
    @BoundView(isClick = true, value = R.id.creditsexchange_exchange)
    private ViewGroup exchange;
    @BoundView(R.id.creditsexchange_gooddetails)
    private ViewGroup gooddetails;
    @BoundView(isClick = true, value = R.id.creditsexchange_address)
    private ViewGroup address;
    @BoundView(isClick = true, value = R.id.creditsexchange_noaddress)
    private ViewGroup noaddress;
    private IntergalGet.Info.AddressBean addressBena;
    private IntergalGet.Info.DateBean.IntergalBean intergalBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_credits_ex_change);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("兑换商品");
        // Both extras are dereferenced at once, so the launcher has to supply AddressBena and
        // IntergalBean.
        addressBena = (IntergalGet.Info.AddressBean) getIntent().getSerializableExtra("AddressBena");
        myintrrgal.setText(addressBena.myIntergal);
        intergalBean = (IntergalGet.Info.DateBean.IntergalBean) getIntent().getSerializableExtra("IntergalBean");
        consumeintrrgal.setText("消耗积分:" + intergalBean.price);
        // picUrl is appended to the mall's base address before it is loaded into the goods image.
        GlideLoader.getInstance().get(context, "http://mall.example/" + intergalBean.picUrl, (ImageView) gooddetails.getChildAt(0));
        ((TextView) gooddetails.getChildAt(1)).setText(intergalBean.title);
        ((TextView) gooddetails.getChildAt(2)).setText("积分:" + intergalBean.price);
        // An empty or null address shows the no-address prompt; otherwise the card shows name,
        // phone, and area followed by the street.
        if (TextUtils.isEmpty(addressBena.address)) {
            noaddress.setVisibility(View.VISIBLE);
            address.setVisibility(View.GONE);
        } else {
            noaddress.setVisibility(View.GONE);
            address.setVisibility(View.VISIBLE);
            ((TextView) ((ViewGroup) address.getChildAt(1)).getChildAt(0)).setText(addressBena.name);
            ((TextView) ((ViewGroup) address.getChildAt(1)).getChildAt(1)).setText(addressBena.phone);
            ((TextView) address.getChildAt(2)).setText(addressBena.area_info + addressBena.address);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The filled card and the empty prompt both open address selection with the same
            // callback.
            case R.id.creditsexchange_address:
            case R.id.creditsexchange_noaddress:
                AddressSelectionActivity.StartActivity(context, new AddressSelectionActivity.AddressCallBack() {
                    @Override
                    public void onAddress(ManageAddressAdapter.AreaItem selectItem, ManageAddressAdapter.AreaItem updateItem, ManageAddressAdapter.AreaItem deleteItem) {
                        // A picked address overwrites addressBena's fields as well as the card, so
                        // a later exchange sends it; a null selection only swaps in the prompt and
                        // leaves addressBena's values unchanged.
                        if (selectItem != null) {
                            noaddress.setVisibility(View.GONE);
                            address.setVisibility(View.VISIBLE);
                            ((TextView) ((ViewGroup) address.getChildAt(1)).getChildAt(0)).setText(addressBena.name = selectItem.name);
                            ((TextView) ((ViewGroup) address.getChildAt(1)).getChildAt(1)).setText(addressBena.phone = selectItem.phone);
                            ((TextView) address.getChildAt(2)).setText(addressBena.area_info = selectItem.area_info);
                            addressBena.address = selectItem.address;
                        } else {
                            noaddress.setVisibility(View.VISIBLE);
                            address.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.creditsexchange_exchange:
                // Points and price are strings parsed as doubles: 120 points against a price of
                // 100 passes, and 80 does not. Text that is not numeric makes parseDouble throw.
                if (Double.parseDouble(addressBena.myIntergal) >= Double.parseDouble(intergalBean.price)) {
                    IntegralConversionAsyPost integralConversionAsyPost = new IntegralConversionAsyPost(new AsyCallBack<IntegralConversionAsyPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, IntegralConversionAsyPost.Info info) throws Exception {
                            UtilToast.show(toast);
                            // The toast is shown for every reply, but only code 200 counts as
                            // done. The registered callback is cast to IntergalChangeCallBack, so
                            // IntegraActivity has to have registered one of that type.
                            if (info.code == 200) {
                                IntegraActivity.IntergalChangeCallBack callBakc = (IntegraActivity.IntergalChangeCallBack) getAppCallBack(IntegraActivity.class);
                                callBakc.integralCallBack();
                                finish();
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            // A failed call shows a fixed network message instead of the server's
                            // toast.
                            UtilToast.show("请检查网络连接");
                        }
                    });
                    // Name and phone are read back from the address card's TextViews, so they
                    // carry whatever the card currently shows; area_info comes from addressBena.
                    integralConversionAsyPost.name = ((TextView) ((ViewGroup) address.getChildAt(1)).getChildAt(0)).getText().toString().trim();
                    integralConversionAsyPost.phone = ((TextView) ((ViewGroup) address.getChildAt(1)).getChildAt(1)).getText().toString().trim();
                    integralConversionAsyPost.area_info = addressBena.area_info;
                    integralConversionAsyPost.address = addressBena.address;
                    integralConversionAsyPost.goods_id = intergalBean.id;
                    integralConversionAsyPost.title = intergalBean.title;
                    // Exactly one unit is requested per exchange.
                    integralConversionAsyPost.number = "1";
                    integralConversionAsyPost.picUrl = intergalBean.picUrl;
                    // The request is sent only when all four delivery fields are non-empty;
                    // otherwise the user is asked to add a recipient and address.
                    if (TextUtils.isEmpty(integralConversionAsyPost.name) || TextUtils.isEmpty(integralConversionAsyPost.phone) || TextUtils.isEmpty(integralConversionAsyPost.area_info) || TextUtils.isEmpty(integralConversionAsyPost.address)) {
                        UtilToast.show("请添加收货人和收货地址");
                    } else {
                        integralConversionAsyPost.execute(this);
                    }
                } else {
                    UtilToast.show("积分不足,无法兑换");
                }
                break;
        }
    }
}
