/*
 * Serializable holder for a titled group of goods attributes. Each entry is a LineEntity subclass
 * carrying one attribute string, and the list starts empty.
 */
package com.lc.lyg.entity;

import com.fenrilio.helper.view.line.LineEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodAttributeEntity implements Serializable {
    public String title;
    public List<Attribute> list = new ArrayList<>();

    public static class Attribute extends LineEntity implements Serializable {
        public String attribute;
    }
}
