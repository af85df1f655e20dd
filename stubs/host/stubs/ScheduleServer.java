/*
 * Serves JSON over HTTP on the loopback address, built from a tab-separated data file that the
 * constructor reads once: each record's first field picks its table (city, station, carrier,
 * thread or stop) and its second field is the key. handle decodes the query, picks a reply by
 * path, and sends it as Gson JSON with 200, or a fixed error body with 404 when the path is not
 * served or the reply is null. Search keeps the threads that stop in the "from" city and later in
 * the "to" city and run on the query's weekday, sorts them by departure time and returns one page
 * of three.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the schedule and suggest web services, which this machine cannot reach: a small
 * HTTP server on the loopback address that answers the app's four requests (NetworkInterface)
 * from the data file stubs/schedule.tsv. Every reply is computed from the query and the data;
 * an unknown thread or carrier, or a path it does not serve, gets 404.
 */
public class ScheduleServer {

    /** Threads a search reply holds; Moscow to Tver, the longest list in the data, takes two pages. */
    static final int PAGE_SIZE = 3;
    private static final String[] WEEKDAYS = {"пн", "вт", "ср", "чт", "пт", "сб", "вс"};

    private final Map<String, String[]> mCities = new LinkedHashMap<>();
    private final Map<String, String[]> mStations = new LinkedHashMap<>();
    private final Map<String, String[]> mCarriers = new HashMap<>();
    private final Map<String, String[]> mThreads = new LinkedHashMap<>();
    private final Map<String, List<String[]>> mStops = new HashMap<>();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer mServer;

    public ScheduleServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "city": mCities.put(f[1], f); break;
                case "station": mStations.put(f[1], f); break;
                case "carrier": mCarriers.put(f[1], f); break;
                case "thread": mThreads.put(f[1], f); break;
                case "stop":
                    if (!mStops.containsKey(f[1])) mStops.put(f[1], new ArrayList<String[]>());
                    mStops.get(f[1]).add(f);
                    break;
                default: throw new IOException("Unknown record: " + line);
            }
        }
    }

    /**
     * Listens on the loopback address; port 0 takes a free one. Returns the port.
     */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Object reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/all_suggests": reply = suggest(query.get("part")); break;
            case "/v1.0/search/": reply = search(query); break;
            case "/v1.0/thread/": reply = thread(query.get("uid")); break;
            case "/v1.0/carrier/": reply = carrier(query.get("code")); break;
            default: reply = null;
        }
        byte[] body = (reply == null ? "{\"error\": \"not found\"}" : mGson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /**
     * [[[part]], [[id, name, address], ...]]: the cities, then the stations, whose name starts with
     * the part, case ignored. A station's address is its city's name.
     */
    private Object suggest(String part) {
        String prefix = part == null ? "" : part.toLowerCase(Locale.ROOT);
        List<List<String>> found = new ArrayList<>();
        for (String[] city : mCities.values()) {
            if (city[2].toLowerCase(Locale.ROOT).startsWith(prefix)) found.add(Arrays.asList(city[1], city[2], city[3]));
        }
        for (String[] station : mStations.values()) {
            if (station[2].toLowerCase(Locale.ROOT).startsWith(prefix)) {
                found.add(Arrays.asList(station[1], station[2], mCities.get(station[3])[2]));
            }
        }
        return Arrays.asList(Arrays.asList(Arrays.asList(part)), found);
    }

    /**
     * The threads that stop in city "from" and later in city "to" and run on "date" (all of them
     * without a date), by departure time, one page of them.
     */
    private Object search(Map<String, String> query) {
        LocalDate date = query.get("date") == null ? null
                : LocalDate.parse(query.get("date"), DateTimeFormatter.ofPattern("yyyy-M-d"));
        List<Map<String, Object>> routes = new ArrayList<>();
        for (String[] thread : mThreads.values()) {
            if (date != null && !thread[6].contains(String.valueOf(date.getDayOfWeek().getValue()))) continue;
            List<String[]> stops = mStops.get(thread[1]);
            int from = indexOfCity(stops, query.get("from"), 0);
            int to = from < 0 ? -1 : indexOfCity(stops, query.get("to"), from + 1);
            if (to < 0) continue;
            LocalTime departure = LocalTime.parse(stops.get(from)[4]);
            LocalTime arrival = LocalTime.parse(stops.get(to)[3]);
            long duration = java.time.Duration.between(departure, arrival).getSeconds();
            boolean nextDay = duration < 0;
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("departure", dateTime(date, departure));
            route.put("arrival", dateTime(nextDay && date != null ? date.plusDays(1) : date, arrival));
            route.put("duration", nextDay ? duration + 24 * 3600 : duration);
            route.put("from", title(mStations.get(stops.get(from)[2])[2]));
            route.put("to", title(mStations.get(stops.get(to)[2])[2]));
            route.put("thread", threadInfo(thread));
            routes.add(route);
        }
        routes.sort(Comparator.comparing(r -> r.get("departure").toString().replaceAll(".* ", "")));
        int page = query.get("page") == null ? 1 : Integer.parseInt(query.get("page"));
        int pageCount = Math.max(1, (routes.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("page", page);
        pagination.put("page_count", pageCount);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("pagination", pagination);
        int first = Math.min(routes.size(), (page - 1) * PAGE_SIZE);
        reply.put("threads", routes.subList(first, Math.min(routes.size(), first + PAGE_SIZE)));
        return reply;
    }

    private int indexOfCity(List<String[]> stops, String cityId, int start) {
        for (int i = start; i < stops.size(); i++) {
            if (mStations.get(stops.get(i)[2])[3].equals(cityId)) return i;
        }
        return -1;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" on a date, "HH:mm:ss" without one.
     */
    private static String dateTime(LocalDate date, LocalTime time) {
        String hours = time.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        return date == null ? hours : date + " " + hours;
    }

    private static Map<String, Object> title(String title) {
        Map<String, Object> station = new LinkedHashMap<>();
        station.put("title", title);
        return station;
    }

    private Map<String, Object> threadInfo(String[] thread) {
        Map<String, Object> carrier = new LinkedHashMap<>();
        carrier.put("code", thread[2]);
        carrier.put("title", mCarriers.get(thread[2])[2]);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", thread[1]);
        info.put("title", thread[3]);
        info.put("vehicle", thread[5]);
        info.put("number", thread[4]);
        info.put("carrier", carrier);
        return info;
    }

    /**
     * {"days": ..., "stops": [...]}: the running days as text and every stop with its station, its
     * times and, where the bus both arrives and leaves, its stop time in seconds.
     */
    private Object thread(String uid) {
        String[] thread = mThreads.get(uid);
        if (thread == null) return null;
        List<String> days = new ArrayList<>();
        for (char day : thread[6].toCharArray()) days.add(WEEKDAYS[day - '1']);
        List<Map<String, Object>> stops = new ArrayList<>();
        for (String[] stop : mStops.get(uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("station", title(mStations.get(stop[2])[2]));
            item.put("arrival", stop[3].isEmpty() ? null : stop[3] + ":00");
            item.put("departure", stop[4].isEmpty() ? null : stop[4] + ":00");
            if (!stop[3].isEmpty() && !stop[4].isEmpty()) {
                item.put("stop_time", java.time.Duration.between(LocalTime.parse(stop[3]), LocalTime.parse(stop[4])).getSeconds());
            }
            stops.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("days", days.size() == 7 ? "ежедневно" : String.join(", ", days));
        reply.put("stops", stops);
        return reply;
    }

    private Object carrier(String code) {
        String[] carrier = mCarriers.get(code);
        if (carrier == null) return null;
        Map<String, Object> info = new LinkedHashMap<>();
        String[] keys = {"code", "title", "url", "phone", "email", "contacts"};
        for (int i = 0; i < keys.length; i++) {
            info.put(keys[i], carrier[i + 1].isEmpty() ? null : carrier[i + 1]);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("carrier", info);
        return reply;
    }
}
