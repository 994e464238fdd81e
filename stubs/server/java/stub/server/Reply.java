package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Stand-in for the PHP backend's reply shape: {"status":1|0,"info":..,"data":..} with a numeric status.
 */
public final class Reply {
    private static final Gson GSON = new Gson();

    public static JsonObject ok(Object data) {
        return ok("成功", data);
    }

    public static JsonObject ok(String info, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("info", info);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }

    public static JsonObject fail(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("info", info);
        return o;
    }
}
