package br.com.obberel.motoboy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Random;

/**
 * The local backend (stubs/server) over its REST API with the master key: makes the data a test
 * starts from, and reads what the app left there.
 */
final class Backend {

    static final String URL = "http://127.0.0.1:1337/parse/";
    private static final Random RANDOM = new Random();

    private Backend() {
    }

    static JSONObject request(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "motoboy-app-id");
        c.setRequestProperty("X-Parse-Master-Key", "motoboy-master-key");
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("UTF-8");
        if (status >= 400) {
            throw new IllegalStateException(method + " " + path + ": " + status + " " + text);
        }
        return new JSONObject(text);
    }

    /** Creates an object and returns its id. Values are REST JSON (pointer, geo and date below). */
    static String create(String className, Object... keysAndValues) throws Exception {
        String path = className.equals("_User") ? "users" : "classes/" + className;
        return request("POST", path, fields(keysAndValues)).getString("objectId");
    }

    static void update(String className, String id, Object... keysAndValues) throws Exception {
        String path = className.equals("_User") ? "users/" : "classes/" + className + "/";
        request("PUT", path + id, fields(keysAndValues));
    }

    static JSONObject get(String className, String id) throws Exception {
        return request("GET", "classes/" + className + "/" + id, null);
    }

    /** The objects of a class that match a REST "where" of keys and values. */
    static JSONArray find(String className, Object... keysAndValues) throws Exception {
        String where = URLEncoder.encode(fields(keysAndValues).toString(), "UTF-8");
        return request("GET", "classes/" + className + "?where=" + where, null).getJSONArray("results");
    }

    static JSONObject fields(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static JSONObject pointer(String className, String id) throws Exception {
        return fields("__type", "Pointer", "className", className, "objectId", id);
    }

    static JSONArray pointers(String className, String... ids) throws Exception {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            a.put(pointer(className, id));
        }
        return a;
    }

    static JSONObject geo(double latitude, double longitude) throws Exception {
        return fields("__type", "GeoPoint", "latitude", latitude, "longitude", longitude);
    }

    static JSONObject date(long millisFromNow) throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return fields("__type", "Date", "iso", f.format(new Date(System.currentTimeMillis() + millisFromNow)));
    }

    /** Digits no other test's user has, for a username or phone. */
    static String uniqueDigits() {
        return "119" + (10000000 + RANDOM.nextInt(89999999));
    }

    /** A place on the map far from every other test's, so nearby-order queries see only this test's orders. */
    static double[] uniquePlace() {
        return new double[]{-50 + RANDOM.nextDouble() * 100, -170 + RANDOM.nextDouble() * 340};
    }
}
