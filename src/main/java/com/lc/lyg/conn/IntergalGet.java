/*
 * Loads the points-mall page, checking for code 200 first. It reads the integral balance, the
 * address fields and a page of goods into Info. The address and the goods go into separate beans,
 * AddressBean and DateBean. The balance is stored both on Info and in AddressBean. A non-200
 * response returns null, with the server message left in TOAST.
 */
package com.lc.lyg.conn;

import android.text.TextUtils;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("integral_goods/integral_list")
public class IntergalGet extends BaseAsyGet<IntergalGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page;

    public IntergalGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        Info info = null;
        if (data.optInt("code") == 200) {
            info = new Info();
            Info.AddressBean stat=new Info.AddressBean();
            info.integral=data.optString("integral");
            // Copied into the address bean as well, so that bean carries the balance with it.
            stat.myIntergal=data.optString("integral");
            try {
                // When "address" is not an object, optJSONObject returns null and the next line
                // throws a NullPointerException, which is caught below.
                JSONObject jsonObject=data.optJSONObject("address");
                stat.name=jsonObject.optString("name");
                stat.phone=jsonObject.optString("phone");
                stat.address=jsonObject.optString("address");
                stat.area_info=jsonObject.optString("area_info");
            }catch (Exception e){
                // In that case the fields are set to "" only when the raw address value is empty;
                // otherwise they stay null.
                if(TextUtils.isEmpty(data.optString("address"))){
                    stat.name="";
                    stat.phone="";
                    stat.address="";
                    stat.area_info="";
                }
            }
            info.addressBean=stat;
            Info.DateBean dateBean=new Info.DateBean();
            // The goods page sits under a nested "data" object whose own "data" array holds the
            // items.
            JSONObject jsonObject=data.optJSONObject("data");
            dateBean.current_page = jsonObject.optInt("current_page");
            dateBean.per_page = jsonObject.optInt("per_page");
            dateBean.total = jsonObject.optInt("total");
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                JSONObject o = null;
                for (int i = 0; i < array.length(); i++) {
                    o = array.optJSONObject(i);
                    Info.DateBean.IntergalBean promotionItem = new Info.DateBean.IntergalBean();
                    promotionItem.title=o.optString("title");
                    promotionItem.id=o.optString("id");
                    // Only number is read as an int. picUrl is stored as given, without the host
                    // prefix the other requests add.
                    promotionItem.number=o.optInt("number");
                    promotionItem.picUrl=o.optString("picUrl");
                    promotionItem.price=o.optString("price");
                    dateBean.list.add(promotionItem);
                }
            }
            info.dateBean=dateBean;
        }
        return info;
    }

    public static class Info {
        public String integral;
        public int code;
        public String message;
        public AddressBean addressBean;
        public DateBean dateBean;

        public static class AddressBean implements Serializable {
            public String myIntergal;
            public String name;
            public String phone;
            public String address;
            public String area_info;
        }

        public static class DateBean {
            public int total;
            public int per_page;
            public int current_page;
            public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

            /**
             * Serves as both a recycler item and a Serializable value.
             */
            public static class IntergalBean extends AppRecyclerAdapter.Item implements Serializable{
                public int number;
                public String id;
                public String title;
                public String picUrl;
                public String price;
            }
        }
    }
}
