// Stand-in for the app's gift server (the servlets under /Gift1/ and the pictures under /pic/):
// a small in-memory replacement on the JDK's HttpServer, loaded from stubs/server/seed.json.
package giftserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftServer {
    private static final String SEED = "stubs/server/seed.json";
    private static final String PIC_DIR = "stubs/server/pic";

    private final HttpServer server;
    private final String base;
    private final List<User> users;
    private final List<Gift> gifts;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    static class Seed {
        List<User> users;
        List<Gift> gifts;
    }

    static class User {
        int id;
        String username = "", password = "", email = "", gender = "", birthday = "", telphone = "";
        String occupation = "", headimage = "", collection = "", giftlist = "", address = "", lastsignin = "";
        int signindays, integral;
    }

    static class Gift {
        int id;
        String name = "", gifturl = "", giftsource = "", keyword = "", like = "", category = "";
        List<String> pics = new ArrayList<>(), detailPics = new ArrayList<>();
        double price, score;
    }

    private GiftServer(int port) throws IOException {
        Seed seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        users = seed.users;
        gifts = seed.gifts;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static GiftServer start(int port) {
        try {
            return new GiftServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            StringBuilder log = new StringBuilder(path);
            String sep = " ";
            for (Map.Entry<String, String> e : form.entrySet()) {
                log.append(sep).append(e.getKey()).append('=').append(e.getValue());
                sep = "&";
            }
            requests.add(log.toString());
            if (path.startsWith("/pic/")) {
                servePic(ex, path.substring("/pic/".length()));
                return;
            }
            JsonObject params;
            synchronized (this) {
                params = answer(path, form);
            }
            if (params == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject root = new JsonObject();
            root.add("params", params);
            send(ex, 200, "application/json; charset=utf-8", root.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> f) {
        switch (path) {
            case "/Gift1/QueryServlet":
                return query(f.get("category"));
            case "/Gift1/LoginServlet":
                return login(f.get("Telphone"), f.get("Password"), f.get("Type"));
            case "/Gift1/Getlikenumber":
                return like(f.get("userid"), f.get("giftid"), f.get("score"));
            case "/Gift1/GetgiftsbyIdServlet":
                return giftById(f.get("giftid"));
            case "/Gift1/CollectionServlet":
                return collect(f.get("userid"), f.get("giftid"), f.get("type"));
            case "/Gift1/GetcollectionServlet":
                return getCollection(f.get("userid"), f.get("type"));
            case "/Gift1/CompareServler":
                return compare(f.get("keyword"), f.get("type"));
            case "/Gift1/TopgiftServlet":
                return top();
            case "/Gift1/UpdateuserServlet":
                return updateUser(f);
            case "/Gift1/IntegralServlet":
                return integral(f.get("id"), f.get("date"), f.get("days"), f.get("integral"), f.get("type"));
            case "/Gift1/RecommendServlet":
                return recommend(f.get("userid"), f.get("type"));
            default:
                return null;
        }
    }

    private JsonObject query(String category) {
        List<Gift> found = new ArrayList<>();
        for (Gift g : gifts) {
            if (g.category.equals(category)) {
                found.add(g);
            }
        }
        return giftArray("Gifts", found);
    }

    private JsonObject login(String telphone, String password, String type) {
        User user = null;
        for (User u : users) {
            if (u.telphone.equals(telphone)) {
                user = u;
                break;
            }
        }
        if ("login".equals(type)) {
            if (user != null && user.password.equals(password)) {
                return result(user);
            }
        } else if ("register".equals(type) && user == null && telphone != null && !telphone.isEmpty()) {
            User u = new User();
            for (User other : users) {
                u.id = Math.max(u.id, other.id);
            }
            u.id++;
            u.telphone = telphone;
            u.password = password;
            users.add(u);
            return result(u);
        }
        JsonObject res = new JsonObject();
        res.addProperty("res", "fail");
        JsonObject params = new JsonObject();
        params.add("Result", res);
        return params;
    }

    private JsonObject result(User u) {
        JsonObject res = new JsonObject();
        res.addProperty("res", "success");
        res.addProperty("id", u.id);
        res.addProperty("username", u.username);
        res.addProperty("password", u.password);
        res.addProperty("email", u.email);
        res.addProperty("gender", u.gender);
        res.addProperty("birthday", u.birthday);
        res.addProperty("telphone", u.telphone);
        res.addProperty("occupation", u.occupation);
        res.addProperty("headimage", u.headimage);
        res.addProperty("collection", u.collection);
        res.addProperty("address", u.address);
        res.addProperty("signindays", u.signindays);
        res.addProperty("integral", u.integral);
        res.addProperty("lastsignin", u.lastsignin);
        JsonObject params = new JsonObject();
        params.add("Result", res);
        return params;
    }

    private JsonObject like(String userid, String giftid, String score) {
        User u = user(userid);
        Gift g = gift(giftid);
        JsonObject params = new JsonObject();
        float add;
        try {
            add = Float.parseFloat(score);
        } catch (RuntimeException e) {
            return params;
        }
        if (u == null || g == null) {
            return params;
        }
        JsonArray likes = new JsonArray();
        try {
            JsonElement parsed = JsonParser.parseString(g.like);
            if (parsed.isJsonArray()) {
                likes = parsed.getAsJsonArray();
            }
        } catch (RuntimeException e) {
            // an unreadable list counts as nobody
        }
        boolean repeat = false;
        for (JsonElement e : likes) {
            if (e.isJsonObject() && e.getAsJsonObject().has("user")
                    && String.valueOf(u.id).equals(e.getAsJsonObject().get("user").getAsString())) {
                repeat = true;
            }
        }
        if (!repeat) {
            JsonObject entry = new JsonObject();
            entry.addProperty("user", String.valueOf(u.id));
            likes.add(entry);
            g.like = likes.toString();
            g.score += add;
        }
        params.addProperty("likenumber", (int) g.score);
        params.addProperty("Result", repeat ? 0 : 1);
        return params;
    }

    private JsonObject giftById(String giftid) {
        Gift g = gift(giftid);
        JsonObject params = new JsonObject();
        if (g != null) {
            params.add("Gifts", toJson(g));
        }
        return params;
    }

    private JsonObject collect(String userid, String giftid, String type) {
        User u = user(userid);
        Gift g = gift(giftid);
        JsonObject params = new JsonObject();
        boolean giftlist = "giftadd".equals(type) || "giftdel".equals(type);
        boolean add = "add".equals(type) || "giftadd".equals(type);
        if (u == null || g == null || !(giftlist || "del".equals(type) || add)) {
            params.addProperty("Result", 0);
            return params;
        }
        List<String> ids = ids(giftlist ? u.giftlist : u.collection);
        String id = String.valueOf(g.id);
        ids.remove(id);
        if (add) {
            ids.add(id);
        }
        String list = String.join(",", ids);
        if (giftlist) {
            u.giftlist = list;
        } else {
            u.collection = list;
        }
        params.addProperty("Result", 1);
        params.addProperty(giftlist ? "giftslist" : "collection", list);
        return params;
    }

    private JsonObject getCollection(String userid, String type) {
        if (!"collection".equals(type) && !"giftslist".equals(type)) {
            return new JsonObject();
        }
        User u = user(userid);
        List<Gift> found = new ArrayList<>();
        if (u != null) {
            for (String id : ids("collection".equals(type) ? u.collection : u.giftlist)) {
                Gift g = gift(id);
                if (g != null) {
                    found.add(g);
                }
            }
        }
        return giftArray(type, found);
    }

    private JsonObject compare(String key, String type) {
        if (!"cmp".equals(type)) {
            return new JsonObject();
        }
        final Map<Gift, Integer> hits = new LinkedHashMap<>();
        if (key != null && !key.trim().isEmpty()) {
            key = key.trim();
            for (Gift g : gifts) {
                int n = g.name.contains(key) ? 1 : 0;
                for (String word : g.keyword.split(",")) {
                    word = word.trim();
                    if (!word.isEmpty() && (key.contains(word) || word.contains(key))) {
                        n++;
                    }
                }
                if (n > 0) {
                    hits.put(g, n);
                }
            }
        }
        List<Gift> found = new ArrayList<>(hits.keySet());
        found.sort(Comparator.comparing((Gift g) -> -hits.get(g)).thenComparing(g -> -g.score));
        return giftArray("Gifts", found);
    }

    private JsonObject top() {
        List<Gift> sorted = byScore(gifts);
        return giftArray("topgifts", sorted.subList(0, Math.min(10, sorted.size())));
    }

    private JsonObject updateUser(Map<String, String> f) {
        User u = user(f.get("id"));
        JsonObject params = new JsonObject();
        if (u == null) {
            params.addProperty("Result", 0);
            return params;
        }
        if (f.containsKey("username")) {
            u.username = f.get("username");
        }
        if (f.containsKey("gender")) {
            u.gender = f.get("gender");
        }
        if (f.containsKey("address")) {
            u.address = f.get("address");
        }
        if (f.containsKey("occupation")) {
            u.occupation = f.get("occupation");
        }
        if (f.containsKey("headimage")) {
            u.headimage = f.get("headimage");
        }
        if (f.containsKey("birthday")) {
            u.birthday = f.get("birthday");
        }
        params.addProperty("Result", 1);
        return params;
    }

    private JsonObject integral(String id, String date, String days, String integral, String type) {
        User u = user(id);
        JsonObject params = new JsonObject();
        try {
            if (u == null || !"add".equals(type) || date == null) {
                throw new IllegalArgumentException();
            }
            int d = Integer.parseInt(days.trim());
            int i = Integer.parseInt(integral.trim());
            u.lastsignin = date;
            u.signindays = d;
            u.integral = i;
            params.addProperty("Result", 1);
        } catch (RuntimeException e) {
            params.addProperty("Result", 0);
        }
        return params;
    }

    private JsonObject recommend(String userid, String type) {
        if ("random".equals(type)) {
            List<Gift> shuffled = new ArrayList<>(gifts);
            Collections.shuffle(shuffled);
            return giftArray("Gifts", shuffled.subList(0, Math.min(8, shuffled.size())));
        }
        if (!"recommend".equals(type)) {
            return new JsonObject();
        }
        User u = user(userid);
        List<Gift> found = new ArrayList<>();
        if (u != null) {
            Set<String> favoured = new HashSet<>();
            List<String> mine = ids(u.collection);
            mine.addAll(ids(u.giftlist));
            for (String id : mine) {
                Gift g = gift(id);
                if (g != null) {
                    favoured.add(g.category);
                }
            }
            List<Gift> rest = new ArrayList<>();
            for (Gift g : byScore(gifts)) {
                (favoured.contains(g.category) ? found : rest).add(g);
            }
            found.addAll(rest);
        }
        return giftArray("Gifts", found);
    }

    private List<Gift> byScore(List<Gift> list) {
        List<Gift> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Gift g) -> -g.score).thenComparing(g -> g.id));
        return sorted;
    }

    private JsonObject giftArray(String name, List<Gift> list) {
        JsonArray array = new JsonArray();
        for (Gift g : list) {
            array.add(toJson(g));
        }
        JsonObject params = new JsonObject();
        params.add(name, array);
        return params;
    }

    private JsonObject toJson(Gift g) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", g.id);
        o.addProperty("Name", g.name);
        o.addProperty("Gifturl", g.gifturl);
        o.addProperty("Picurl", pics("pics", "pic", g.pics));
        o.addProperty("Giftsource", g.giftsource);
        o.addProperty("Detail_pic", pics("detail_pics", "detail_pic", g.detailPics));
        o.addProperty("Gift_keyword", g.keyword);
        o.addProperty("Like", g.like);
        o.addProperty("Category", g.category);
        o.addProperty("Price", g.price);
        o.addProperty("Score", g.score);
        return o;
    }

    private String pics(String listName, String itemName, List<String> paths) {
        JsonArray array = new JsonArray();
        for (String p : paths) {
            JsonObject item = new JsonObject();
            item.addProperty(itemName, base + p);
            array.add(item);
        }
        JsonObject o = new JsonObject();
        o.add(listName, array);
        return o.toString();
    }

    private User user(String id) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        return null;
    }

    private Gift gift(String id) {
        for (Gift g : gifts) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }


    private void servePic(HttpExchange ex, String name) throws IOException {
        Path root = Paths.get(PIC_DIR).toAbsolutePath().normalize();
        Path file = root.resolve(name).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = "application/octet-stream";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".html")) {
            type = "text/html; charset=utf-8";
        }
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                form.put(name, value);
            }
        }
    }
}
