/*
 * Form-style POST base that only adds the server annotation shared with the other request bases;
 * parsing is left to AsyPostForm.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPostForm;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("http://shop.example/index.php/interfaces/")
public class BaseAsyPostForm<T> extends AsyPostForm<T> {

    public BaseAsyPostForm(AsyCallBack<T> back) {
        super(back);
    }
}
