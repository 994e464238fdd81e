package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the PHP backend's database: named collections of JSON objects loaded from
 * /stub-data.json (all scalar values are strings), uploaded images, and the SMS auth codes.
 */
public class Store {
    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** 手机号 → 验证码（真实服务器以短信发送） */
    public final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private int imageCount;

    public Store() {
        reset();
    }

    /** 重新载入数据文件，清空上传的图片和验证码 */
    public synchronized void reset() {
        collections.clear();
        images.clear();
        authCodes.clear();
        imageCount = 0;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                List<JsonObject> list = all(e.getKey());
                for (JsonElement o : e.getValue().getAsJsonArray()) {
                    list.add(o.getAsJsonObject());
                    String photo = Api.str(o.getAsJsonObject(), "photo");
                    if (photo != null && photo.startsWith("/")) {
                        images.put(photo, png(photo.hashCode()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load /stub-data.json", e);
        }
    }

    /** 测试线程读库时服务线程可能正在改它：集合用写时复制的列表，遍历不会遇到并发修改 */
    public List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new CopyOnWriteArrayList<>());
    }

    public JsonObject find(String collection, String key, String value) {
        List<JsonObject> found = where(collection, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<JsonObject> where(String collection, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : all(collection)) {
            if (value != null && value.equals(Api.str(o, key))) {
                found.add(o);
            }
        }
        return found;
    }

    /** 加入一条记录；没有 id 时取当前最大数字 id 加一 */
    public synchronized JsonObject add(String collection, JsonObject o) {
        List<JsonObject> list = all(collection);
        if (!o.has("id")) {
            int max = 0;
            for (JsonObject x : list) {
                try {
                    max = Math.max(max, Integer.parseInt(Api.str(x, "id")));
                } catch (NumberFormatException ignored) {
                    // 非数字的 id 不参与编号
                }
            }
            o.addProperty("id", String.valueOf(max + 1));
        }
        list.add(o);
        return o;
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 保存上传的图片，返回它的访问路径 */
    public synchronized String putImage(byte[] bytes, String ext) {
        String path = "/Uploads/" + (++imageCount) + "." + ext;
        images.put(path, bytes);
        return path;
    }

    public byte[] image(String path) {
        return images.get(path);
    }

    /** 数据文件中头像路径对应的 8x8 纯色 PNG */
    private static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, rgb | 0x404040);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
