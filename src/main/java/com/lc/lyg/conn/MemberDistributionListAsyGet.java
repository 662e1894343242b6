package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.DistributionLsitAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//分销详情列表
@HttpInlet("member_distribution/distribution_member")
public class MemberDistributionListAsyGet extends BaseAsyGet<MemberDistributionListAsyGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String type;
    public String page;
    public String level;

    public MemberDistributionListAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            Info info = new Info();
            JSONObject object = t.optJSONObject("level");
            Info.LevelBean levelBean = new Info.LevelBean();
            levelBean.one_level = object.optString("one_level");
            levelBean.two_level = object.optString("two_level");
            levelBean.three_level = object.optString("three_level");
            info.levelBean = levelBean;

            Info.DistributionBean distributionBean = new Info.DistributionBean();
            JSONObject dataObject = t.optJSONObject("data");
            distributionBean.current_page = dataObject.optInt("current_page");
            distributionBean.total = dataObject.optInt("total");
            distributionBean.per_page = dataObject.optInt("per_page");

            JSONArray array = dataObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.optJSONObject(i);
                    DistributionLsitAdapter.DistributionItem item = new DistributionLsitAdapter.DistributionItem();
                    item.id = object1.optString("id");
                    item.brokerage = object1.optString("brokerage");
                    item.username = object1.optString("username");
                    item.avatar = "http://shop.example/" + object1.optString("avatar");
                    item.nickname = object1.optString("nickname");
                    item.create_time = object1.optString("create_time");
                    item.type = type;
                    distributionBean.list.add(item);
                }
            }

            info.distributionBean = distributionBean;
            return info;
        }

        return null;
    }

    /**
     * code	int	是	状态
     * message	int	是	消息
     * data	array	是	数据列表
     * <p>
     * current_page	int	是	当前页
     * prev_page_url	string	是	上一页链接
     * from	int	是	当前页开始条数
     * last_page	int	是	总页数
     * next_page_url	string	是	下一页链接
     * per_page	int	是	每页条数
     * to	int	是	当前页结束条数
     * total	int	是	总条数
     * data
     * id	int	是	ID
     * brokerage	string	是	佣金
     * username	int	是	用户名
     * addtype	string	是	添加类型：1后台添加 2会员自选添加 3会员邀请码填写 4注册成功手机号填写
     * avatar	string	是	头像
     * nickname	string	是	昵称
     * create_time	string	是	创建日期
     * level	int	是	账号层级：1一级 2二级 3三级
     */
    public static class Info {
        public DistributionBean distributionBean;
        public LevelBean levelBean;

        public static class DistributionBean {
            public int current_page;
            public int total;
            public int per_page;
            public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        }

        public static class LevelBean {
            public String one_level;
            public String two_level;
            public String three_level;
        }
    }
}
