package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Stand-in for one PHP action of the app's backend: computes a reply from the posted form and the store.
 * A String reply is sent as it is, anything else as Gson JSON.
 */
public interface Api {
    Object handle(Map<String, String> form, Store store) throws Exception;

    /** 表单里 data 字段的 JSON 对象（没有时为空对象） */
    static JsonObject data(Map<String, String> form) {
        String d = form.get("data");
        return d == null || d.isEmpty() ? new JsonObject() : JsonParser.parseString(d).getAsJsonObject();
    }

    /** 对象中某个键的字符串值，没有或为 null 时返回 null */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}
