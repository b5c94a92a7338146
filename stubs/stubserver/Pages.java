// Stand-in for the backend's web side: uploaded files, placeholder product images, and the simple
// HTML pages the app opens in its WebView (agreement, privacy, rules, customer service, payment).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.StubServer.LOCK;
import static stubserver.StubServer.db;
import static stubserver.StubServer.send;
import static stubserver.Store.*;

final class Pages {
    private Pages() {
    }

    static void get(HttpExchange ex, String path, String base) throws IOException {
        if (path.matches("/files/\\d+\\.[a-z0-9]{1,5}")) {
            Path f = db.filesDir.resolve(path.substring(7));
            if (Files.exists(f)) {
                send(ex, 200, type(path), Files.readAllBytes(f));
                return;
            }
        } else if (path.matches("/static/[\\w-]+\\.png")) {
            send(ex, 200, "image/png", png(path.hashCode()));
            return;
        } else if (path.startsWith("/h5/") || path.startsWith("/mlmhh5/")) {
            html(ex, h5());
            return;
        } else if (path.equalsIgnoreCase("/Web/im.aspx")) {
            StringBuilder sb = new StringBuilder("<h3>客服</h3>");
            synchronized (LOCK) {
                for (JsonObject p : list(db.d.getAsJsonArray("servicePhones"))) {
                    sb.append("<p>").append(esc(s(p, "name"))).append("：").append(esc(s(p, "phonenumber"))).append("</p>");
                }
            }
            html(ex, sb.toString());
            return;
        } else if (path.equals("/pay")) {
            html(ex, "<h3>支付</h3><p>测试服务器不接入第三方支付，订单保持未支付状态。</p>");
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** One page for all H5 links; the part after "#/" (userAgreement, privacyPolicy, rule, register) picks the section. */
    private static String h5() {
        StringBuilder sb = new StringBuilder();
        synchronized (LOCK) {
            JsonArray agreements = db.arr("agreements");
            for (JsonObject a : list(agreements)) {
                String id = "0".equals(s(a, "type")) ? "userAgreement" : "privacyPolicy";
                sb.append("<section id=\"").append(id).append("\"><h3>").append(esc(s(a, "title"))).append("</h3>")
                        .append(s(a, "content")).append("</section>");
            }
            sb.append("<section id=\"rule\"><h3>规则说明</h3>").append(s(db.d, "rule")).append("</section>");
        }
        sb.append("<section id=\"register\"><h3>注册</h3><p>请在应用内用手机号注册。</p></section>")
                .append("<script>var k=(location.hash||'').replace(/^#\\/?/,'').split('?')[0];")
                .append("var ss=document.getElementsByTagName('section');for(var i=0;i<ss.length;i++)")
                .append("if(k&&ss[i].id!==k)ss[i].style.display='none';</script>");
        return sb.toString();
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head><body>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
                return "image/" + ext;
            case "mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    /** A 64×64 single-colour PNG (colour from the name), standing in for product pictures. */
    private static byte[] png(int seed) throws IOException {
        int w = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < w; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(0x60 + (seed & 0x7f));
                    z.write(0x60 + ((seed >> 8) & 0x7f));
                    z.write(0x60 + ((seed >> 16) & 0x7f));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
