// Stands in for the vendor's server (share keys, the user's device list, push tokens) on loopback.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Keeps what it receives and answers from it. The /PebbleAirAPI/ paths need the query
 * key=YOUR_API_KEY and the header Authorization: Basic base64(":YOUR_API_KEY"), else 401.
 */
public class VendorServer {

    public static final String API_KEY = "YOUR_API_KEY";
    static final String AUTH = "Basic " + Base64.getEncoder().encodeToString((":" + API_KEY).getBytes(StandardCharsets.UTF_8));
    private static final String API = "/PebbleAirAPI/v1/";
    private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** One device as shared or as tied to a user. agent is the URL-safe Base64 the app sent. */
    public static class SharedDevice {
        public int id = -1;
        public String name, mac, remote, agent;

        SharedDevice(String name, String mac, String remote, String agent) {
            this.name = name;
            this.mac = mac;
            this.remote = remote;
            this.agent = agent;
        }

        /** The agent URL, decoded. */
        public String agentUrl() {
            try {
                return new String(Base64.getUrlDecoder().decode(agent.trim()), StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                return "";
            }
        }
    }

    private static VendorServer instance;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<SharedDevice>> shares = new LinkedHashMap<>();
    private final Map<String, List<SharedDevice>> users = new LinkedHashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private int nextId = 1;
    private final Map<Integer, String> remotes = new LinkedHashMap<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    private final List<String> syncCalls = new ArrayList<>();
    private final Set<String> legacyKeys = new HashSet<>();
    private String failing;

    /** Starts the server on 127.0.0.1:port, or returns the one already running. */
    public static synchronized VendorServer start(int port) {
        if (instance == null) {
            try {
                instance = new VendorServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("vendor stand-in could not start on port " + port, e);
            }
        }
        return instance;
    }

    private VendorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vendor-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---- accessors for tests (copies) ----

    /** share key → the devices shared under it. */
    public synchronized Map<String, List<SharedDevice>> shares() {
        return new LinkedHashMap<>(shares);
    }

    /** The devices tied to a user id (empty when none). */
    public synchronized List<SharedDevice> userDevices(String uid) {
        return new ArrayList<>(users.getOrDefault(uid, new ArrayList<>()));
    }

    /** database id → remote set through setremote. */
    public synchronized Map<Integer, String> remotes() {
        return new LinkedHashMap<>(remotes);
    }

    /** instance id → the posted data ({"token":..,"agentIds":[..]}). */
    public synchronized Map<String, String> pushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    /** The user ids of the google sync calls received. */
    public synchronized List<String> syncCalls() {
        return new ArrayList<>(syncCalls);
    }

    /** Until called again with null, /PebbleAirAPI/v1/ paths starting with apiPath answer 500 (a server fault). */
    public synchronized void failApi(String apiPath) {
        failing = apiPath;
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> form = AgentServer.form(AgentServer.readBody(ex.getRequestBody()));
        String[] reply;
        synchronized (this) {
            if (path.startsWith(API)) {
                Map<String, String> query = AgentServer.form(ex.getRequestURI().getRawQuery());
                if (!API_KEY.equals(query.get("key")) || !AUTH.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    reply = r(401, "{\"error\":\"unauthorized\"}");
                } else if (failing != null && path.startsWith(API + failing)) {
                    reply = r(500, "{\"error\":\"server fault\"}");
                } else {
                    reply = api(method, path.substring(API.length()).split("/"), form);
                }
            } else if (path.equals("/sharePebble.php") && method.equals("POST")) {
                reply = share(form);
            } else if (path.equals("/getPebble.php") && method.equals("POST")) {
                reply = getShare(form.get("a"));
            } else {
                reply = r(404, "{\"error\":\"not found\"}");
            }
        }
        AgentServer.send(ex, Integer.parseInt(reply[0]), reply[1]);
    }

    private static String[] r(int code, String body) {
        return new String[] { "" + code, body };
    }

    // form a,b (first device) and w,x,y,z: names, MACs, remotes, Base64 agents, comma-joined;
    // older app versions post only a (remote) and b (Base64 agent) and get the single-device reply
    private String[] share(Map<String, String> f) {
        boolean legacy = !f.containsKey("w") && f.containsKey("a") && f.containsKey("b");
        if (legacy) {
            f.put("w", "");
            f.put("x", "");
            f.put("y", f.get("a"));
            f.put("z", f.get("b"));
        }
        String[] names = f.getOrDefault("w", "").split(",", -1);
        String[] macs = f.getOrDefault("x", "").split(",", -1);
        String[] rems = f.getOrDefault("y", "").split(",", -1);
        String[] agents = f.getOrDefault("z", "").split(",", -1);
        if (macs.length < names.length || rems.length < names.length || agents.length < names.length) {
            return r(400, "{\"error\":\"device lists differ in length\"}");
        }
        List<SharedDevice> list = new ArrayList<>();
        // an empty w (no set-up devices) gives a key of no devices
        int count = legacy || !names[0].isEmpty() ? names.length : 0;
        for (int i = 0; i < count; i++) {
            list.add(new SharedDevice(names[i], macs[i], rems[i], agents[i]));
        }
        String key;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                b.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
            }
            key = b.toString();
        } while (shares.containsKey(key));
        shares.put(key, list);
        if (legacy) {
            legacyKeys.add(key);
        }
        return r(200, "{\"shareKey\":" + AgentServer.q(key) + "}");
    }

    // the multi format ShareMultiActivity parses; "y" (an agent decoding to an http URL) marks a valid key
    private String[] getShare(String key) {
        List<SharedDevice> list = key == null ? null : shares.get(key.trim().toUpperCase());
        if (list == null || list.isEmpty()) {
            return r(200, "{\"error\":\"key not found\"}");
        }
        if (legacyKeys.contains(key.trim().toUpperCase())) {
            return r(200, "{\"x\":" + AgentServer.q(list.get(0).remote) + ",\"y\":" + AgentServer.q(list.get(0).agent) + "}");
        }
        List<String> a = new ArrayList<>(), b = new ArrayList<>(), c = new ArrayList<>(), d = new ArrayList<>();
        for (SharedDevice s : list) {
            a.add(s.name);
            b.add(s.mac);
            c.add(s.remote);
            d.add(s.agent);
        }
        return r(200, "{\"a\":" + AgentServer.q(String.join(",", a)) + ",\"b\":" + AgentServer.q(String.join(",", b))
                + ",\"c\":" + AgentServer.q(String.join(",", c)) + ",\"d\":" + AgentServer.q(String.join(",", d))
                + ",\"x\":" + AgentServer.q(list.get(0).remote) + ",\"y\":" + AgentServer.q(list.get(0).agent) + "}");
    }

    private String[] api(String method, String[] p, Map<String, String> form) {
        boolean get = method.equals("GET");
        // pebble/add/{uid}/{shareKey}
        if (get && p.length == 4 && p[0].equals("pebble") && p[1].equals("add")) {
            List<SharedDevice> shared = shares.get(p[3].toUpperCase());
            if (shared == null) {
                return r(404, "{\"error\":\"unknown share key\"}");
            }
            List<SharedDevice> mine = users.computeIfAbsent(p[2], k -> new ArrayList<>());
            for (SharedDevice s : shared) {
                String agentOrName = s.agentUrl().isEmpty() ? "name:" + s.name : s.agentUrl();
                int id = ids.computeIfAbsent(p[2] + "|" + agentOrName, k -> nextId++);
                SharedDevice existing = find(mine, id);
                if (existing == null) {
                    existing = new SharedDevice(s.name, s.mac, s.remote, s.agent);
                    existing.id = id;
                    mine.add(existing);
                } else {
                    existing.name = s.name;
                    existing.mac = s.mac;
                    existing.remote = s.remote;
                }
            }
            return r(200, deviceList(p[2]));
        }
        // users/devices/{uid}
        if (get && p.length == 3 && p[0].equals("users") && p[1].equals("devices")) {
            return r(200, deviceList(p[2]));
        }
        // pebble/{dbId}/setremote/{REMOTE}
        if (get && p.length == 4 && p[0].equals("pebble") && p[2].equals("setremote")) {
            int id = toInt(p[1]);
            boolean found = false;
            for (List<SharedDevice> mine : users.values()) {
                SharedDevice s = find(mine, id);
                if (s != null) {
                    s.remote = p[3];
                    found = true;
                }
            }
            if (!found) {
                return r(404, "{\"error\":\"unknown device\"}");
            }
            remotes.put(id, p[3]);
            return r(200, "{\"id\":" + id + ",\"remote\":" + AgentServer.q(p[3]) + "}");
        }
        // app/notify/delete/{uid}/{dbId} → the remaining list
        if (get && p.length == 5 && p[0].equals("app") && p[1].equals("notify") && p[2].equals("delete")) {
            List<SharedDevice> mine = users.get(p[3]);
            if (mine != null) {
                mine.remove(find(mine, toInt(p[4])));
            }
            return r(200, deviceList(p[3]));
        }
        // app/notify/namechange/{uid}/{name}/{newName}
        if (get && p.length == 6 && p[0].equals("app") && p[1].equals("notify") && p[2].equals("namechange")) {
            for (SharedDevice s : users.getOrDefault(p[3], new ArrayList<>())) {
                if (s.name.equalsIgnoreCase(p[4])) {
                    s.name = p[5];
                }
            }
            return r(200, deviceList(p[3]));
        }
        // app/token/{instanceId}, form field data
        if (!get && p.length == 3 && p[0].equals("app") && p[1].equals("token")) {
            String data = form.get("data");
            if (data == null) {
                return r(400, "{\"error\":\"no data\"}");
            }
            pushTokens.put(p[2], data);
            return r(200, "{\"saved\":true}");
        }
        // google/sync/{uid}
        if (!get && p.length == 3 && p[0].equals("google") && p[1].equals("sync")) {
            syncCalls.add(p[2]);
            return r(200, "{\"synced\":true}");
        }
        return r(404, "{\"error\":\"not found\"}");
    }

    private static SharedDevice find(List<SharedDevice> list, int id) {
        for (SharedDevice s : list) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** {"data":[{"name":..,"id":..},…]} as UserInfoManager reads it. */
    private String deviceList(String uid) {
        StringBuilder b = new StringBuilder("{\"data\":[");
        List<SharedDevice> mine = users.getOrDefault(uid, new ArrayList<>());
        for (int i = 0; i < mine.size(); i++) {
            b.append(i == 0 ? "" : ",").append("{\"name\":").append(AgentServer.q(mine.get(i).name))
                    .append(",\"id\":").append(mine.get(i).id).append('}');
        }
        return b.append("]}").toString();
    }
}
