package server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/** Routes of one area of the replacement server: 网页桥接、分享、扫码. */
class WebRoutes {

    static void register(Map<String, Server.Route> routes) {
        // 我的二维码图片（网页“保存二维码”时 app 下载它；app 要求地址里有 member）
        routes.put("member/codePic", WebRoutes::codePic);
    }

    /**
     * The user's code picture: a 12x12 grid whose cells are the bits of "houe:uid" (dark = 1),
     * framed by a light border, as a PNG. An unknown user has none (an error answer).
     */
    private static byte[] codePic(Server.Req r) throws IOException {
        JsonObject u = Server.find("users", "uid", r.get("uid"));
        if (u == null) {
            throw new FileNotFoundException("no code picture for uid " + r.get("uid"));
        }
        byte[] text = ("houe:" + Server.str(u, "uid")).getBytes("UTF-8");
        int cell = 8;
        int size = 14 * cell;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                int cx = x / cell - 1;
                int cy = y / cell - 1;
                int bit = cy * 12 + cx;
                boolean dark = cx >= 0 && cx < 12 && cy >= 0 && cy < 12 && bit / 8 < text.length
                        && (text[bit / 8] >> (7 - bit % 8) & 1) == 1;
                img.setRGB(x, y, dark ? 0x202020 : 0xFAFAFA);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
