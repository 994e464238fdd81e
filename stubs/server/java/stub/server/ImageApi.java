package stub.server;

import java.util.Base64;
import java.util.Map;

/**
 * Stand-in for the backend's picture upload (Home/Image/index): stores the Base64 picture and
 * answers the path under which a GET serves it back.
 */
final class ImageApi {

    static void install(StubServer s) {
        s.route("Home/Image/index", ImageApi::upload);
    }

    /** name, image (Base64), type：保存图片，data 为图片路径 */
    private static Object upload(Map<String, String> form, Store store) {
        String image = form.get("image");
        if (image == null || image.isEmpty()) {
            return Reply.fail("没有图片");
        }
        byte[] bytes = Base64.getMimeDecoder().decode(image);
        String type = form.get("type");
        String ext = type != null && type.startsWith("image/") ? type.substring(6) : "png";
        return Reply.ok("上传成功", store.putImage(bytes, ext));
    }
}
