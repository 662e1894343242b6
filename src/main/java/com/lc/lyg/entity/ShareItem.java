/*
 * Lists share targets, each pairing a display label with a mipmap icon resource id that is fixed
 * when the enum loads. The fields are public and non-final, so they could be reassigned at
 * runtime.
 */
package com.lc.lyg.entity;

import com.lc.lyg.R;

import java.util.ArrayList;
import java.util.List;

public enum ShareItem {
    WXHY("微信好友",R.mipmap.share_wx_friend),
    WXPYQ("微信朋友圈",R.mipmap.share_wx_circle),
    XLWB("新浪微博",R.mipmap.share_sina_microblog),
    QQHY("QQ好友",R.mipmap.share_qq_friend),
    QQKJ("QQ空间",R.mipmap.share_qq_zone),
    HZLJ("复制链接",R.mipmap.share_copy_connect);

    public String name;
    public int imageId;

    ShareItem(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    /**
     * Builds a new mutable list on every call that holds only three of the six constants, in the
     * order WXHY, WXPYQ, HZLJ. Callers can change the result without affecting the enum.
     */
    public static List<ShareItem> GetList(){
        List<ShareItem> list=new ArrayList<>();
        list.add(WXHY);
        list.add(WXPYQ);
        list.add(HZLJ);
        return list;
    }
}
