/*
 * Stand-in for this app's backend (the ApiService calls of CommonRepository): config values from
 * config.json, one user per device (androidId header), a plain sign-in in place of WeChat's, and
 * recorded ad shows. Answers are {"code","msg","msgSeq","data"}.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AppBackend {
    private record User(String userId, String abGroup) {}

    private final Map<String, String> config;
    private final Map<String, User> users = new HashMap<>();
    private final List<JsonObject> adShows = new ArrayList<>();
    private long msgSeq;

    AppBackend(Map<String, String> config) {
        this.config = config;
    }

    synchronized List<JsonObject> adShows() {
        return List.copyOf(adShows);
    }

    /** The answer for one backend path, or null for an unknown path. */
    synchronized JsonObject handle(String path, String androidId, byte[] body) {
        JsonElement json = StubServer.parse(body);
        boolean known = switch (path) {
            case "/api/config/query", "/api/user/query", "/api/user/info", "/api/user/login/wechat", "/api/ad/show" -> true;
            default -> false;
        };
        if (!known) {
            return null;
        }
        if (json == null || !json.isJsonObject()) {
            return answer(400, "body is not a JSON object", null);
        }
        JsonObject request = json.getAsJsonObject();
        switch (path) {
            case "/api/config/query": {
                String key = string(request, "key");
                String value = key == null ? null : config.get(key);
                return value == null ? answer(404, "no config " + key, null) : answer(200, "success", new JsonPrimitive(value));
            }
            case "/api/user/query":
            case "/api/user/info": {
                if (androidId == null || androidId.isEmpty()) {
                    return answer(400, "missing androidId header", null);
                }
                boolean isFirst = !users.containsKey(androidId);
                User user = user(androidId);
                JsonObject data = new JsonObject();
                data.addProperty("userId", user.userId());
                data.addProperty("abGroup", user.abGroup());
                data.addProperty("isFirst", isFirst);
                return answer(200, "success", data);
            }
            case "/api/user/login/wechat": {
                String code = string(request, "code");
                if (code == null || code.isEmpty() || androidId == null || androidId.isEmpty()) {
                    return answer(400, "missing code or androidId", null);
                }
                User user = user(androidId);
                JsonObject data = new JsonObject();
                data.addProperty("userId", user.userId());
                data.addProperty("token", UUID.nameUUIDFromBytes((user.userId() + ":" + code)
                        .getBytes(StandardCharsets.UTF_8)).toString());
                return answer(200, "success", data);
            }
            default: {
                JsonObject entry = request.deepCopy();
                entry.addProperty("seq", adShows.size() + 1);
                adShows.add(entry);
                return answer(200, "success", entry.deepCopy());
            }
        }
    }

    /** The device's user, created on first sight; groups alternate A, B, A, ... */
    private User user(String androidId) {
        User user = users.get(androidId);
        if (user == null) {
            int n = users.size() + 1;
            user = new User(String.valueOf(100000 + n), n % 2 == 1 ? "A" : "B");
            users.put(androidId, user);
        }
        return user;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("msgSeq", String.valueOf(++msgSeq));
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }
}
