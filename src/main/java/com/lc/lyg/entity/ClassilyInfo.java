/*
 * Holds category data: a list of groups, each group carrying its own child entries with the same
 * title, id, picUrl and parenTid fields, plus one ad record. Both lists start empty, so callers
 * can add entries without null checks.
 */
package com.lc.lyg.entity;

import java.util.ArrayList;
import java.util.List;

public class ClassilyInfo {

    public List<ClassilyGroup> list = new ArrayList<>();
    public Adver adver = new Adver();
    /**
     * Adver is a non-static inner class, so each instance needs an enclosing ClassilyInfo; the
     * field initializer above supplies it.
     */
    public class Adver {
        public String skip_type;
        public String linkUrl;
        public String ad_img;
    }
    public static class Classily {
        public String title;
        public String id;
        public String picUrl;
        public String parenTid;
    }
    
    public static class ClassilyGroup {
        public List<Classily> list = new ArrayList<>();
        public String title;
        public String id;
        public String picUrl;
        public String parenTid;
    }
     
}
