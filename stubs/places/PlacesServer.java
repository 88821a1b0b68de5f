// Stand-in for the Google Places nearby-search web service: a small HTTP server on 127.0.0.1 that answers
// GET /maps/api/place/nearbysearch/json?location=LAT,LNG&radius=M&type=T&key=K from its data file places.json
// (read from the class path as places/places.json, else from stubs/places/places.json under the working dir).
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads every place once at construction and answers each GET on the nearby-search path from that
 * list; start must run before getPort or getUrl.
 */
public final class PlacesServer {
    private static final String PATH = "/maps/api/place/nearbysearch/json";
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*}");
    /** "key": "text" (group 2) or "key": number (group 3). */
    private static final Pattern MEMBER =
            Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-+.\\w]+))");

    private final int requestedPort;
    private final List<Place> places;
    private HttpServer server;

    /** A server on a free port. */
    public PlacesServer() {
        this(0);
    }

    public PlacesServer(int port) {
        requestedPort = port;
        places = parse(readData());
    }

    /** Starts listening; returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return getPort();
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** The base that NearbyPlacesUrls puts before the latitude (system property places.base.url). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + PATH + "?location=";
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Starts a server on the port of the first argument (default: a free one) and prints its url. */
    public static void main(String[] args) throws IOException {
        PlacesServer server = new PlacesServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println(server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean found = exchange.getRequestURI().getPath().equals(PATH);
        boolean get = exchange.getRequestMethod().equals("GET");
        byte[] body = (found && get ? answer(query(exchange.getRequestURI().getRawQuery())) : "")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(!found ? 404 : !get ? 405 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The places of the asked type within the radius of the location, nearest first. */
    private String answer(Map<String, String> query) {
        double lat;
        double lng;
        double radius;
        try {
            String[] location = query.get("location").split(",");
            lat = Double.parseDouble(location[0].trim());
            lng = Double.parseDouble(location[1].trim());
            radius = Double.parseDouble(query.get("radius"));
        } catch (RuntimeException e) {
            return "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
        }
        // Only one type per place is matched here, and the key parameter is never read, while the
        // real service refuses requests without a valid key.
        String type = query.get("type");
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            // The radius is not capped here; the real service allows at most 50,000 metres.
            if ((type == null || type.equals(place.type)) && distance(lat, lng, place) <= radius) found.add(place);
        }
        // Results come nearest first here, whereas the real service ranks by prominence unless
        // rankby=distance is given.
        found.sort(Comparator.comparingDouble(place -> distance(lat, lng, place)));
        StringBuilder json = new StringBuilder("{\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK")
                .append("\",\"results\":[");
        // Every match goes into one response; the real service returns at most 20 results per page
        // along with a next_page_token.
        for (Place place : found) {
            if (place != found.get(0)) json.append(',');
            // Each result holds only name, vicinity, optional rating and location, without the
            // place_id, types and other fields the real service returns.
            json.append("{\"name\":").append(quote(place.name)).append(",\"vicinity\":").append(quote(place.vicinity));
            if (place.rating != null) json.append(",\"rating\":").append(place.rating);
            json.append(",\"geometry\":{\"location\":{\"lat\":").append(place.lat)
                    .append(",\"lng\":").append(place.lng).append("}}}");
        }
        return json.append("]}").toString();
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(double lat, double lng, Place place) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(place.lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.lng - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < 0x20) quoted.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    private static String readData() {
        try (InputStream in = PlacesServer.class.getResourceAsStream("places.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new String(Files.readAllBytes(Paths.get("stubs", "places", "places.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read places.json", e);
        }
    }

    /** The data file is a JSON array of flat objects: type, name, vicinity, lat, lng and an optional rating. */
    private static List<Place> parse(String data) {
        List<Place> places = new ArrayList<>();
        Matcher object = OBJECT.matcher(data);
        while (object.find()) {
            Map<String, String> members = new HashMap<>();
            Matcher member = MEMBER.matcher(object.group());
            while (member.find()) {
                String text = member.group(2);
                members.put(member.group(1), text != null ? text.replaceAll("\\\\(.)", "$1") : member.group(3));
            }
            places.add(new Place(members));
        }
        return places;
    }

    private static final class Place {
        final String type;
        final String name;
        final String vicinity;
        final Double rating;
        final double lat;
        final double lng;

        Place(Map<String, String> members) {
            type = members.get("type");
            name = members.get("name");
            vicinity = members.get("vicinity");
            rating = members.containsKey("rating") ? Double.valueOf(members.get("rating")) : null;
            lat = Double.parseDouble(members.get("lat"));
            lng = Double.parseDouble(members.get("lng"));
        }
    }
}
