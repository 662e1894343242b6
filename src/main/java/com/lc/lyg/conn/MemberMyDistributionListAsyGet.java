/*
 * Loads one page of the member's distribution list, filtered by level. Instead of parserData,
 * parser reads the whole response and records its message in TOAST. Only for code 200 does it
 * build a MemberDistributionListAsyGet.Info, which holds the three level values and a paged list
 * of DistributionLsitAdapter items. Any other code yields null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.DistributionLsitAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的分销列表
 */
@HttpFinish(true)
@HttpInlet("member_distribution/distribution_member_list")
public class MemberMyDistributionListAsyGet extends BaseAsyGet<MemberDistributionListAsyGet.Info> {
    public String page;
    public String level;
    /**
     * Read once at construction, right after super(asyCallBack) returns, so a later change to the
     * stored uid does not reach an existing instance.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberMyDistributionListAsyGet(AsyCallBack<MemberDistributionListAsyGet.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected MemberDistributionListAsyGet.Info parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        MemberDistributionListAsyGet.Info info = null;
        if (object.optInt("code") == 200) {
            info = new MemberDistributionListAsyGet.Info();
            // With code 200, the level and data objects are expected to be present. optJSONObject
            // returns null for a missing key, and the optString and optInt calls below would then
            // throw.
            JSONObject level = object.optJSONObject("level");

            MemberDistributionListAsyGet.Info.LevelBean levelBean = new MemberDistributionListAsyGet.Info.LevelBean();
            levelBean.one_level = level.optString("one_level");
            levelBean.two_level = level.optString("two_level");
            levelBean.three_level = level.optString("three_level");

            info.levelBean = levelBean;
            MemberDistributionListAsyGet.Info.DistributionBean distributionBean = new MemberDistributionListAsyGet.Info.DistributionBean();

            JSONObject data = object.optJSONObject("data");

            distributionBean.current_page = data.optInt("current_page");
            distributionBean.total = data.optInt("total");
            distributionBean.per_page = data.optInt("per_page");
            JSONArray arrayData = data.optJSONArray("data");
            // A missing inner data array leaves the list empty, while the page counters set above
            // are kept.
            if (arrayData != null) {
                for (int i = 0; i < arrayData.length(); i++) {
                    JSONObject itemdata = arrayData.optJSONObject(i);
                    DistributionLsitAdapter.DistributionItem item = new DistributionLsitAdapter.DistributionItem();

                    item.id = itemdata.optString("id");
                    item.brokerage = itemdata.optString("brokerage");
                    item.username = itemdata.optString("username");
                    // Avatar paths arrive relative, so the fixed host prefix is prepended; a
                    // missing avatar yields the bare prefix.
                    item.avatar = "http://shop.example/" + itemdata.optString("avatar");
                    item.nickname = itemdata.optString("nickname");
                    item.create_time = itemdata.optString("create_time");

                    distributionBean.list.add(item);
                }

            }
            info.distributionBean = distributionBean;

        }

        return info;
    }


}
