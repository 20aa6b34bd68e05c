/*
 * Stand-in for the app's REST service: the endpoints ApiCall and ChatActivity.commentFile call,
 * served by the JDK's com.sun.net.httpserver from data kept in memory, written from the app's
 * callers.
 *
 * Run standalone from the project root (prints the base URL and blocks):
 *     java stubs/restserver/RestServer.java 8080
 * or in-process: RestServer server = RestServer.start(0); server.baseUrl(); ... server.stop();
 *
 * Endpoints live under /api/v1/; uploaded files and the placeholder pictures (the PNG files beside
 * this one, read from the folder named by the system property "restserver.media", default
 * "stubs/restserver") are served at /media/NAME and returned as "HOST:PORT/media/NAME" (the loopback address), without
 * a scheme. Every refusal is HTTP 200 with {"error": true, "message": ...}.
 *
 * Seed accounts (username / password):
 *     doctor  / doctor123   doctor (user_type_id 2), answers questions through question/{id}/comment
 *     doctor2 / doctor234   second doctor (user_type_id 2)
 *     patient / patient123  patient (user_type_id 3) with one open question carrying an unread
 *                           doctor reply and one closed, unrated question
 */
package restserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.util.stream.Collectors.toList;

/**
 * The REST service with its seeded catalogue, accounts and questions. All state is in memory and
 * requests are handled one at a time.
 */
public class RestServer {

    public static final String DOCTOR_USERNAME = "doctor";
    public static final String DOCTOR_PASSWORD = "doctor123";
    public static final String DOCTOR2_USERNAME = "doctor2";
    public static final String DOCTOR2_PASSWORD = "doctor234";
    public static final String PATIENT_USERNAME = "patient";
    public static final String PATIENT_PASSWORD = "patient123";

    static final String API = "/api/v1/";
    static final String MEDIA = "/media/";
    static final String[] PICTURES = {"doctor.png", "entity.png", "article.png"};
    static final Map<String, String> MIME_TYPES = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
            "mp4", "video/mp4", "3gp", "video/3gpp", "m4a", "audio/mp4", "mp3", "audio/mpeg", "amr", "audio/amr",
            "txt", "text/plain; charset=utf-8");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Every route, numeric path segments written as "#"; anything else is 404. */
    static final Set<String> ROUTES = Set.of("POST patient/login", "POST patient/sign-up",
            "GET article-category", "GET article-category/#/article", "GET article/#",
            "POST article/#/upvote", "POST article/#/downvote", "POST article/#/view",
            "GET question", "POST question", "GET question/#", "POST question/#/comment",
            "POST question/#/comment/#/read", "POST question/#/rate", "GET doctor",
            "GET question-category", "GET health-entities", "POST register/push-notification");

    static class User {
        int id, type;
        String username, password, apiKey, title = "", first = "", last = "", email = "",
                contact = "", location = "", picture = "", country = "", gender = "", age = "",
                about = "";
    }

    static class Category {
        int id;
        String name, description;
    }

    static class Article {
        int id, upvote, downvote, view;
        String title, description, createdAt;
        Category category;
        List<Map<String, Object>> resources = new ArrayList<>();
    }

    static class Question {
        int id, patientId, doctorId, typeId, closed, rate;
        String description, comment = "", createdAt;
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        int id, postId, read;
        String type, description, createdAt, resourceUrl;
        User creator;
    }

    /** One body part of a multipart request; filename is null for a plain field. */
    static class Part {
        String name, filename;
        byte[] data;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final Map<Integer, String> questionTypes = new LinkedHashMap<>();
    private final List<Map<String, Object>> healthEntities = new ArrayList<>();
    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final Map<Integer, String> pushTokens = new HashMap<>();
    private int nextUserId = 1, nextQuestionId = 1, nextCommentId = 1;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String host;

    private RestServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "RestServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext(API, this::handleApi);
        server.createContext(MEDIA, this::handleMedia);
        loadPictures();
        seed();
    }

    /** Starts a server on the loopback interface; port 0 picks a free port. */
    public static RestServer start(int port) {
        try {
            RestServer restServer = new RestServer(port);
            restServer.server.start();
            return restServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://HOST:PORT/api/v1/" on the loopback address, with the trailing slash ApiCall expects. */
    public String baseUrl() {
        return "http://" + host + API;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        RestServer restServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(restServer.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------
    // Seed data

    private void loadPictures() {
        Path dir = Paths.get(System.getProperty("restserver.media", "stubs/restserver"));
        for (String name : PICTURES) {
            try (InputStream in = Files.exists(dir.resolve(name))
                    ? Files.newInputStream(dir.resolve(name)) : RestServer.class.getResourceAsStream(name)) {
                if (in != null) {
                    media.put(name, in.readAllBytes());
                } else {
                    System.err.println("RestServer: placeholder picture not found: " + dir.resolve(name));
                }
            } catch (IOException e) {
                System.err.println("RestServer: cannot read " + name + ": " + e);
            }
        }
    }

    private void seed() {
        User doctor = addUser(DOCTOR_USERNAME, DOCTOR_PASSWORD, 2, "Dr.", "Amina", "Mensah",
                "amina.mensah@clinic.example", "+233 20 111 2233", "Accra", "Ghana", "Female");
        doctor.picture = mediaUrl("doctor.png");
        doctor.about = "General practitioner with ten years in community health and HIV care.";
        User doctor2 = addUser(DOCTOR2_USERNAME, DOCTOR2_PASSWORD, 2, "Dr.", "Kofi", "Asante",
                "kofi.asante@clinic.example", "+233 24 555 0101", "Kumasi", "Ghana", "Male");
        doctor2.picture = mediaUrl("doctor.png");
        doctor2.about = "Nutritionist and paediatrician.";
        User patient = addUser(PATIENT_USERNAME, PATIENT_PASSWORD, 3, "", "Esi", "Boateng",
                "esi.boateng@mail.example", "+233 26 777 8899", "Cape Coast", "Ghana", "Female");
        patient.age = "29";

        String[][] names = {{"Our Doctors Say", "Advice from our doctors"}, {"HIV/AIDS (ILO)", "HIV and AIDS at work"},
                {"Nutrition", "Eating well"}, {"General Health", "Everyday health news"},
                {"Maternal Health", "Pregnancy and new mothers"}};
        for (int i = 0; i < names.length; i++) {
            Category c = new Category();
            c.id = i + 1;
            c.name = names[i][0];
            c.description = names[i][1];
            categories.put(c.id, c);
        }

        media.put("factsheet.txt", ("Fact sheet\n\nWash hands, drink clean water, sleep well and see a "
                + "doctor when symptoms last more than a few days.\n").getBytes(StandardCharsets.UTF_8));
        String[][] texts = {
                {"Five habits for a healthy heart", "Walk every day, eat less salt and check your blood pressure."},
                {"When to see a doctor about a fever", "A fever over three days needs a doctor's visit."},
                {"Knowing your HIV status", "Testing is free and confidential at every listed health centre."},
                {"HIV and your rights at work", "The ILO code protects workers living with HIV from dismissal."},
                {"A balanced plate", "Half vegetables, a quarter grains, a quarter protein."},
                {"Drinking enough water", "Most adults need about two litres of water a day."},
                {"Malaria prevention", "Sleep under a treated net and clear standing water. See https://www.who.int"},
                {"Washing hands", "Twenty seconds with soap removes most germs."},
                {"Antenatal visits", "Book your first antenatal visit before twelve weeks."},
                {"Breastfeeding basics", "Breast milk alone is all a baby needs for six months."}};
        int articleId = 1, resourceId = 1;
        for (int i = 0; i < texts.length; i++) {
            Article a = new Article();
            a.id = articleId++;
            a.title = texts[i][0];
            a.description = texts[i][1];
            a.category = categories.get(i / 2 + 1);
            a.createdAt = ago(texts.length - i, i);
            a.upvote = 3 + i;
            a.downvote = i % 3;
            a.view = 20 + 7 * i;
            if (i % 2 == 0) {
                a.resources.add(resource(resourceId++, a.id, "Picture", "image", mediaUrl("article.png"), "Illustration"));
                a.resources.add(resource(resourceId++, a.id, "Fact sheet", "document", mediaUrl("factsheet.txt"), "Read more"));
            }
            articles.put(a.id, a);
        }

        questionTypes.put(1, "General");
        questionTypes.put(2, "HIV/AIDS");
        questionTypes.put(3, "Nutrition");

        healthEntities.add(entity(1, "Korle Bu Teaching Hospital", "Hospital", "Ghana", "Referral hospital with a 24 hour emergency unit.",
                "Guggisberg Ave, Accra", "General", "info@korlebu.example", "", "+233 30 267 4061", "", "-0.2270", "5.5364"));
        healthEntities.add(entity(2, "Hope HIV Counselling Centre", "Clinic", "Ghana", "Free testing and counselling.",
                "12 Ring Road, Accra", "HIV/AIDS", "help@hope.example", "care@hope.example", "+233 30 222 1111", "+233 24 333 4444", "-0.1969", "5.5600"));
        healthEntities.add(entity(3, "Cape Coast Nutrition Unit", "Health centre", "Ghana", "Diet advice for mothers and children.",
                "Commercial St, Cape Coast", "Nutrition", "food@ccnu.example", "", "+233 33 213 0000", "", "-1.2466", "5.1053"));

        Question open = addQuestion(patient, 1, "I have had a headache for three days. What should I do?", ago(2, 3));
        open.doctorId = doctor.id;
        addComment(open, patient, "text", "It gets worse in the evening.", null, ago(2, 2)).read = 1;
        addComment(open, doctor, "text", "Drink more water and rest. If it lasts two more days, visit a clinic.", null, ago(1, 5));
        Question closed = addQuestion(patient, 3, "Which foods are rich in iron?", ago(9, 0));
        closed.doctorId = doctor2.id;
        closed.closed = 1;
        addComment(closed, doctor2, "text", "Beans, dark green leaves, liver and fish.", null, ago(8, 20)).read = 1;
    }

    private User addUser(String username, String password, int type, String title, String first, String last,
                         String email, String contact, String location, String country, String gender) {
        User u = new User();
        u.id = nextUserId++;
        u.type = type;
        u.username = username;
        u.password = password;
        u.apiKey = newKey();
        u.title = title;
        u.first = first;
        u.last = last;
        u.email = email;
        u.contact = contact;
        u.location = location;
        u.country = country;
        u.gender = gender;
        users.put(u.id, u);
        return u;
    }

    private static Map<String, Object> resource(int id, int articleId, String name, String type, String url, String description) {
        return obj("resource_id", id, "article_id", articleId, "resource_name", name, "type", type,
                "resource_url", url, "description", description);
    }

    private Map<String, Object> entity(int id, String name, String type, String country, String description, String address,
                                       String speciality, String email1, String email2, String contact1, String contact2,
                                       String longitude, String latitude) {
        return obj("health_entity_id", id, "name", name, "type", type, "country", country, "description", description,
                "address", address, "speciality", speciality, "email1", email1, "email2", email2, "contact1", contact1,
                "contact2", contact2, "longitude", longitude, "latitude", latitude, "picture_url", mediaUrl("entity.png"));
    }

    private Question addQuestion(User patient, int typeId, String text, String createdAt) {
        Question q = new Question();
        q.id = nextQuestionId++;
        q.patientId = patient.id;
        q.typeId = typeId;
        q.description = text;
        q.createdAt = createdAt;
        questions.put(q.id, q);
        return q;
    }

    private Comment addComment(Question q, User creator, String type, String text, String resourceUrl, String createdAt) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.postId = q.id;
        c.type = type;
        c.description = text;
        c.resourceUrl = resourceUrl;
        c.createdAt = createdAt;
        c.creator = creator;
        q.comments.add(c);
        if (creator.type == 2 && q.doctorId == 0) {
            q.doctorId = creator.id;
        }
        return c;
    }

    private String newKey() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String mediaUrl(String name) {
        return host + MEDIA + name;
    }

    private static String ago(int days, int hours) {
        return LocalDateTime.now().minusDays(days).minusHours(hours).format(DATE);
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handleApi(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new LinkedHashMap<>();
            Part file = null;
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                for (Part p : multipart(body, contentType)) {
                    if (p.filename != null) {
                        file = p;
                    } else if (p.name != null) {
                        fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    }
                }
            } else {
                fields = form(new String(body, StandardCharsets.UTF_8));
            }
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> params = form(query == null ? "" : query);

            List<Integer> ids = new ArrayList<>();
            StringBuilder key = new StringBuilder(ex.getRequestMethod()).append(' ');
            for (String segment : ex.getRequestURI().getPath().substring(API.length()).split("/")) {
                if (segment.isEmpty()) {
                    continue;
                }
                boolean number = segment.matches("\\d{1,9}");
                if (number) {
                    ids.add(Integer.parseInt(segment));
                }
                key.append(key.charAt(key.length() - 1) == ' ' ? "" : "/").append(number ? "#" : segment);
            }
            synchronized (this) {
                reply = ROUTES.contains(key.toString())
                        ? route(key.toString(), ids, fields, file, params, ex.getRequestHeaders()) : null;
            }
            if (reply == null) {
                status = 404;
                reply = fail("Not found: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            }
        } catch (IllegalArgumentException e) {
            reply = fail("Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = fail("Server error: " + e);
        }
        send(ex, status, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void handleMedia(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String name = ex.getRequestURI().getPath().substring(MEDIA.length());
        byte[] data;
        synchronized (this) {
            data = media.get(name);
        }
        if (data == null || !ex.getRequestMethod().equals("GET")) {
            send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, mimeType(name), data);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String mimeType(String name) {
        return MIME_TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints

    private Map<String, Object> route(String key, List<Integer> ids, Map<String, String> f, Part file,
                                      Map<String, String> params, Headers headers) {
        if (key.equals("POST patient/login")) {
            User u = byUsername(f.get("username"));
            if (u == null || !u.password.equals(f.get("password"))) {
                return fail("Invalid username or password");
            }
            return ok("Login successful", "user", userObj(u));
        }
        if (key.equals("POST patient/sign-up")) {
            return signUp(f, headers);
        }
        User me = auth(headers);
        if (me == null) {
            return fail("Unauthorized: invalid X-BISA-ID or X-BISA-KEY");
        }
        int id = ids.isEmpty() ? 0 : ids.get(0);
        switch (key) {
            case "GET article-category":
                return ok("Categories", "categories", categories.values().stream().map(RestServer::categoryObj).collect(toList()));
            case "GET article-category/#/article": {
                if (!categories.containsKey(id)) {
                    return fail("Category not found");
                }
                String last = params.getOrDefault("last_id", "");
                int lastId = last.matches("\\d{1,9}") ? Integer.parseInt(last) : 0;
                List<Object> list = articles.values().stream().filter(a -> a.category.id == id && (lastId == 0 || a.id < lastId))
                        .sorted((a, b) -> b.id - a.id).map(RestServer::articleObj).collect(toList());
                return ok(list.isEmpty() ? "No more articles" : "Articles", "articles", list);
            }
            case "GET article/#":
                return articles.containsKey(id) ? ok("Article", "article", articleObj(articles.get(id))) : fail("Article not found");
            case "POST article/#/upvote":
            case "POST article/#/downvote":
            case "POST article/#/view": {
                Article a = articles.get(id);
                if (a == null) {
                    return fail("Article not found");
                }
                String message;
                if (key.endsWith("upvote")) {
                    a.upvote++;
                    message = "Thank you, you liked this article";
                } else if (key.endsWith("downvote")) {
                    a.downvote++;
                    message = "Thank you, you disliked this article";
                } else {
                    a.view++;
                    message = "Viewed";
                }
                return ok(message, "article", obj("article_id", a.id, "upvote", a.upvote, "downvote", a.downvote, "view", a.view));
            }
            case "GET question":
                return ok("Questions", "questions",
                        questions.values().stream().filter(q -> canSee(me, q)).map(RestServer::questionObj).collect(toList()));
            case "POST question":
                return ask(me, f);
            case "GET question/#": {
                Question q = questions.get(id);
                return q != null && canSee(me, q) ? ok("Question", "question", questionObj(q)) : fail("Question not found");
            }
            case "POST question/#/comment":
                return comment(me, questions.get(id), f, file);
            case "POST question/#/comment/#/read": {
                Question q = questions.get(id);
                if (q == null || !canSee(me, q)) {
                    return fail("Question not found");
                }
                for (Comment c : q.comments) {
                    if (c.id == ids.get(1)) {
                        c.read = 1;
                        return ok("Marked as read", "comment", commentObj(c));
                    }
                }
                return fail("Comment not found");
            }
            case "POST question/#/rate": {
                Question q = questions.get(id);
                if (q == null || !canSee(me, q)) {
                    return fail("Question not found");
                }
                if (q.patientId != me.id) {
                    return fail("Only the patient who asked can rate this question");
                }
                if (q.closed != 1) {
                    return fail("Only a closed question can be rated");
                }
                String rate = f.getOrDefault("rate", "");
                if (!rate.matches("[1-5]")) {
                    return fail("Rate must be a number from 1 to 5");
                }
                q.rate = Integer.parseInt(rate);
                return ok("Thank you for rating", "question", questionObj(q));
            }
            case "GET doctor":
                return ok("Doctors", "doctors", users.values().stream().filter(u -> u.type == 2).map(RestServer::doctorObj).collect(toList()));
            case "GET question-category":
                return ok("Question categories", "question_types", questionTypes.entrySet().stream()
                        .map(e -> obj("question_type_id", e.getKey(), "name", e.getValue())).collect(toList()));
            case "GET health-entities":
                return ok("Health entities", "health_entities", healthEntities);
            case "POST register/push-notification": {
                String token = f.getOrDefault("platform_id", "");
                if (token.isEmpty()) {
                    return fail("platform_id is required");
                }
                pushTokens.put(me.id, f.getOrDefault("platform", "") + ":" + token);
                return ok("Device registered");
            }
            default:
                return null;
        }
    }

    /** Creates a patient, or with user_id (and matching auth headers) updates that user. */
    private Map<String, Object> signUp(Map<String, String> f, Headers headers) {
        String userId = f.getOrDefault("user_id", "");
        String username = f.getOrDefault("username", "").trim();
        String password = f.getOrDefault("password", "");
        User u;
        boolean create = userId.isEmpty();
        if (create) {
            if (username.isEmpty() || password.isEmpty()) {
                return fail("Username and password are required");
            }
            if (byUsername(username) != null) {
                return fail("Username already taken");
            }
            u = addUser(username, password, 3, "", "", "", "", "", "", "", "");
        } else {
            u = auth(headers);
            if (u == null || !userId.equals(String.valueOf(u.id))) {
                return fail("Unauthorized: invalid X-BISA-ID or X-BISA-KEY");
            }
            User other = byUsername(username);
            if (other != null && other != u) {
                return fail("Username already taken");
            }
            if (!username.isEmpty()) {
                u.username = username;
            }
            if (!password.isEmpty()) {
                u.password = password;
            }
        }
        u.first = f.getOrDefault("first_name", u.first);
        u.last = f.getOrDefault("last_name", u.last);
        u.email = f.getOrDefault("email", u.email);
        u.contact = f.getOrDefault("contact", u.contact);
        u.location = f.getOrDefault("location", u.location);
        u.country = f.getOrDefault("country", u.country);
        u.gender = f.getOrDefault("gender", u.gender);
        u.age = f.getOrDefault("age", u.age);
        return ok(create ? "Account created" : "Profile updated", "user", userObj(u));
    }

    private Map<String, Object> ask(User me, Map<String, String> f) {
        if (me.type != 3) {
            return fail("Only patients can ask questions");
        }
        String text = f.getOrDefault("question", "").trim();
        if (text.isEmpty()) {
            return fail("Question is required");
        }
        String type = f.getOrDefault("question_type_id", "");
        if (!type.matches("\\d{1,9}") || !questionTypes.containsKey(Integer.parseInt(type))) {
            return fail("Unknown question category");
        }
        Question q = addQuestion(me, Integer.parseInt(type), text, LocalDateTime.now().format(DATE));
        return ok("Question sent", "question", questionObj(q));
    }

    /**
     * Adds a comment from a form (type, comment, optional image_file as base64 JPEG text) or a
     * multipart upload (type, comment, file); a file is stored and served under /media/.
     */
    private Map<String, Object> comment(User me, Question q, Map<String, String> f, Part file) {
        if (q == null || !canSee(me, q)) {
            return fail("Question not found");
        }
        if (q.closed == 1) {
            return fail("This question is closed");
        }
        String type = f.getOrDefault("type", "").trim();
        type = type.isEmpty() ? "text" : type;
        String text = f.getOrDefault("comment", "");
        byte[] data = null;
        String suffix = ".jpg";
        if (file != null && file.data.length > 0) {
            data = file.data;
            String base = file.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            suffix = "-" + base;
        } else if (!f.getOrDefault("image_file", "").isEmpty()) {
            try {
                data = Base64.getDecoder().decode(f.get("image_file").replace(' ', '+').replaceAll("[\\r\\n\\t]", ""));
            } catch (IllegalArgumentException e) {
                return fail("image_file is not valid base64");
            }
        } else if (file != null || !type.equals("text")) {
            return fail("A file is required for this comment");
        }
        if (data == null && text.trim().isEmpty()) {
            return fail("Comment is required");
        }
        String url = null;
        if (data != null) {
            String name = "c" + nextCommentId + suffix;
            media.put(name, data);
            url = mediaUrl(name);
        }
        Comment c = addComment(q, me, type, text, url, LocalDateTime.now().format(DATE));
        return ok("Comment sent", "comment", commentObj(c));
    }

    private User auth(Headers headers) {
        String id = headers.getFirst("X-BISA-ID");
        String key = headers.getFirst("X-BISA-KEY");
        User u = id != null && id.trim().matches("\\d{1,9}") ? users.get(Integer.parseInt(id.trim())) : null;
        return u != null && u.apiKey.equals(key) ? u : null;
    }

    private User byUsername(String username) {
        return users.values().stream().filter(u -> u.username.equalsIgnoreCase(username == null ? "" : username.trim()))
                .findFirst().orElse(null);
    }

    /** A patient sees their own questions, a doctor sees all. */
    private static boolean canSee(User me, Question q) {
        return me.type == 2 || q.patientId == me.id;
    }

    // ---------------------------------------------------------------------------------------------
    // Reply objects

    private static Map<String, Object> userObj(User u) {
        return obj("user_id", u.id, "user_type_id", u.type, "title", u.title, "first_name", u.first,
                "last_name", u.last, "username", u.username, "email", u.email, "api_key", u.apiKey,
                "patient", obj("contact", u.contact, "location", u.location, "picture_url", u.picture,
                        "country", u.country, "gender", u.gender));
    }

    private static Map<String, Object> doctorObj(User u) {
        return obj("user_id", u.id, "user_type_id", u.type, "title", u.title, "first_name", u.first,
                "last_name", u.last, "username", u.username, "email", u.email,
                "doctor", obj("contact", u.contact, "location", u.location, "picture_url", u.picture,
                        "country", u.country, "gender", u.gender, "about", u.about));
    }

    private static Map<String, Object> categoryObj(Category c) {
        return obj("category_id", c.id, "name", c.name, "description", c.description);
    }

    private static Map<String, Object> articleObj(Article a) {
        return obj("article_id", a.id, "title", a.title, "description", a.description, "upvote", a.upvote,
                "downvote", a.downvote, "view", a.view, "created_at", a.createdAt,
                "category", categoryObj(a.category), "resources", a.resources);
    }

    private static Map<String, Object> questionObj(Question q) {
        return obj("post_id", q.id, "comment", q.comment, "description", q.description, "closed", q.closed,
                "rate", q.rate, "created_at", q.createdAt, "doctor_id", q.doctorId,
                "question_type_id", q.typeId, "comments", q.comments.stream().map(RestServer::commentObj).collect(toList()));
    }

    private static Map<String, Object> commentObj(Comment c) {
        User u = c.creator;
        return obj("comment_id", c.id, "post_id", c.postId, "type", c.type, "description", c.description,
                "created_at", c.createdAt, "read", c.read,
                "resource", c.resourceUrl == null ? null : obj("resource_url", c.resourceUrl),
                "creator", obj("user_id", u.id, "user_type_id", u.type, "title", u.title,
                        "first_name", u.first, "last_name", u.last, "username", u.username));
    }

    private static Map<String, Object> ok(String message, Object... payload) {
        Map<String, Object> m = obj("error", false, "message", message);
        m.putAll(obj(payload));
        return m;
    }

    private static Map<String, Object> fail(String message) {
        return obj("error", true, "message", message);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------------------------------------
    // JSON writing, form and multipart reading

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            String separator = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(separator);
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                separator = ",";
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            String separator = "";
            for (Object item : (Collection<?>) value) {
                sb.append(separator);
                writeJson(sb, item);
                separator = ",";
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            writeString(sb, value.toString());
        }
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        sb.append('"');
    }

    /** Decodes k=v&k=v (percent escapes and '+' as space); empty names, as in the body "=", are dropped. */
    static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!name.isEmpty()) {
                m.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** Splits a multipart/form-data body at the boundary named in its Content-Type. */
    static List<Part> multipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!b.find()) {
            throw new IllegalArgumentException("multipart body without a boundary");
        }
        byte[] delimiter = ("\r\n--" + b.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        // The first delimiter may open the body, so search as if a line break came before it.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, blankLine, start - 2);
            if (start < 2 || next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Part p = new Part();
            String disposition = new String(data, start, Math.max(0, headersEnd - start), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(disposition);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(disposition);
            p.name = name.find() ? name.group(1) : null;
            p.filename = filename.find() ? filename.group(1) : null;
            p.data = Arrays.copyOfRange(data, headersEnd + blankLine.length, next);
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
