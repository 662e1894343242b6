package com.fenrilio.helper.view.line;

import java.io.Serializable;

/** Entry of a RadioLineView; isSelect is its selection state. */
public class LineEntity implements Serializable {
    public boolean isSelect;
}
