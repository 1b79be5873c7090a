/*
 * Stands in for the servers the app talks to, none of which can be had here: the app's own API
 * (ApiConstant.URL), its webroot (booking PDF, the PayPal pages, hotel pictures), the Dark Sky
 * weather forecast, Google's Places web service, the Facebook profile picture and the PDF viewer
 * page (/docs). One small HTTP server on a free loopback port, with real logic over the data files
 * in stubs/server/data (read relative to the working directory, the repo root) and in-memory state.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Public API: {@link #start()}, {@link #baseUrl()}, {@link #pointAppAtMe()}, {@link #reset()}.
 * State tests may read (org.json objects with the keys of data/piknik.json): users (plus
 * user_token, verification_code), bookings, reviews,
 * favourites {user_id, hotel_location_id, room_type_id}, feedback {user_id, feedback, created_on},
 * mails {to, subject, body} (the mail log: nothing is sent, each mail is also printed).
 */
public class LocalServer {
    static final String DATA = "stubs/server/data/";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final List<JSONObject> users = new CopyOnWriteArrayList<>(), bookings = new CopyOnWriteArrayList<>(),
            reviews = new CopyOnWriteArrayList<>(), favourites = new CopyOnWriteArrayList<>(),
            feedback = new CopyOnWriteArrayList<>(), mails = new CopyOnWriteArrayList<>();
    final List<JSONObject> roomTypes = new ArrayList<>(), hotels = new ArrayList<>(), cities = new ArrayList<>(), places = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    JSONObject rates;
    final Random random = new Random();
    byte[] placeholder;
    HttpServer http;

    public static LocalServer start() throws IOException {
        LocalServer s = new LocalServer();
        s.reset();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void pointAppAtMe() {
        String b = baseUrl();
        System.setProperty("piknik.api.url", b + "piknik/api/");
        System.setProperty("piknik.webroot.url", b + "piknik/webroot/");
        System.setProperty("piknik.forecast.url", b + "forecast/");
        System.setProperty("piknik.places.url", b + "maps/api/place/");
        System.setProperty("piknik.graph.url", b + "graph/");
        System.setProperty("piknik.docs.url", b + "docs?url=");
    }

    public synchronized void reset() {
        try {
            JSONObject d = read("piknik.json");
            load(roomTypes, d.getJSONArray("room_types"));
            load(hotels, d.getJSONArray("hotels"));
            load(users, d.getJSONArray("users"));
            load(bookings, d.getJSONArray("bookings"));
            load(reviews, d.getJSONArray("reviews"));
            JSONObject p = read("places.json");
            load(cities, p.getJSONArray("cities"));
            load(places, p.getJSONArray("places"));
            rates = read("currency_rates.json");
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
        favourites.clear();
        feedback.clear();
        mails.clear();
        uploads.clear();
    }

    static JSONObject read(String f) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(DATA + f)), StandardCharsets.UTF_8));
    }

    static void load(List<JSONObject> to, JSONArray a) throws JSONException {
        to.clear();
        for (int i = 0; i < a.length(); i++) to.add(a.getJSONObject(i));
    }

    // ---------------------------------------------------------------- dispatch

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/piknik/api/")) {
                JSONObject body = in.length == 0 ? new JSONObject() : new JSONObject(new String(in, StandardCharsets.UTF_8));
                JSONObject out;
                synchronized (this) {
                    out = api(path.substring("/piknik/api/".length()), body);
                }
                send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
                        (out == null ? fail("Unknown endpoint") : out).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/piknik/webroot/pdf/generate_pdf.php")) {
                JSONObject b = find(bookings, "id", q.get("hotel_booking_id"));
                if (b == null) send(ex, 404, "text/plain", "No such booking".getBytes());
                else send(ex, 200, "application/pdf", pdf(b));
            } else if (path.equals("/piknik/webroot/paypal_integration_php/products.php")) {
                // the billing stand-in: no payment can be taken here, so every payment ends unpaid
                ex.getResponseHeaders().add("Location", baseUrl() + "piknik/webroot/paypal_integration_php/cancel.php");
                send(ex, 302, "text/html", new byte[0]);
            } else if (path.equals("/piknik/webroot/paypal_integration_php/cancel.php")) {
                send(ex, 200, "text/html; charset=utf-8", page("Payment cancelled", "The payment was not completed."));
            } else if (path.startsWith("/piknik/webroot/images/")) {
                byte[] up = uploads.get(path.substring("/piknik/webroot/images/".length()));
                send(ex, 200, up != null ? "image/jpeg" : "image/png", up != null ? up : placeholder());
            } else if (path.startsWith("/graph/") && path.endsWith("/picture")) {
                // Sends the same placeholder PNG for every profile id, where the Graph API serves
                // that user's own picture.
                send(ex, 200, "image/png", placeholder());
            } else if (path.startsWith("/forecast/")) {
                // Ignores the key segment that the Dark Sky service checks. Coordinates that don't
                // parse end in the 500 reply below, not the service's 400.
                String[] ll = path.substring(path.lastIndexOf('/') + 1).split(",");
                send(ex, 200, "application/json; charset=utf-8",
                        forecast(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/maps/api/place/")) {
                // Needs no key here. The Places web service refuses requests without one and
                // answers REQUEST_DENIED.
                send(ex, 200, "application/json; charset=utf-8", places(path, q).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/docs")) {
                String u = q.getOrDefault("url", "");
                // Returns only a page that links to the document, where a viewer page would show
                // the document itself.
                send(ex, 200, "text/html; charset=utf-8", page("Document", "<a href=\"" + u + "\">" + u + "</a>"));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes());
            }
        } catch (IOException e) {
            ex.close(); // the client went away
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static byte[] page(String title, String text) {
        return ("<html><head><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- the app's API

    JSONObject api(String ep, JSONObject r) throws JSONException {
        switch (ep) {
            case "user-login": return login(r);
            case "user-logout": {
                JSONObject u = find(users, "id", r.optString("user_id"));
                if (u == null) return fail("User not found");
                u.put("user_token", "");
                return ok("Logout Successfully");
            }
            case "user-registration": return register(r);
            case "user-verification": {
                JSONObject u = find(users, "id", r.optString("user_id"));
                if (u == null) return fail("User not found");
                if (!u.optString("verification_code").equals(r.optString("verification_code").trim()) || u.optString("verification_code").isEmpty())
                    return fail("The verification code is wrong");
                u.put("status", "1").put("verification_code", "");
                if (u.optString("user_token").isEmpty()) u.put("user_token", UUID.randomUUID().toString());
                return ok("Your account is verified").put("user_information", info(u));
            }
            case "resend-verification-code": {
                JSONObject u = find(users, "id", r.optString("user_id"));
                if (u == null) return fail("User not found");
                sendCode(u);
                return ok("A new verification code has been sent to " + u.optString("email"));
            }
            case "forgot-password": {
                JSONObject u = byEmail(r.optString("email"));
                if (u == null) return fail("No account is registered with this e-mail");
                StringBuilder p = new StringBuilder();
                for (int i = 0; i < 8; i++) p.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
                u.put("password", p.toString());
                mail(u.optString("email"), "Your new Piknik password",
                        "Hello " + u.optString("first_name") + ",\nyour temporary password is " + p + "\nPlease change it after you log in.");
                return ok("A new password has been sent to your e-mail");
            }
            case "get-room-type-list": return ok("Room types").put("room_type_list", new JSONArray(roomTypes));
            case "search-hotel": return search(r);
            case "get-hotel-information": return hotelInfo(r);
            case "get-currency-rate": {
                JSONObject t = rates.getJSONObject("rates");
                String from = r.optString("from_currency"), to = r.optString("to_currency");
                if (!t.has(from) || !t.has(to)) return fail("Unknown currency");
                return ok("Rate against " + rates.getString("base")).put("from_currency", from).put("to_currency", to)
                        .put("rate", String.valueOf(t.getDouble(to) / t.getDouble(from)));
            }
            case "submit-user-rating-review": {
                JSONObject b = find(bookings, "id", r.optString("hotel_booking_id"));
                if (b == null || !b.optString("user_id").equals(r.optString("user_id"))) return fail("Booking not found");
                JSONObject old = find(reviews, "hotel_booking_id", b.getString("id"));
                if (old != null) reviews.remove(old);
                reviews.add(new JSONObject().put("hotel_booking_id", b.getString("id")).put("hotel_location_id", b.getString("hotel_location_id"))
                        .put("user_id", b.getString("user_id")).put("rating_value", r.optString("rating_value"))
                        .put("review_text", r.optString("review_text").trim()).put("created_on", LocalDateTime.now().format(STAMP)));
                return ok("Thank you for rating your stay");
            }
        }
        // the rest need a signed-in user; HotelDetails reads "session_expired", the others "session_expire"
        JSONObject u = find(users, "id", r.optString("user_id"));
        if (u == null || u.optString("user_token").isEmpty() || !u.optString("user_token").equals(r.optString("user_token"))) {
            if (!ep.matches("add-delete-hotel-to-favourite|check-room-availability|user-hotel-booking|get-my-booked-hotel-list|"
                    + "change-password|update-user-profile|get-user-favourite-hotel-list|submit-feedback")) return null;
            return new JSONObject().put("status", ep.equals("add-delete-hotel-to-favourite") ? "session_expired" : "session_expire")
                    .put("message", "Your session has expired, please log in again");
        }
        switch (ep) {
            case "add-delete-hotel-to-favourite": {
                String hid = r.optString("hotel_location_id");
                JSONObject f = favourite(u, hid);
                if (r.optString("user_action_status").equals("0")) {
                    if (f != null) favourites.remove(f);
                    return ok("Hotel removed from your saved hotels");
                }
                if (f == null) favourites.add(new JSONObject().put("user_id", u.getString("id")).put("hotel_location_id", hid)
                        .put("room_type_id", r.optString("room_type_id")));
                return ok("Hotel added to your saved hotels");
            }
            case "check-room-availability": {
                JSONObject h = find(hotels, "id", r.optString("hotel_location_id"));
                JSONObject room = h == null ? null : room(h, r.optString("room_type_id"));
                if (room == null) return fail("No such room");
                int free = free(h, room, day(r.optString("check_in")), day(r.optString("check_out")));
                int want = Integer.parseInt(r.optString("quantity").trim());
                return free >= want ? ok("Rooms are available") : fail("Only " + free + " room(s) are free on these dates");
            }
            case "user-hotel-booking": return book(u, r);
            case "get-my-booked-hotel-list": {
                JSONArray list = new JSONArray();
                for (int i = bookings.size() - 1; i >= 0; i--) {
                    JSONObject b = bookings.get(i);
                    if (!b.getString("user_id").equals(u.getString("id"))) continue;
                    JSONObject h = find(hotels, "id", b.getString("hotel_location_id"));
                    String st = day(b.getString("check_out")).isAfter(LocalDate.now()) ? "0" : "1";
                    list.put(new JSONObject().put("id", b.getString("id")).put("created_on", b.getString("created_on").replace(' ', 'T'))
                            .put("current_booking_status", st)
                            .put("hotel_information", new JSONObject().put("hotel_name", h.getString("name"))
                                    .put("hotel_location_id", h.getString("id")).put("city", h.getString("city"))
                                    .put("hotel_image", pic(h.getJSONArray("pictures").getString(0)))
                                    .put("total_reviews", String.valueOf(reviewsOf(h).size())).put("avg_rating", rating(h)))
                            .put("user_booking_information", new JSONObject().put("room_quantity", b.get("quantity").toString())
                                    .put("hotel_booking_id", b.getString("id")).put("room_type_id", b.getString("room_type_id"))
                                    .put("total_adult", b.getString("total_adult")).put("total_childern", b.getString("total_childern"))
                                    .put("payable_amount", b.getString("payable_amount")).put("check_in", b.getString("check_in"))
                                    .put("check_out", b.getString("check_out")).put("user_name", b.getString("user_name"))));
                }
                return ok("Your bookings").put("user_hotel_booked_list", list);
            }
            case "change-password":
                if (!u.optString("password").equals(r.optString("old_password"))) return fail("The current password is wrong");
                u.put("password", r.optString("new_password"));
                return ok("Your password has been changed");
            case "update-user-profile":
                for (String k : new String[]{"first_name", "last_name", "mobile_no", "address", "dob"}) u.put(k, r.optString(k));
                return ok("Your profile has been saved").put("user_information", info(u));
            case "get-user-favourite-hotel-list": {
                JSONArray list = new JSONArray();
                LocalDate in = day(r.optString("check_in")), out = day(r.optString("check_out"));
                for (JSONObject f : favourites) {
                    if (!f.getString("user_id").equals(u.getString("id"))) continue;
                    JSONObject h = find(hotels, "id", f.getString("hotel_location_id"));
                    JSONObject room = room(h, f.getString("room_type_id"));
                    if (room == null) room = h.getJSONArray("rooms").getJSONObject(0);
                    boolean deal = deal(h);
                    list.put(new JSONObject().put("room_type_id", room.getString("room_type_id")).put("hotel_location_id", h.getString("id"))
                            .put("hotel_name", h.getString("name")).put("hotel_address", h.getString("address"))
                            .put("hotel_city", h.getString("city")).put("hotel_state", h.getString("state"))
                            .put("hotel_country", h.getString("country")).put("room_price", room.get("price").toString())
                            .put("avg_rating", rating(h)).put("pic_name", pic(h.getJSONArray("pictures").getString(0)))
                            .put("total_available", String.valueOf(free(h, room, in, out)))
                            .put("price_per_day", String.valueOf(price(h, room)))
                            .put("is_deal_available", deal ? "1" : "0").put("deal_value", deal ? dealValue(h) : "")
                            .put("deal_end_date", deal ? h.getJSONObject("deal").getString("end_date") : ""));
                }
                return ok("Your saved hotels").put("favourite_hotel_list", list);
            }
            case "submit-feedback":
                feedback.add(new JSONObject().put("user_id", u.getString("id")).put("feedback", r.optString("feedback"))
                        .put("created_on", LocalDateTime.now().format(STAMP)));
                return ok("Thank you for your feedback");
        }
        return null;
    }

    JSONObject login(JSONObject r) throws JSONException {
        String platform = r.optString("login_platform");
        JSONObject u;
        if (platform.equals("piknik")) {
            u = byEmail(r.optString("email"));
            if (u == null || !u.optString("login_platform").equals("piknik") || !u.optString("password").equals(r.optString("password")))
                return fail("The e-mail or password is wrong");
        } else if (platform.equals("gmail") || platform.equals("facebook")) {
            String key = platform.equals("gmail") ? "gmail_id" : "facebook_id";
            if (r.optString(key).isEmpty()) return fail("Missing " + key);
            u = find(users, key, r.optString(key));
            if (u == null) {
                u = new JSONObject().put("id", nextId(users)).put(key, r.optString(key)).put("first_name", r.optString("first_name"))
                        .put("last_name", r.optString("last_name")).put("email", r.optString("email")).put("login_platform", platform)
                        .put("status", "1");
                users.add(u);
            }
            if (!r.optString("image").isEmpty()) {
                String name = "user_" + u.getString("id") + ".jpg";
                uploads.put(name, Base64.getMimeDecoder().decode(r.optString("image")));
                u.put("image", pic(name));
            }
        } else {
            return fail("Unknown login platform");
        }
        u.put("user_token", UUID.randomUUID().toString()).put("device_token", r.optString("device_token")).put("device_type", r.optString("device_type"));
        return ok("Login successful").put("user_information", info(u));
    }

    JSONObject register(JSONObject r) throws JSONException {
        if (r.optString("email").trim().isEmpty()) return fail("An e-mail is needed");
        if (byEmail(r.optString("email")) != null) return fail("This e-mail is already registered");
        JSONObject u = new JSONObject().put("id", nextId(users));
        for (String k : new String[]{"first_name", "last_name", "email", "password", "mobile_no", "device_type", "device_token"})
            u.put(k, r.optString(k).trim());
        u.put("login_platform", "piknik").put("status", "0");
        users.add(u);
        sendCode(u);
        return ok("You are registered. A verification code has been sent to " + u.getString("email")).put("user_information", info(u));
    }

    void sendCode(JSONObject u) throws JSONException {
        String code = String.format("%04d", random.nextInt(10000));
        u.put("verification_code", code);
        mail(u.optString("email"), "Your Piknik verification code",
                "Hello " + u.optString("first_name") + ",\nyour verification code is " + code);
    }

    void mail(String to, String subject, String body) throws JSONException {
        mails.add(new JSONObject().put("to", to).put("subject", subject).put("body", body));
        System.out.println("[mail] to " + to + ": " + subject + "\n" + body);
    }

    JSONObject search(JSONObject r) throws JSONException {
        Set<String> types = new HashSet<>();
        for (String t : r.optString("room_type_id").replace("(", "").replace(")", "").split(","))
            if (!t.trim().isEmpty()) types.add(t.trim());
        boolean all = types.isEmpty() || types.contains("21");
        LocalDate in = day(r.optString("check_in")), out = day(r.optString("check_out"));
        double lat = num(r.optString("latitude")), lng = num(r.optString("longitude"));
        boolean coords = lat != 0 || lng != 0, filtered = r.has("maximum_distance");
        double maxPrice = r.optString("maximum_price").trim().isEmpty() ? Double.MAX_VALUE : num(r.optString("maximum_price"));
        double maxKm = filtered ? num(r.optString("maximum_distance")) : 50;
        JSONArray list = new JSONArray();
        for (JSONObject h : hotels) {
            double km = coords ? km(lat, lng, h.getDouble("latitude"), h.getDouble("longitude")) : 0;
            boolean inCity = h.getString("city").equalsIgnoreCase(r.optString("city").trim());
            if (!(filtered ? (coords ? km <= maxKm : inCity) : (inCity || (coords && km <= maxKm)))) continue;
            JSONObject best = null;
            int bestFree = 0;
            JSONArray rooms = h.getJSONArray("rooms");
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                int free = free(h, room, in, out);
                if ((all || types.contains(room.getString("room_type_id"))) && free > 0 && price(h, room) <= maxPrice
                        && (best == null || price(h, room) < price(h, best))) {
                    best = room;
                    bestFree = free;
                }
            }
            if (best == null) continue;
            boolean deal = deal(h);
            list.put(new JSONObject().put("hotel_id", h.getString("id")).put("hotel_location_id", h.getString("id"))
                    .put("hotel_name", h.getString("name")).put("country", h.getString("country")).put("state", h.getString("state"))
                    .put("city", h.getString("city")).put("address", h.getString("address")).put("zip", h.getString("zip"))
                    .put("latitude", h.get("latitude").toString()).put("longitude", h.get("longitude").toString())
                    .put("website", h.getString("website")).put("mobile_no", h.getString("mobile_no")).put("email", h.getString("email"))
                    .put("room_type_id", best.getString("room_type_id")).put("adult", best.get("adults").toString())
                    .put("childern", best.get("children").toString()).put("price_per_day", best.get("price").toString())
                    .put("room_quantity", best.get("total_rooms").toString())
                    .put("booked", String.valueOf(best.getInt("total_rooms") - bestFree)).put("total_available", String.valueOf(bestFree))
                    .put("distance", String.format(Locale.US, "%.2f", km)).put("pic_name", pic(h.getJSONArray("pictures").getString(0)))
                    .put("rating", rating(h)).put("reviews_count", String.valueOf(reviewsOf(h).size()))
                    .put("popularity", String.valueOf(popularity(h))).put("is_deal_available", deal ? "1" : "0")
                    .put("deal_value", deal ? dealValue(h) : "").put("deal_end_date", deal ? h.getJSONObject("deal").getString("end_date") : ""));
        }
        return ok(list.length() + " hotels found").put("hotels_list", list);
    }

    JSONObject hotelInfo(JSONObject r) throws JSONException {
        JSONObject h = find(hotels, "id", r.optString("hotel_location_id"));
        if (h == null) return fail("Hotel not found");
        JSONObject room = room(h, r.optString("room_type_id"));
        if (room == null) room = h.getJSONArray("rooms").getJSONObject(0);
        boolean deal = deal(h);
        JSONObject basic = new JSONObject().put("hotel_id", h.getString("id")).put("hotel_location_id", h.getString("id"))
                .put("hotel_name", h.getString("name")).put("address", h.getString("address")).put("city", h.getString("city"))
                .put("state", h.getString("state")).put("country", h.getString("country")).put("zip", h.getString("zip"))
                .put("mobile_no", h.getString("mobile_no")).put("alternate_mobile", h.getString("alternate_mobile"))
                .put("email", h.getString("email")).put("website", h.getString("website"))
                .put("hotel_description", h.getString("description")).put("hotel_policy", h.getString("policy"))
                .put("latitude", h.get("latitude").toString()).put("longitude", h.get("longitude").toString())
                .put("room_type_id", room.getString("room_type_id")).put("adult", room.get("adults").toString())
                .put("childern", room.get("children").toString()).put("hotel_room_price_per_day", room.get("price").toString())
                .put("total_available_room", String.valueOf(free(h, room, day(r.optString("check_in")), day(r.optString("check_out")))))
                .put("total_person_count", room.get("person_limit").toString()).put("is_deal_available", deal ? "1" : "0")
                .put("deal_value", deal ? dealValue(h) : "").put("deal_end_date", deal ? h.getJSONObject("deal").getString("end_date") : "");
        JSONArray revs = new JSONArray();
        List<JSONObject> rs = reviewsOf(h);
        rs.sort((a, b) -> b.optString("created_on").compareTo(a.optString("created_on")));
        for (JSONObject v : rs) {
            JSONObject u = find(users, "id", v.getString("user_id"));
            revs.put(new JSONObject().put("hotel_booking_id", v.getString("hotel_booking_id")).put("rating_value", v.getString("rating_value"))
                    .put("review_text", v.getString("review_text")).put("created_on", v.getString("created_on"))
                    .put("user_first_name", u == null ? "" : u.optString("first_name")).put("user_last_name", u == null ? "" : u.optString("last_name"))
                    .put("user_image", u == null ? "" : u.optString("image")));
        }
        JSONArray pics = new JSONArray(), ams = new JSONArray();
        JSONArray p = h.getJSONArray("pictures"), a = h.getJSONArray("amenities");
        for (int i = 0; i < p.length(); i++) pics.put(new JSONObject().put("pic_name", pic(p.getString(i))));
        for (int i = 0; i < a.length(); i++)
            ams.put(new JSONObject().put("amenity_name", a.getString(i)).put("hotel_amenity_id", h.getString("id") + "-" + (i + 1)));
        JSONObject u = find(users, "id", r.optString("user_id"));
        return ok("Hotel information").put("hotel_basic_information", basic).put("hotel_pictures", pics)
                .put("hotel_amenities_information", ams).put("rating_review_information", revs)
                .put("rating_review_counting", new JSONObject().put("avg_rating", rating(h)).put("total_reviews", String.valueOf(rs.size())))
                .put("user_favourite_hotel_status", u != null && favourite(u, h.getString("id")) != null ? "1" : "0");
    }

    JSONObject book(JSONObject u, JSONObject r) throws JSONException {
        JSONObject h = find(hotels, "id", r.optString("hotel_location_id"));
        JSONObject room = h == null ? null : room(h, r.optString("room_type_id"));
        if (room == null) return fail("No such room");
        int qty = Integer.parseInt(r.optString("quantity").trim());
        if (free(h, room, day(r.optString("check_in")), day(r.optString("check_out"))) < qty)
            return fail("The rooms are no longer free on these dates");
        JSONObject b = new JSONObject().put("id", nextId(bookings)).put("user_id", u.getString("id"))
                .put("hotel_location_id", h.getString("id")).put("room_type_id", room.getString("room_type_id")).put("quantity", qty)
                .put("check_in", r.optString("check_in")).put("check_out", r.optString("check_out"))
                .put("total_adult", r.optString("total_adult")).put("total_childern", r.optString("total_childern"))
                .put("payable_amount", r.optString("payable_amount"))
                .put("payment_type", r.optString("payment_type")).put("payment_status", r.optString("payment_status"))
                .put("paypal_transaction_id", r.optString("paypal_transaction_id")).put("user_name", r.optString("user_name"))
                .put("user_email", r.optString("user_email")).put("user_mobile_no", r.optString("user_mobile_no"))
                .put("created_on", LocalDateTime.now().format(STAMP));
        bookings.add(b);
        return ok("Your hotel is booked").put("hotel_booking_id", b.getString("id"));
    }

    // ---------------------------------------------------------------- helpers over the data

    JSONObject info(JSONObject u) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "first_name", "last_name", "email", "image", "mobile_no", "login_platform", "address",
                "facebook_id", "gmail_id", "dob", "device_type", "device_token", "user_token", "status"})
            o.put(k, u.optString(k));
        return o;
    }

    static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", "success").put("message", message);
    }

    static JSONObject fail(String message) {
        try {
            return new JSONObject().put("status", "failed").put("message", message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (value != null && o.optString(key).equals(value)) return o;
        return null;
    }

    JSONObject byEmail(String email) {
        for (JSONObject u : users) if (!email.trim().isEmpty() && u.optString("email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    JSONObject favourite(JSONObject u, String hotelId) {
        for (JSONObject f : favourites)
            if (f.optString("user_id").equals(u.optString("id")) && f.optString("hotel_location_id").equals(hotelId)) return f;
        return null;
    }

    static String nextId(List<JSONObject> list) {
        int max = 0;
        for (JSONObject o : list) max = Math.max(max, Integer.parseInt(o.optString("id", "0")));
        return String.valueOf(max + 1);
    }

    static JSONObject room(JSONObject h, String typeId) throws JSONException {
        JSONArray rooms = h.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) if (rooms.getJSONObject(i).getString("room_type_id").equals(typeId)) return rooms.getJSONObject(i);
        return null;
    }

    /** rooms of that type less those booked on nights overlapping [in, out) */
    int free(JSONObject h, JSONObject room, LocalDate in, LocalDate out) throws JSONException {
        int used = 0;
        for (JSONObject b : bookings)
            if (b.getString("hotel_location_id").equals(h.getString("id")) && b.getString("room_type_id").equals(room.getString("room_type_id"))
                    && day(b.getString("check_in")).isBefore(out)
                    && in.isBefore(day(b.getString("check_out"))))
                used += b.getInt("quantity");
        return Math.max(0, room.getInt("total_rooms") - used);
    }

    int popularity(JSONObject h) {
        int n = 0;
        for (JSONObject b : bookings) if (b.optString("hotel_location_id").equals(h.optString("id"))) n++;
        return n;
    }

    List<JSONObject> reviewsOf(JSONObject h) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : reviews) if (v.optString("hotel_location_id").equals(h.optString("id"))) l.add(v);
        return l;
    }

    String rating(JSONObject h) {
        List<JSONObject> l = reviewsOf(h);
        double sum = 0;
        for (JSONObject v : l) sum += num(v.optString("rating_value"));
        return l.isEmpty() ? "0" : String.valueOf(Math.round(sum / l.size() * 10) / 10.0);
    }

    static boolean deal(JSONObject h) {
        JSONObject d = h.optJSONObject("deal");
        return d != null && !LocalDate.parse(d.optString("end_date")).isBefore(LocalDate.now());
    }

    static String dealValue(JSONObject h) throws JSONException {
        return h.getJSONObject("deal").get("value").toString();
    }

    /** what a night costs, after the deal */
    static double price(JSONObject h, JSONObject room) throws JSONException {
        return deal(h) ? room.getDouble("price") * (100 - h.getJSONObject("deal").getDouble("value")) / 100 : room.getDouble("price");
    }

    String pic(String name) {
        return baseUrl() + "piknik/webroot/images/" + name;
    }

    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.trim(), DAY);
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- Places, forecast, PDF, picture

    JSONObject places(String path, Map<String, String> q) throws JSONException {
        JSONObject res = new JSONObject();
        if (path.endsWith("/autocomplete/json")) {
            JSONArray a = new JSONArray();
            String in = q.getOrDefault("input", "").toLowerCase(Locale.ROOT);
            for (JSONObject c : cities)
                if (c.getString("description").toLowerCase(Locale.ROOT).startsWith(in))
                    a.put(new JSONObject().put("description", c.getString("description")).put("place_id", c.getString("place_id")));
            // Answers OK even when there are no predictions, where the Places service answers
            // ZERO_RESULTS. A match here must be a case-insensitive prefix of the whole
            // description, which is narrower than the service's matching.
            return res.put("predictions", a).put("status", "OK");
        }
        if (path.endsWith("/details/json")) {
            JSONObject c = find(cities, "place_id", q.get("placeid"));
            if (c == null) return res.put("status", "NOT_FOUND");
            return res.put("result", new JSONObject().put("name", c.getString("name")).put("formatted_address", c.getString("description"))
                    .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", c.getDouble("lat")).put("lng", c.getDouble("lng")))))
                    .put("status", "OK");
        }
        if (path.endsWith("/nearbysearch/json")) {
            String[] ll = q.getOrDefault("location", "0,0").split(",");
            double lat = num(ll[0]), lng = num(ll[1]), radius = num(q.getOrDefault("radius", "0"));
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject p : places)
                if (p.getString("type").equals(q.get("type")) && km(lat, lng, p.getDouble("lat"), p.getDouble("lng")) * 1000 <= radius) hits.add(p);
            // Sorts every hit by distance and returns them all at once. The Places service ranks
            // by prominence unless asked otherwise and pages its results twenty at a time.
            hits.sort((x, y) -> Double.compare(km(lat, lng, x.optDouble("lat"), x.optDouble("lng")), km(lat, lng, y.optDouble("lat"), y.optDouble("lng"))));
            JSONArray a = new JSONArray();
            for (JSONObject p : hits)
                a.put(new JSONObject().put("name", p.getString("name")).put("vicinity", p.getString("vicinity"))
                        .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", p.getDouble("lat")).put("lng", p.getDouble("lng")))));
            return res.put("results", a).put("status", hits.isEmpty() ? "ZERO_RESULTS" : "OK");
        }
        return res.put("status", "INVALID_REQUEST");
    }

    /** No weather can be had here: a plain model of latitude, season and place gives the values. */
    static JSONObject forecast(double lat, double lng) throws JSONException {
        String[] icons = {"clear-day", "partly-cloudy-day", "cloudy", "rain", "wind", "fog"};
        String[] words = {"Clear", "Partly Cloudy", "Overcast", "Rain", "Breezy", "Foggy"};
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JSONArray data = new JSONArray();
        double[] hi = new double[8], lo = new double[8];
        int[] ic = new int[8];
        for (int d = 0; d < 8; d++) {
            LocalDate day = today.plusDays(d);
            int doy = day.getDayOfYear();
            double season = Math.cos(2 * Math.PI * (doy - 196) / 365.25) * Math.signum(lat) * Math.abs(lat) * 0.4;
            double mean = 80 - 0.55 * Math.abs(lat) + season + 4 * Math.sin(lng * 0.1 + doy * 0.9);
            hi[d] = Math.round((mean + 9) * 10) / 10.0;
            lo[d] = Math.round((mean - 9) * 10) / 10.0;
            ic[d] = (int) Math.floor(Math.abs(Math.sin(lat * 12.9898 + lng * 78.233 + doy) * 43758.5453)) % icons.length;
            boolean snow = hi[d] < 34;
            // Dark Sky starts each daily point at local midnight and gives these values as
            // numbers. Here the time is noon UTC, and temperatureHigh, temperatureLow and
            // windSpeed are strings.
            data.put(new JSONObject().put("time", day.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + 12 * 3600)
                    .put("icon", snow ? "snow" : icons[ic[d]]).put("summary", snow ? "Snow" : words[ic[d]])
                    .put("temperatureHigh", String.valueOf(hi[d])).put("temperatureLow", String.valueOf(lo[d]))
                    .put("humidity", Math.round((0.45 + 0.35 * Math.abs(Math.sin(lat + doy * 0.3))) * 100) / 100.0)
                    .put("windSpeed", String.valueOf(Math.round((3 + 9 * Math.abs(Math.cos(lng + doy))) * 10) / 10.0)));
        }
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        double hour = (now.getHour() + now.getMinute() / 60.0 + lng / 15 + 24) % 24;
        double temp = lo[0] + (hi[0] - lo[0]) * (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2;
        JSONObject first = data.getJSONObject(0);
        String icon = first.getString("icon");
        if (hour < 6 || hour >= 19) icon = icon.replace("clear-day", "clear-night").replace("partly-cloudy-day", "partly-cloudy-night");
        // temperature and windSpeed are strings here as well, unlike Dark Sky's numbers, while
        // humidity stays a number.
        JSONObject currently = new JSONObject().put("time", now.toEpochSecond(ZoneOffset.UTC)).put("summary", first.getString("summary"))
                .put("icon", icon).put("temperature", String.valueOf(Math.round(temp * 10) / 10.0))
                .put("humidity", first.getDouble("humidity")).put("windSpeed", first.getString("windSpeed"));
        // timezone is always UTC here, where Dark Sky gives the zone of the location. No hourly or
        // minutely blocks are sent.
        return new JSONObject().put("latitude", lat).put("longitude", lng).put("timezone", "UTC").put("currently", currently)
                .put("daily", new JSONObject().put("summary", "Forecast for the week").put("data", data));
    }

    byte[] pdf(JSONObject b) throws IOException, JSONException {
        JSONObject h = find(hotels, "id", b.getString("hotel_location_id"));
        String type = b.getString("room_type_id");
        for (JSONObject t : roomTypes) if (t.getString("room_type_id").equals(type)) type = t.getString("room_type");
        long nights = Math.max(1, ChronoUnit.DAYS.between(day(b.getString("check_in")), day(b.getString("check_out"))));
        String[][] rows = {
                {"Booking id", b.getString("id")}, {"Booked on", b.getString("created_on")}, {"Guest", b.getString("user_name")},
                {"E-mail", b.optString("user_email")}, {"Hotel", h.getString("name")},
                {"Address", h.getString("address") + ", " + h.getString("city") + ", " + h.getString("country")},
                {"Hotel phone", h.getString("mobile_no")}, {"Check-in", b.getString("check_in")}, {"Check-out", b.getString("check_out")},
                {"Nights", String.valueOf(nights)}, {"Room type", type}, {"Rooms", b.get("quantity").toString()},
                {"Adults", b.getString("total_adult")}, {"Children", b.getString("total_childern")},
                {"Amount", "$" + b.getString("payable_amount")},
                {"Payment", b.optString("payment_type").equals("pay_online") ? "Paid online" : "Pay at the hotel"}};
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA_BOLD, 20);
                cs.newLineAtOffset(60, 720);
                cs.showText("Piknik booking " + b.getString("id"));
                cs.setFont(PDType1Font.HELVETICA, 12);
                for (String[] row : rows) {
                    cs.newLineAtOffset(0, -24);
                    cs.showText((row[0] + ": " + row[1]).replaceAll("[^\\x20-\\x7E]", "?"));
                }
                cs.endText();
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x3F65D4));
            g.fillRect(0, 0, 160, 100);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}
