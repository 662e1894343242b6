/*
 * A run has three steps. run snapshots the fields with params, opens the dialog and calls onStart,
 * then load runs off the main thread and deliver runs when it completes. load gets the text from
 * send, which encrypts values, builds the URL or body and can serve a cached GET answer when the
 * connection fails; it then calls parser under the object's lock. deliver closes the dialog, may
 * stop for a gone Activity, and reports success or failure.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.content.Context;

import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpEncoder;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpNull;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.http.note.HttpTimeout;
import com.fenrilio.helper.secret.SecretAESDESede;
import com.fenrilio.helper.util.UtilAsyHandler;
import com.fenrilio.helper.view.asy.AsyViewLayout;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common part of AsyGet, AsyPost and AsyPostForm. execute() reads the public instance fields of the
 * app's request class (name = field name, value = String.valueOf; File / List of File as file parts
 * named by the field / fieldKey) and sends them to @HttpServer + @HttpInlet on a background thread,
 * where parser() reads the answer; the AsyCallBack then runs on the main thread. isShow (default
 * true) shows the shared Http dialog until the answer; type (default 0) and o (default null) are
 * handed back to the callbacks. The request's Context also drives its AsyViewLayout, if any.
 */
public abstract class AsyHttp<T> {

    /**
     * GET puts the form in the query string and POST puts it in a urlencoded body; FORM builds no
     * urlencoded form and writes multipart parts instead.
     */
    static final int GET = 0, POST = 1, FORM = 2;
    private static final Map<String, String> CACHE = Collections.synchronizedMap(new HashMap<String, String>());

    /** The server message of the run: parser() sets it, it is cleared before each parse. */
    protected String TOAST;
    /** Cipher of the values when the class has @HttpSecret. */
    protected SecretAESDESede SECRET_REQUEST;

    private final AsyCallBack<T> callBack;
    private final int method;

    AsyHttp(AsyCallBack<T> callBack, int method) {
        this.callBack = callBack;
        this.method = method;
    }

    /** Reads the answer on the background thread; null means failure. */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    /** Part name of element index of a List of File field. */
    protected String fieldKey(String fieldName, int index) {
        return fieldName + "[" + index + "]";
    }

    public void execute(Context context) {
        run(context, true, 0, null);
    }

    public void execute(Context context, boolean isShow) {
        run(context, isShow, 0, null);
    }

    public void execute(Context context, boolean isShow, int type) {
        run(context, isShow, type, null);
    }

    public void execute(Context context, boolean isShow, Object o) {
        run(context, isShow, 0, o);
    }

    public void execute(Context context, int type) {
        run(context, true, type, null);
    }

    public void execute(Context context, int type, boolean isShow) {
        run(context, isShow, type, null);
    }

    public void execute(Context context, Object o) {
        run(context, true, 0, o);
    }

    private void run(final Context context, final boolean isShow, final int type, final Object o) {
        // Fields are read now, on the calling thread, so changes made after execute do not affect
        // this run; retry reads them again.
        final List<Object[]> params = params();
        // Reruns with the same arguments; it reaches the AsyViewLayout only after a network
        // failure.
        final Runnable retry = () -> run(context, isShow, type, o);
        if (isShow) Http.getInstance().show(context);
        AsyViewLayout.asyStart(context, this);
        try {
            callBack.onStart(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new UtilAsyHandler<Result<T>>() {
            @Override
            protected Result<T> doHandler() {
                return load(params);
            }

            @Override
            protected void doComplete(Result<T> result) {
                deliver(context, isShow, type, o, result, retry);
            }
        };
    }

    /** The fields' values now, as {name, String or File}. */
    private List<Object[]> params() {
        HttpNull sendNull = note(HttpNull.class);
        List<Object[]> params = new ArrayList<>();
        try {
            // The walk starts at the app's class and stops at the first class in this package, so
            // only the app's own subclasses are scanned.
            for (Class<?> c = getClass(); !c.getName().startsWith("com.fenrilio.helper.http."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isPublic(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value instanceof List) {
                        List<?> list = (List<?>) value;
                        // A List field sends one entry per element named by fieldKey, so images =
                        // [a, b] gives images[0] and images[1]; an empty list sends nothing.
                        for (int i = 0; i < list.size(); i++) params.add(param(fieldKey(field.getName(), i), list.get(i)));
                    } else if (value != null) {
                        params.add(param(field.getName(), value));
                    } else if ((sendNull == null || sendNull.value()) && field.getType() != File.class) {
                        params.add(new Object[]{field.getName(), ""});
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static Object[] param(String name, Object value) {
        // Other values become text through String.valueOf, so 5 is sent as "5" and true as "true".
        return new Object[]{name, value instanceof File ? value : String.valueOf(value)};
    }

    private Result<T> load(List<Object[]> params) {
        Result<T> result = new Result<>();
        JSONObject json;
        try {
            // A failed send, or an answer that is not a JSON object, counts as a network failure,
            // and that is what enables retry.
            json = new JSONObject(send(params));
        } catch (Exception e) {
            e.printStackTrace();
            result.networkFailed = true;
            return result;
        }
        // TOAST is an instance field, so the lock keeps two overlapping runs of one object from
        // mixing their messages.
        synchronized (this) {
            // Cleared so that a message from an earlier run is not reported for this one.
            TOAST = null;
            try {
                // A parser exception leaves value null; it is delivered as onFail without
                // networkFailed, so no retry is offered.
                result.value = parser(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.toast = TOAST;
        }
        return result;
    }

    private String send(List<Object[]> params) throws Exception {
        HttpSecret secret = note(HttpSecret.class);
        // Encryption needs both the annotation and SECRET_REQUEST. File values are not encrypted,
        // and names are encrypted only when all() is true.
        if (secret != null && SECRET_REQUEST != null) {
            for (Object[] param : params) {
                if (!(param[1] instanceof String)) continue;
                param[1] = SECRET_REQUEST.encrypt((String) param[1]);
                if (secret.all()) param[0] = SECRET_REQUEST.encrypt((String) param[0]);
            }
        }
        // If either @HttpServer or @HttpInlet is missing, note returns null and this line throws;
        // load reports that as a network failure.
        String url = note(HttpServer.class).value() + note(HttpInlet.class).value();
        String form = method == FORM ? null : form(params);
        // Joins with ? or & depending on whether the URL already has a query: ".../list?x=1" plus
        // "p=2" becomes ".../list?x=1&p=2".
        if (method == GET && !form.isEmpty()) url += (url.indexOf('?') < 0 ? "?" : "&") + form;
        HttpCache cache = method == GET ? note(HttpCache.class) : null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            HttpTimeout timeout = note(HttpTimeout.class);
            connection.setConnectTimeout(15000);
            // The read timeout is at least 30 s, and write() in seconds can only raise it:
            // write()=60 gives 60000 ms, while write()=10 stays at 30000.
            connection.setReadTimeout(timeout == null ? 30000 : (int) Math.max(30000, timeout.write() * 1000));
            if (cache != null) connection.setRequestProperty("Cache-Control", cache.name());
            if (method != GET) {
                // The nanoTime suffix makes it unlikely that the boundary string appears inside a
                // part.
                String boundary = "AsyHttp" + System.nanoTime();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", method == POST
                        ? "application/x-www-form-urlencoded; charset=UTF-8" : "multipart/form-data; boundary=" + boundary);
                OutputStream out = connection.getOutputStream();
                try {
                    if (method == POST) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    } else {
                        multipart(out, params, boundary);
                    }
                } catch (IOException e) {
                    // On a write error the connection is dropped and the exception rethrown to the
                    // outer catch, where a GET cache could answer.
                    connection.disconnect();
                    throw e;
                } finally {
                    out.close();
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(connection.getInputStream(), body);
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            // The key is the final URL after encryption and encoding, so a cached answer is found
            // again only for identical parameters.
            if (cache != null) CACHE.put(url, text);
            return text;
        } catch (IOException e) {
            // Only a GET class with @HttpCache reaches the cache here; any other IOException is
            // rethrown.
            String text = cache == null ? null : CACHE.get(url);
            if (text == null) throw e;
            return text;
        }
    }

    private String form(List<Object[]> params) throws Exception {
        HttpEncoder encoder = note(HttpEncoder.class);
        // Encoding is on unless @HttpEncoder(false) is present; without it, an & or = inside a
        // value is sent as is and splits the pair.
        boolean encode = encoder == null || encoder.value();
        StringBuilder form = new StringBuilder();
        for (Object[] param : params) {
            // File values are skipped, so GET and POST bodies carry text fields only.
            if (!(param[1] instanceof String)) continue;
            if (form.length() > 0) form.append('&');
            form.append(encode ? URLEncoder.encode((String) param[0], "UTF-8") : param[0]).append('=')
                    .append(encode ? URLEncoder.encode((String) param[1], "UTF-8") : param[1]);
        }
        return form.toString();
    }

    private static void multipart(OutputStream out, List<Object[]> params, String boundary) throws IOException {
        for (Object[] param : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(param[0]).append('"');
            if (param[1] instanceof File) {
                // The content type is guessed from the file extension; an unknown extension falls
                // back to application/octet-stream.
                String name = ((File) param[1]).getName(), type = URLConnection.guessContentTypeFromName(name);
                head.append("; filename=\"").append(name).append("\"\r\nContent-Type: ")
                        .append(type == null ? "application/octet-stream" : type);
            }
            out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (param[1] instanceof File) {
                copy(new FileInputStream((File) param[1]), out);
            } else {
                out.write(((String) param[1]).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter carries the trailing -- that ends the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            // The input is closed even when a write fails, which also closes each file stream
            // opened in multipart.
            in.close();
        }
    }

    private void deliver(Context context, boolean isShow, int type, Object o, Result<T> result, Runnable retry) {
        // The dialog is closed before the HttpFinish check, so it closes even when the callbacks
        // are skipped.
        if (isShow) Http.getInstance().dismiss();
        HttpFinish finish = note(HttpFinish.class);
        // With @HttpFinish(true) and a finishing or destroyed Activity, no callback runs, onEnd
        // included.
        if (finish != null && finish.value() && context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
        // A retry action is passed only after a network failure; a null or failed parse passes
        // null.
        AsyViewLayout.asyEnd(context, this, result.value != null, result.networkFailed ? retry : null);
        try {
            if (result.value != null) {
                callBack.onSuccess(result.toast, type, o, result.value);
            } else {
                callBack.onFail(result.toast, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onEnd has its own try, so it still runs when onSuccess or onFail throws.
        try {
            callBack.onEnd(result.toast, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private <A extends Annotation> A note(Class<A> type) {
        return getClass().getAnnotation(type);
    }

    /**
     * Carries one run's outcome to deliver; a null value with networkFailed false means the parser
     * returned null or threw.
     */
    private static class Result<T> {
        T value;
        String toast;
        boolean networkFailed;
    }
}
