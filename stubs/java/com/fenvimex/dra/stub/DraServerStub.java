/*
 * Stands in for the DRA server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * serves the requests of the app from its own seed (dra-seed.json) and state in memory, and moves
 * rail cars on leave and arrive commands. Start it alone with the port as its argument (0 = any).
 */
package com.fenvimex.dra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class DraServerStub
{
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;
    private Map<String, Object> seed;
    /** Occupancy version of each schedule location, raised on every change of its tracks. */
    private final Map<String, Long> locationVersions = new HashMap<String, Long>();
    /** The shunt part in transit of each user id. */
    private final Map<String, Map<String, Object>> shuntParts = new HashMap<String, Map<String, Object>>();
    private int shuntPartCounter;

    public DraServerStub(int port) throws IOException
    {
        reload();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "dra-server-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        DraServerStub stub = new DraServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("DRA server stand-in at " + stub.baseUrl());
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Forgets every change: the seed as shipped, no shunt parts in transit. */
    public synchronized void reload() throws IOException
    {
        try (InputStream in = DraServerStub.class.getResourceAsStream("/dra-seed.json"))
        {
            seed = MAPPER.readValue(in, Map.class);
        }
        locationVersions.clear();
        shuntParts.clear();
    }

    public void stop()
    {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        Object answer;
        int status = 200;
        try
        {
            answer = route(exchange);
        }
        catch (HttpError error)
        {
            status = error.status;
            answer = map("message", error.getMessage());
        }
        byte[] body = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange) throws IOException
    {
        Map<String, Object> basic = (Map<String, Object>) seed.get("basic_auth");
        String expected = "Basic " + Base64.getEncoder().encodeToString((basic.get("username") + ":" + basic.get("password")).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization")))
        {
            throw new HttpError(401, "basic authentication refused");
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();

        if (method.equals("GET") && path.equals("/auth/companies"))
        {
            return seed.get("companies");
        }
        if (method.equals("POST") && path.equals("/auth/validate-user"))
        {
            return validateUser(MAPPER.readValue(exchange.getRequestBody(), Map.class));
        }

        String xAuth = exchange.getRequestHeaders().getFirst("X-auth");
        Map<String, Object> user = knownUser(xAuth == null ? null : MAPPER.readValue(xAuth, Map.class));
        String userId = (String) user.get("user_id");
        String[] parts = path.substring(1).split("/");

        if (method.equals("GET") && path.equals("/reference/tracks/version"))
        {
            return map("nr_of_rail_yards", yards().size(), "version", seed.get("reference_version"));
        }
        if (method.equals("GET") && path.equals("/reference/tracks"))
        {
            return referenceTree(null);
        }
        if (method.equals("GET") && path.equals("/reference/customer-tracks"))
        {
            String company = query != null && query.startsWith("companyProRailId=") ? query.substring("companyProRailId=".length()) : "";
            return referenceTree(company);
        }
        if (method.equals("GET") && path.startsWith("/schedule-location-tracks/version/occupancy/") && parts.length == 4)
        {
            Map<String, Object> location = location(parts[3]);
            int cars = 0;
            for (Map<String, Object> track : tracks(location))
            {
                cars += cars(track).size();
            }
            return map("nr_of_rail_cars", cars, "version", version(parts[3]));
        }
        if (method.equals("GET") && path.startsWith("/schedule-location-tracks/occupancy/") && (parts.length == 3 || parts.length == 5 && parts[3].equals("customer")))
        {
            return occupancy(location(parts[2]), parts.length == 5 ? parts[4] : null);
        }
        if (method.equals("GET") && path.equals("/schedule-locations/in-transit/shuntpart"))
        {
            List<Object> inTransit = new ArrayList<Object>();
            Map<String, Object> part = shuntParts.get(userId);
            if (part != null)
            {
                inTransit.add(map("shunt_part_id", part.get("shunt_part_id"), "rail_cars", numbered((List<Map<String, Object>>) part.get("rail_cars"), null),
                        "origin_schedule_location_code", part.get("origin_schedule_location_code")));
            }
            return map("shunt_parts", inTransit, "version_info", versionInfo(0));
        }
        if (method.equals("POST") && path.equals("/shunter/commands/leave"))
        {
            return leave(userId, MAPPER.readValue(exchange.getRequestBody(), Map.class));
        }
        if (method.equals("POST") && path.equals("/shunter/commands/arrive"))
        {
            return arrive(userId, MAPPER.readValue(exchange.getRequestBody(), Map.class));
        }
        throw new HttpError(404, "no such resource: " + method + " " + path);
    }

    private Object validateUser(Map<String, Object> body)
    {
        Map<String, Object> user = knownUser(body);
        boolean tooOld = compareVersions((String) body.get("app_version"), (String) seed.get("minimum_app_version")) < 0;
        return map("username", user.get("username"), "needs_new_version", tooOld, "app_version", seed.get("minimum_app_version"));
    }

    /** The seed's user that the JSON names, when its hash is sha256-hex of userId:pin:companyCode. */
    private Map<String, Object> knownUser(Map<String, Object> claimed)
    {
        if (claimed != null)
        {
            for (Map<String, Object> user : (List<Map<String, Object>>) seed.get("users"))
            {
                if (user.get("user_id").equals(claimed.get("user_id")) && user.get("company").equals(claimed.get("company_pro_rail_id"))
                        && sha256Hex(user.get("user_id") + ":" + user.get("pin") + ":" + user.get("company")).equals(claimed.get("hash")))
                {
                    return user;
                }
            }
        }
        throw new HttpError(401, "unknown user or wrong pin");
    }

    private Object leave(String userId, Map<String, Object> command)
    {
        List<String> leaving = (List<String>) command.get("leaving_rail_cars");
        String code = (String) command.get("schedule_location_code");
        Map<String, Object> track = track(location(code), (String) command.get("schedule_location_track_name"));
        List<Map<String, Object>> onTrack = cars(track);
        List<Map<String, Object>> taken = new ArrayList<Map<String, Object>>();
        for (String wagonNumber : leaving)
        {
            Map<String, Object> car = find(onTrack, wagonNumber);
            if (car == null)
            {
                return commandAnswer(command, false, "wagon " + wagonNumber + " staat niet op spoor " + track.get("schedule_location_track_name"));
            }
            taken.add(car);
        }
        if (shuntParts.containsKey(userId))
        {
            return commandAnswer(command, false, "er is al een rangeerdeel onderweg");
        }
        if (taken.isEmpty())
        {
            return commandAnswer(command, false, "geen wagens");
        }
        onTrack.removeAll(taken);
        raiseVersion(code);
        shuntParts.put(userId, map("shunt_part_id", "SP" + (++shuntPartCounter), "rail_cars", taken, "origin_schedule_location_code", code));
        return commandAnswer(command, true, taken.size() + " wagens vertrokken");
    }

    private Object arrive(String userId, Map<String, Object> command)
    {
        Map<String, Object> part = shuntParts.get(userId);
        if (part == null)
        {
            return commandAnswer(command, false, "geen rangeerdeel onderweg");
        }
        List<Map<String, Object>> inTransit = (List<Map<String, Object>>) part.get("rail_cars");
        List<Map<String, Object>> arriving = new ArrayList<Map<String, Object>>();
        for (String wagonNumber : (List<String>) command.get("arriving_rail_cars"))
        {
            Map<String, Object> car = find(inTransit, wagonNumber);
            if (car == null)
            {
                return commandAnswer(command, false, "wagon " + wagonNumber + " is niet onderweg");
            }
            arriving.add(car);
        }
        String code = (String) command.get("schedule_location_code");
        List<Map<String, Object>> onTrack = cars(track(location(code), (String) command.get("schedule_location_track_name")));
        onTrack.addAll("+".equals(command.get("orientation")) ? 0 : onTrack.size(), arriving);
        shuntParts.remove(userId);
        raiseVersion(code);
        return commandAnswer(command, true, arriving.size() + " wagens aangekomen");
    }

    private Map<String, Object> commandAnswer(Map<String, Object> command, boolean success, String message)
    {
        return map("success", success, "command_name", command.get("name"), "sequence_number", command.get("sequence_number"),
                "message", message, "correlation_id", UUID.randomUUID().toString());
    }

    /** Rail yards with their locations; rail-yard tracks only, or only the business connections of a company. */
    private List<Object> referenceTree(String company)
    {
        List<Object> tree = new ArrayList<Object>();
        for (Map<String, Object> yard : yards())
        {
            List<Object> locations = new ArrayList<Object>();
            for (Map<String, Object> location : (List<Map<String, Object>>) yard.get("schedule_locations"))
            {
                List<Object> tracks = new ArrayList<Object>();
                for (Map<String, Object> track : selectedTracks(location, company))
                {
                    tracks.add(map("schedule_location_track_name", track.get("schedule_location_track_name"),
                            "is_business_connection", company != null, "company_pro_rail_id", company == null ? "" : company));
                }
                if (company == null || !tracks.isEmpty())
                {
                    locations.add(map("schedule_location_tracks", tracks, "schedule_location_code", location.get("schedule_location_code"),
                            "schedule_location_name", location.get("schedule_location_name"), "latitude", location.get("latitude"),
                            "longitude", location.get("longitude"), "schedule_location_type", location.get("schedule_location_type"),
                            "rail_orientation_point", location.get("rail_orientation_point")));
                }
            }
            tree.add(map("name", yard.get("name"), "schedule_locations", locations));
        }
        return tree;
    }

    private Object occupancy(Map<String, Object> location, String company)
    {
        String code = (String) location.get("schedule_location_code");
        List<Object> tracks = new ArrayList<Object>();
        for (Map<String, Object> track : selectedTracks(location, company))
        {
            String name = (String) track.get("schedule_location_track_name");
            tracks.add(map("rail_cars", numbered(cars(track), code + "-" + name), "schedule_location_code", code, "schedule_location_track_name", name,
                    "is_business_connection", company != null, "company_pro_rail_id", company == null ? "" : company));
        }
        return map("tracks", tracks, "version_info", versionInfo(version(code)));
    }

    /** The rail-yard tracks of a location (company null), or the business connections of that company. */
    private List<Map<String, Object>> selectedTracks(Map<String, Object> location, String company)
    {
        List<Map<String, Object>> selected = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> track : tracks(location))
        {
            Object owner = track.get("company_pro_rail_id");
            if (company == null ? owner == null : company.equals(owner))
            {
                selected.add(track);
            }
        }
        return selected;
    }

    /** Copies of the cars with their positions 1.. in this order. */
    private List<Object> numbered(List<Map<String, Object>> cars, String trackId)
    {
        List<Object> numbered = new ArrayList<Object>();
        for (Map<String, Object> car : cars)
        {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(car);
            copy.put("position_number", numbered.size() + 1);
            copy.put("schedule_location_track_id", trackId);
            numbered.add(copy);
        }
        return numbered;
    }

    private List<Map<String, Object>> yards()
    {
        return (List<Map<String, Object>>) seed.get("rail_yards");
    }

    private Map<String, Object> location(String code)
    {
        for (Map<String, Object> yard : yards())
        {
            for (Map<String, Object> location : (List<Map<String, Object>>) yard.get("schedule_locations"))
            {
                if (location.get("schedule_location_code").equals(code))
                {
                    return location;
                }
            }
        }
        throw new HttpError(404, "unknown schedule location " + code);
    }

    private static List<Map<String, Object>> tracks(Map<String, Object> location)
    {
        return (List<Map<String, Object>>) location.get("tracks");
    }

    private static Map<String, Object> track(Map<String, Object> location, String name)
    {
        for (Map<String, Object> track : tracks(location))
        {
            if (track.get("schedule_location_track_name").equals(name))
            {
                return track;
            }
        }
        throw new HttpError(404, "unknown track " + name);
    }

    private static List<Map<String, Object>> cars(Map<String, Object> track)
    {
        return (List<Map<String, Object>>) track.get("rail_cars");
    }

    private static Map<String, Object> find(List<Map<String, Object>> cars, String wagonNumber)
    {
        for (Map<String, Object> car : cars)
        {
            if (car.get("wagon_number").equals(wagonNumber))
            {
                return car;
            }
        }
        return null;
    }

    private long version(String code)
    {
        Long version = locationVersions.get(code);
        return version == null ? 1 : version;
    }

    private void raiseVersion(String code)
    {
        locationVersions.put(code, version(code) + 1);
    }

    private static Map<String, Object> versionInfo(long version)
    {
        return map("sub_version", 0, "version", version, "igs_version", 0);
    }

    private static int compareVersions(String left, String right)
    {
        String[] a = left == null ? new String[0] : left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y)
            {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static String sha256Hex(String text)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues)
    {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static class HttpError extends RuntimeException
    {
        final int status;

        HttpError(int status, String message)
        {
            super(message);
            this.status = status;
        }
    }
}
