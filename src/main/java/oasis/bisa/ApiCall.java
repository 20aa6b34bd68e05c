/*
 * Wraps the app's calls to the remote health service. Each public method defines a local
 * AsyncTask, starts it and returns at once; the HTTP request and body reading run on a background
 * thread, and the JSON reply is handled back on the main thread. Replies share an envelope of a
 * boolean error and a string message. On success the payload is rebuilt into model objects and
 * handed to the helper classes or to the data SharedPreferences. Each method other than
 * registerPush reports its outcome by posting a sticky EventBus event with status success or
 * error. The login-style calls store the user id and api_key, and the other calls read them back
 * to send as the X-BISA-ID and X-BISA-KEY headers, so those calls carry real credentials only
 * after one login-style call has succeeded.
 */
package oasis.bisa;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oasis.bisa.events.AllArticlesEvent;
import oasis.bisa.events.AllArticlesEvent1;
import oasis.bisa.events.AllArticlesEvent2;
import oasis.bisa.events.AllArticlesEvent3;
import oasis.bisa.events.AllQuestionsEvent;
import oasis.bisa.events.ArticleEvent;
import oasis.bisa.events.CategoryEvent;
import oasis.bisa.events.CommentQEvent;
import oasis.bisa.events.DoctorsEvent;
import oasis.bisa.events.DownvoteEvent;
import oasis.bisa.events.HealthEntityEvent;
import oasis.bisa.events.LoginEvent;
import oasis.bisa.events.QuestionEvent;
import oasis.bisa.events.QuestionQEvent;
import oasis.bisa.events.QuestionRateEvent;
import oasis.bisa.events.QuestionTypeEvent;
import oasis.bisa.events.UpvoteEvent;
import oasis.bisa.events.ViewEvent;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;
import oasis.bisa.model.Category;
import oasis.bisa.model.CategoryHelper;
import oasis.bisa.model.Comment;
import oasis.bisa.model.Doctor;
import oasis.bisa.model.DoctorHelper;
import oasis.bisa.model.HealthEntity;
import oasis.bisa.model.HealthEntityHelper;
import oasis.bisa.model.Question;
import oasis.bisa.model.QuestionHelper;
import oasis.bisa.model.QuestionType;
import oasis.bisa.model.QuestionTypeHelper;
import oasis.bisa.model.Resource;
import oasis.bisa.model.User;
import oasis.bisa.model.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state about any request in progress. Each public method builds a fresh task object, so
 * two calls of the same method never share buffers or parsed data. The caller gets nothing back,
 * because the method returns before the request is even sent. Results reach the rest of the app
 * only through the event bus and through whatever the helper classes store. Every call goes
 * through the shared fields below and the data preferences file.
 */
public class ApiCall {
    /**
     * Used only to open the data SharedPreferences. Tasks read the stored id and api_key from it
     * before sending a request, and the login-style replies write a new session into it. It is
     * dereferenced later, inside the tasks, so it has to stay valid for as long as any started
     * task can still run.
     */
    Context context;
    /**
     * The process-wide default bus. Every event here goes through postSticky, so the bus keeps the
     * latest event of each class. A subscriber that registers after the reply has arrived still
     * receives that event. A later event of the same class replaces the one kept before it.
     */
    private EventBus bus = EventBus.getDefault();
    /**
     * Base address for every endpoint. Paths such as patient/login are joined to it by plain
     * string concatenation, so the value must end with a slash or the path fuses with the last
     * segment. Setting the bisa.api.url system property replaces the built-in default for all
     * calls made after this object is created.
     */
    private String urlString = System.getProperty("bisa.api.url", "https://api.healthservice.example/api/v1/");

    /**
     * Only stores the context; nothing is requested here. The context is used later, when a task
     * reads or writes preferences on its background or main thread.
     */
    public ApiCall(Context contexts) {
        this.context = contexts;
    }

    /**
     * Posts the credentials as a form body and, on success, stores the session and the user. A
     * null or empty response and a JSON problem both post an error LoginEvent with an empty
     * message.
     */
    public void login(String username, String password) {
        // params carries the username and then the password, in the order given to execute below.
        // doInBackground returns the raw reply body, or null when an IOException occurs, and
        // onPostExecute turns that string into one LoginEvent.
        class LoginTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                String paramUsername = params[0];
                String paramPassword = params[1];
                try {
                    // No X-BISA headers are set on this request; the credentials travel in the
                    // form body instead.
                    URL url = new URL(urlString + "patient/login");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("User-Agent", "");
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // Uri.Builder percent-encodes each name and value and joins them with
                    // ampersands. For username ann and password p@ss the encoded query is
                    // username=ann&password=p%40ss, and that string becomes the request body.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("username", paramUsername)
                            .appendQueryParameter("password", paramPassword);
                    String query = builder.build().getEncodedQuery();

                    // Opening the output stream connects and sends the request line and headers.
                    // Because of that, the method and every request property must be set before
                    // this point, and the connect call further down has nothing left to do.
                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    // Closing the writer flushes it and closes the stream under it, which ends the
                    // request body. Only after the body is complete can the response be read.
                    writer.close();
                    os.close();
                    httpURLConnection.connect();
                    // getInputStream waits for the response and throws an IOException when the
                    // server answers with an error status such as 404 or 500. The catch below then
                    // turns that into a null result.
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    // readLine drops line terminators, so a reply split over lines is joined
                    // without them: the two lines { and "error":false} become {"error":false}.
                    // JSON allows whitespace only between tokens, so the joined text still parses.
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) { 
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after an IOException. A null result makes onPostExecute post an
                // error event with an empty message.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Only a non-empty body is parsed. A failed request posts an error with an empty
                // message.
                if (s != null && !s.isEmpty()) {
                    try {
                        // The reply must be a JSON object holding a boolean error and a string
                        // message. A missing key or a value of the wrong type throws JSONException
                        // and lands in the catch below.
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            // On success, the user object and its nested patient object must carry
                            // every field read here. One missing field aborts before anything is
                            // stored, so neither the preferences nor the User record change.
                            JSONObject userObj = jsonObject.getJSONObject("user");

                            int user_id = userObj.getInt("user_id");
                            int user_type = userObj.getInt("user_type_id");
                            String title = userObj.getString("title");
                            String first_name = userObj.getString("first_name");
                            String last_name = userObj.getString("last_name");
                            String username = userObj.getString("username");
                            String email = userObj.getString("email");
                            String api_key = userObj.getString("api_key");

                            JSONObject patientObj = userObj.getJSONObject("patient");
                            String contact = patientObj.getString("contact");
                            String location = patientObj.getString("location");
                            String picture = patientObj.getString("picture_url");
                            String country = patientObj.getString("country");
                            String gender = patientObj.getString("gender");

                            // Writes the session that all later authenticated requests send as
                            // headers. apply updates the in-memory preferences at once and writes
                            // to disk in the background, so a request started right after this
                            // already sees the new id and key.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("hasLoggedIn", true);
                            editor.putString("username", username);
                            editor.putString("api_key", api_key);
                            editor.putInt("id", user_id);
                            editor.apply();

                            // The argument order differs from the order in which the fields were
                            // read. Email comes before username, api_key follows username, the
                            // patient fields come next, and user_type is last.
                            User user = new User(user_id, title, first_name, last_name, email, username,
                                    api_key, contact, location, picture, country, gender, user_type);

                            UserHelper.save(user);
                            // Success is posted only after UserHelper.save has returned, so a
                            // subscriber that reacts to it runs after the save call.
                            bus.postSticky(new LoginEvent("success", msg));
                        } else {
                            // When error is true, the server's message is passed on unchanged. No
                            // stored session or user is touched.
                            bus.postSticky(new LoginEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new LoginEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new LoginEvent("error", ""));
                }

            }
        }


        // AsyncTask requires execute to be called on the main thread. doInBackground then runs on
        // a worker thread and onPostExecute on the main thread.
        new LoginTask().execute(username, password);
    }

    /**
     * Creates a patient account from a username, password, country and gender. The reply is then
     * handled exactly like a login: the same user fields are parsed, the same preference keys are
     * written, and a LoginEvent is posted.
     */
    public void login_anonymous(String username, String password, String country, String gender) {
        // params holds three values: username, password and country. gender is not passed through
        // execute; doInBackground reads the enclosing method's parameter directly, which Java
        // allows because the parameter is effectively final.
        class AnonymousSignupTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                String paramUsername = params[0];
                String paramPassword = params[1];
                String paramCountry = params[2];
                try {
                    // Posts to the same sign-up path as signup. The two calls differ only in which
                    // form fields they send.
                    URL url = new URL(urlString + "patient/sign-up");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("User-Agent", "");
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // user type 3 is a patient account
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("username", paramUsername)
                            .appendQueryParameter("password", paramPassword)
                            .appendQueryParameter("user_type", "3")
                            .appendQueryParameter("country", paramCountry)
                            .appendQueryParameter("gender", gender);
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) { 
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // A null reply, an unparseable body, a missing field and an error flag all produce
                // a LoginEvent with status error. Only the error flag carries the server's
                // message.
                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONObject userObj = jsonObject.getJSONObject("user");

                            int user_id = userObj.getInt("user_id");
                            int user_type = userObj.getInt("user_type_id");
                            String title = userObj.getString("title");
                            String first_name = userObj.getString("first_name");
                            String last_name = userObj.getString("last_name");
                            String username = userObj.getString("username");
                            String email = userObj.getString("email");
                            String api_key = userObj.getString("api_key");

                            JSONObject patientObj = userObj.getJSONObject("patient");
                            String contact = patientObj.getString("contact");
                            String location = patientObj.getString("location");
                            String picture = patientObj.getString("picture_url");
                            String country = patientObj.getString("country");
                            String gender = patientObj.getString("gender");

                            // Replaces any id and api_key left by an earlier session, so every
                            // later request authenticates as the newly created account.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("hasLoggedIn", true);
                            editor.putString("username", username);
                            editor.putString("api_key", api_key);
                            editor.putInt("id", user_id);
                            editor.apply();

                            User user = new User(user_id, title, first_name, last_name, email, username,
                                    api_key, contact, location, picture, country, gender, user_type);

                            UserHelper.save(user);
                            bus.postSticky(new LoginEvent("success", msg));
                        } else {
                            bus.postSticky(new LoginEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new LoginEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new LoginEvent("error", ""));
                }

            }
        }


        // The three values must stay in the order that doInBackground reads them by index.
        new AnonymousSignupTask().execute(username, password, country);
    }

    /**
     * Full registration with profile fields. The ten values pass through execute and are read back
     * by position, so adding a field means extending the execute call and the params reads in the
     * same order.
     */
    public void signup(String username, String password, String country, String first_name,
                       String last_name, String email, String contact, String location, String gender, String age) {
        class SignupTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                String paramUsername = params[0];
                String paramPassword = params[1];
                String paramCountry = params[2];
                String paramFirst = params[3];
                String paramLast = params[4];
                String paramMail = params[5];
                String paramContact = params[6];
                String paramLocation = params[7];
                String paramGender = params[8];
                // Age arrives as a string and is put into the form as given, without being parsed.
                String paramAge = params[9];

                try {
                    URL url = new URL(urlString + "patient/sign-up");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("User-Agent", "");
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // The ten profile fields and the fixed user_type go into one percent-encoded
                    // body. An ampersand or an equals sign inside a field value is escaped and
                    // cannot split the value into extra fields.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("username", paramUsername)
                            .appendQueryParameter("password", paramPassword)
                            .appendQueryParameter("country", paramCountry)
                            .appendQueryParameter("first_name", paramFirst)
                            .appendQueryParameter("last_name", paramLast)
                            .appendQueryParameter("email", paramMail)
                            .appendQueryParameter("contact", paramContact)
                            .appendQueryParameter("location", paramLocation)
                            .appendQueryParameter("gender", paramGender)
                            .appendQueryParameter("age", paramAge)
                            .appendQueryParameter("user_type", "3");

                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) { 
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        // A successful signup signs the new user in straight away. It writes the
                        // same preference keys and User record as a login and posts a LoginEvent
                        // rather than an event of its own, so login subscribers also receive the
                        // result.
                        if (!error) {
                            JSONObject userObj = jsonObject.getJSONObject("user");

                            int user_id = userObj.getInt("user_id");
                            int user_type = userObj.getInt("user_type_id");
                            String title = userObj.getString("title");
                            String first_name = userObj.getString("first_name");
                            String last_name = userObj.getString("last_name");
                            String username = userObj.getString("username");
                            String email = userObj.getString("email");
                            String api_key = userObj.getString("api_key");

                            JSONObject patientObj = userObj.getJSONObject("patient");
                            String contact = patientObj.getString("contact");
                            String location = patientObj.getString("location");
                            String picture = patientObj.getString("picture_url");
                            String country = patientObj.getString("country");
                            String gender = patientObj.getString("gender");

                            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("hasLoggedIn", true);
                            editor.putString("username", username);
                            editor.putString("api_key", api_key);
                            editor.putInt("id", user_id);
                            editor.apply();

                            User user = new User(user_id, title, first_name, last_name, email, username,
                                    api_key, contact, location, picture, country, gender, user_type);

                            UserHelper.save(user);
                            bus.postSticky(new LoginEvent("success", msg));
                        } else {
                            bus.postSticky(new LoginEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new LoginEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new LoginEvent("error", ""));
                }

            }
        }


        // The argument order here is the one doInBackground reads by index: username, password,
        // country, first name, last name, email, contact, location, gender, age.
        new SignupTask().execute(username, password, country, first_name, last_name, email, contact, location, gender, age);
    }

    /**
     * Sends the edited profile to the sign-up path, together with the stored user id and the auth
     * headers. The reply is handled like a login, so the stored session values and the User record
     * are replaced with what the server returns.
     */
    public void editProfile(String username, String password, String country, String first_name,
                            String last_name, String email, String contact, String location, String gender, String age) {
        class EditProfileTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                String paramUsername = params[0];
                String paramPassword = params[1];
                String paramCountry = params[2];
                String paramFirst = params[3];
                String paramLast = params[4];
                String paramMail = params[5];
                String paramContact = params[6];
                String paramLocation = params[7];
                String paramGender = params[8];
                String paramAge = params[9];

                try {
                    URL url = new URL(urlString + "patient/sign-up");
                    // Reads the session left by an earlier login. With none stored, getInt yields
                    // 0, so both the X-BISA-ID header and the user_id field carry 0.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    String uName = sharedPreferences.getString("username", "");
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // user_id comes from preferences rather than from the arguments, so this call
                    // can only address the account that is currently signed in.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("user_id", "" + id)
                            .appendQueryParameter("username", paramUsername)
                            .appendQueryParameter("password", paramPassword)
                            .appendQueryParameter("country", paramCountry)
                            .appendQueryParameter("first_name", paramFirst)
                            .appendQueryParameter("last_name", paramLast)
                            .appendQueryParameter("email", paramMail)
                            .appendQueryParameter("contact", paramContact)
                            .appendQueryParameter("location", paramLocation)
                            .appendQueryParameter("gender", paramGender)
                            .appendQueryParameter("age", paramAge)
                            .appendQueryParameter("user_type", "3");

                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) { 
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        // A successful edit overwrites the stored username, api_key and id with
                        // the server's values, so a changed key is used by every request made
                        // afterwards.
                        if (!error) {
                            JSONObject userObj = jsonObject.getJSONObject("user");

                            int user_id = userObj.getInt("user_id");
                            int user_type = userObj.getInt("user_type_id");
                            String title = userObj.getString("title");
                            String first_name = userObj.getString("first_name");
                            String last_name = userObj.getString("last_name");
                            String username = userObj.getString("username");
                            String email = userObj.getString("email");
                            String api_key = userObj.getString("api_key");

                            JSONObject patientObj = userObj.getJSONObject("patient");
                            String contact = patientObj.getString("contact");
                            String location = patientObj.getString("location");
                            String picture = patientObj.getString("picture_url");
                            String country = patientObj.getString("country");
                            String gender = patientObj.getString("gender");

                            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("hasLoggedIn", true);
                            editor.putString("username", username);
                            editor.putString("api_key", api_key);
                            editor.putInt("id", user_id);
                            editor.apply();

                            User user = new User(user_id, title, first_name, last_name, email, username,
                                    api_key, contact, location, picture, country, gender, user_type);

                            UserHelper.save(user);
                            bus.postSticky(new LoginEvent("success", msg));
                        } else {
                            bus.postSticky(new LoginEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new LoginEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new LoginEvent("error", ""));
                }

            }
        }


        // Uses the same ten-argument order as signup, which doInBackground reads back by index.
        new EditProfileTask().execute(username, password, country, first_name, last_name, email, contact, location, gender, age);
    }

    /**
     * Downloads the article categories, hands the whole list to CategoryHelper in one save, and
     * posts a CategoryEvent.
     */
    public void getCategories() {
        class CategoriesTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    // The id and api_key are read again for each request, on the background
                    // thread, so the request uses whatever session is stored when it actually
                    // runs.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "article-category");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    // A GET sends no body, so no output stream is opened; connect starts the
                    // request directly.
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);


                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) { 
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("cats", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            List<Category> cList = new ArrayList<>();

                            // Each entry needs category_id, name and description. One malformed
                            // entry throws before the save, so either the whole list is stored or
                            // none of it.
                            JSONArray array = jsonObject.getJSONArray("categories");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject userObj = array.getJSONObject(i);
                                int cat_id = userObj.getInt("category_id");
                                String name = userObj.getString("name");
                                String description = userObj.getString("description");
                                Category category = new Category(cat_id, name, description);
                                cList.add(category);
                            }

                            // The save runs once, after the loop. If the server returns no
                            // categories, the list passed is empty.
                            CategoryHelper.save(cList);

                            bus.postSticky(new CategoryEvent("success", msg));

                        } else {
                            bus.postSticky(new CategoryEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new CategoryEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new CategoryEvent("error", ""));
                }

            }
        }


        // Takes no params, because the task gets everything it needs from preferences and from the
        // fields of this class.
        new CategoriesTask().execute();
    }

    /**
     * Fetches one article with its category and resources, saves it through ArticleHelper and
     * posts an ArticleEvent. The id passes through execute and goes straight into the path.
     */
    public void getArticle(String article_id) {
        class ArticleTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String art_id = params[0];
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    // The id is concatenated without encoding, so article 12 requests article/12
                    // under the base address.
                    URL url = new URL(urlString + "article/" + art_id);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            // Built with the public constructor, this RealmList is unmanaged and
                            // behaves as an ordinary list until it is saved together with the
                            // article.
                            RealmList<Resource> resources = new RealmList<>();

                            JSONObject object = jsonObject.getJSONObject("article");

                            int article_id = object.getInt("article_id");
                            String title = object.getString("title");
                            String descrip = object.getString("description");
                            int upvote = object.getInt("upvote");
                            String date = object.getString("created_at");
                            int downvote = object.getInt("downvote");
                            int view = object.getInt("view");

                            // The category is rebuilt from the nested object, not looked up
                            // locally, so the saved article carries the name and description sent
                            // in this reply.
                            JSONObject cat = object.getJSONObject("category");
                            int cat_id = cat.getInt("category_id");
                            String nam = cat.getString("name");
                            String desc = cat.getString("description");
                            Category category = new Category(cat_id, nam, desc);

                            // Each resource must have all six fields. There is no resource_id
                            // check here, unlike in getCategoryArticles, so one incomplete
                            // resource fails the whole article.
                            JSONArray array = object.getJSONArray("resources");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject userObj = array.getJSONObject(i);
                                int res_id = userObj.getInt("resource_id");
                                int art_id = userObj.getInt("article_id");
                                String name = userObj.getString("resource_name");
                                String type = userObj.getString("type");
                                String url = userObj.getString("resource_url");
                                String description = userObj.getString("description");

                                // The constructor order is id, name, description, type, url and
                                // article id, which is not the order in which the values were
                                // read.
                                Resource res = new Resource(res_id, name, description, type, url, art_id);
                                resources.add(res);
                            }

                            // The constructor takes upvote, downvote and view first, then the
                            // date, then the category and resources, which differs from the read
                            // order.
                            Article article = new Article(article_id, title, descrip, upvote,
                                    downvote, view, date, category, resources);
                            ArticleHelper.save(article);
                            bus.postSticky(new ArticleEvent("success", msg));

                        } else {
                            bus.postSticky(new ArticleEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new ArticleEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new ArticleEvent("error", ""));
                }

            }
        }

        new ArticleTask().execute(article_id);
    }

    /**
     * Loads one page of a category's articles, passing last_id as a query parameter. The page is
     * saved in one batch and announced with AllArticlesEvent.
     */
    public void getCategoryArticles(String category_id, String last_id) {
        class CategoryArticlesTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String cat_id = params[0];
                    String last_id = params[1];
                    Log.e("API",""+ cat_id +" "+last_id);

                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    // Both ids are inserted without encoding. Category 4 with last_id 20 requests
                    // article-category/4/article?last_id=20.
                    URL url = new URL(urlString + "article-category/" + cat_id + "/article?last_id=" + last_id);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONArray array = jsonObject.getJSONArray("articles");
                            List<Article> articles = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                // A fresh resource list for each article keeps resources from one
                                // entry out of the next.
                                RealmList<Resource> resources = new RealmList<>();

                                int article_id = ob.getInt("article_id");
                                String title = ob.getString("title");
                                String descrip = ob.getString("description");
                                int upvote = ob.getInt("upvote");
                                int downvote = ob.getInt("downvote");
                                String date = ob.getString("created_at");
                                int view = ob.getInt("view");

                                JSONObject cat = ob.getJSONObject("category");
                                int cat_id = cat.getInt("category_id");
                                String nam = cat.getString("name");
                                String desc = cat.getString("description");
                                Category category = new Category(cat_id, nam, desc);

                                JSONArray array1 = ob.getJSONArray("resources");
                                Log.e("output String: ",array1.toString());
                                // An empty resources array is only logged. The article is still
                                // built and saved, with no resources.
                                if(array1.length() > 0) {
                                    for (int i1 = 0; i1 < array1.length(); i1++) {

                                        JSONObject userObj = array1.getJSONObject(i1);
                                        // Entries without resource_id are skipped instead of
                                        // failing, so an article whose resources array holds an
                                        // empty object still loads. An entry that has resource_id
                                        // but lacks any other field still throws.
                                        if(userObj.has("resource_id")) {
                                            int res_id = userObj.getInt("resource_id");
                                            int art_id = userObj.getInt("article_id");
                                            String name = userObj.getString("resource_name");
                                            String type = userObj.getString("type");
                                            String url = userObj.getString("resource_url");
                                            String description = userObj.getString("description");

                                            Resource res = new Resource(res_id, name, description, type, url, art_id);
                                            resources.add(res);
                                        }
                                    }
                                }else{
                                    Log.e("","empty res array");
                                }

                                Article article = new Article(article_id, title, descrip, upvote,
                                        downvote, view, date, category, resources);
                                articles.add(article);
                            }

                            // All parsed articles are saved together, once per page. An empty page
                            // passes an empty list.
                            ArticleHelper.save(articles);
                            // EventBus delivers events by class. A subscriber to AllArticlesEvent
                            // never receives the pages posted by the three numbered methods below,
                            // and their sticky events do not replace this one.
                            bus.postSticky(new AllArticlesEvent("success", msg));

                        } else {
                            bus.postSticky(new AllArticlesEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new AllArticlesEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new AllArticlesEvent("error", ""));
                }

            }
        }


        new CategoryArticlesTask().execute(category_id,last_id);
    }

    /**
     * Sends the same request as getCategoryArticles but handles the reply differently. Resources
     * are parsed without the resource_id check, an empty page skips the save, and the result is
     * posted as AllArticlesEvent1.
     */
    public void getCategoryArticles1(String category_id, String last_id) {
        class CategoryArticlesTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String cat_id = params[0];
                    String last_id = params[1];
                    Log.e("API",""+ cat_id +" "+last_id);

                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "article-category/" + cat_id + "/article?last_id=" + last_id);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONArray array = jsonObject.getJSONArray("articles");
                            List<Article> articles = new ArrayList<>();
                            // With zero articles, ArticleHelper.save is not called at all, yet
                            // success is still posted. A subscriber then sees success with nothing
                            // new stored.
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject ob = array.getJSONObject(i);
                                    RealmList<Resource> resources = new RealmList<>();

                                    int article_id = ob.getInt("article_id");
                                    String title = ob.getString("title");
                                    String descrip = ob.getString("description");
                                    int upvote = ob.getInt("upvote");
                                    int downvote = ob.getInt("downvote");
                                    String date = ob.getString("created_at");
                                    int view = ob.getInt("view");

                                    JSONObject cat = ob.getJSONObject("category");
                                    int cat_id = cat.getInt("category_id");
                                    String nam = cat.getString("name");
                                    String desc = cat.getString("description");
                                    Category category = new Category(cat_id, nam, desc);

                                    JSONArray array1 = ob.getJSONArray("resources");
                                    // Every resource entry must be complete. An entry lacking
                                    // resource_id throws JSONException, and the whole page ends in
                                    // an error event.
                                    for (int i1 = 0; i1 < array1.length(); i1++) {

                                        JSONObject userObj = array1.getJSONObject(i1);
                                        int res_id = userObj.getInt("resource_id");
                                        int art_id = userObj.getInt("article_id");
                                        String name = userObj.getString("resource_name");
                                        String type = userObj.getString("type");
                                        String url = userObj.getString("resource_url");
                                        String description = userObj.getString("description");

                                        Resource res = new Resource(res_id, name, description, type, url, art_id);
                                        resources.add(res);
                                    }

                                    Article article = new Article(article_id, title, descrip, upvote,
                                            downvote, view, date, category, resources);
                                    articles.add(article);
                                }
                                ArticleHelper.save(articles);
                            }
                            bus.postSticky(new AllArticlesEvent1("success", msg));

                        } else {
                            bus.postSticky(new AllArticlesEvent1("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new AllArticlesEvent1("error", ""));
                    }
                } else {
                    bus.postSticky(new AllArticlesEvent1("error", ""));
                }

            }
        }


        new CategoryArticlesTask().execute(category_id,last_id);
    }

    /**
     * Sends the same request again. The reply is parsed as in getCategoryArticles1 but without the
     * empty-page check, and the result is posted as AllArticlesEvent2.
     */
    public void getCategoryArticles2(String category_id, String last_id) {
        class CategoryArticlesTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String cat_id = params[0];
                    String last_id = params[1];
                    Log.e("API",""+ cat_id +" "+last_id);

                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "article-category/" + cat_id + "/article?last_id=" + last_id);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONArray array = jsonObject.getJSONArray("articles");
                            List<Article> articles = new ArrayList<>();


                                // A page of zero articles skips this loop and goes straight to the
                                // save, which then receives an empty list.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject ob = array.getJSONObject(i);
                                    RealmList<Resource> resources = new RealmList<>();

                                    int article_id = ob.getInt("article_id");
                                    String title = ob.getString("title");
                                    String descrip = ob.getString("description");
                                    int upvote = ob.getInt("upvote");
                                    int downvote = ob.getInt("downvote");
                                    String date = ob.getString("created_at");
                                    int view = ob.getInt("view");

                                    JSONObject cat = ob.getJSONObject("category");
                                    int cat_id = cat.getInt("category_id");
                                    String nam = cat.getString("name");
                                    String desc = cat.getString("description");
                                    Category category = new Category(cat_id, nam, desc);

                                    JSONArray array1 = ob.getJSONArray("resources");
                                    Log.e("response",array1.toString());
                                    for (int i1 = 0; i1 < array1.length(); i1++) {

                                        JSONObject userObj = array1.getJSONObject(i1);
                                        int res_id = userObj.getInt("resource_id");
                                        int art_id = userObj.getInt("article_id");
                                        String name = userObj.getString("resource_name");
                                        String type = userObj.getString("type");
                                        String url = userObj.getString("resource_url");
                                        String description = userObj.getString("description");

                                        Resource res = new Resource(res_id, name, description, type, url, art_id);
                                        resources.add(res);
                                    }

                                    Article article = new Article(article_id, title, descrip, upvote,
                                            downvote, view, date, category, resources);
                                    articles.add(article);
                                }

                            // The save runs whether or not the page held any articles.
                            ArticleHelper.save(articles);
                            bus.postSticky(new AllArticlesEvent2("success", msg));

                        } else {
                            bus.postSticky(new AllArticlesEvent2("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new AllArticlesEvent2("error", ""));
                    }
                } else {
                    bus.postSticky(new AllArticlesEvent2("error", ""));
                }

            }
        }


        new CategoryArticlesTask().execute(category_id,last_id);
    }
    /**
     * Handles the reply exactly like getCategoryArticles2, except that it posts AllArticlesEvent3.
     * Its result therefore reaches only subscribers of that class.
     */
    public void getCategoryArticles3(String category_id, String last_id) {
        class CategoryArticlesTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String cat_id = params[0];
                    String last_id = params[1];
                    Log.e("API",""+ cat_id +" "+last_id);

                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "article-category/" + cat_id + "/article?last_id=" + last_id);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONArray array = jsonObject.getJSONArray("articles");
                            List<Article> articles = new ArrayList<>();


                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                RealmList<Resource> resources = new RealmList<>();

                                int article_id = ob.getInt("article_id");
                                String title = ob.getString("title");
                                String descrip = ob.getString("description");
                                int upvote = ob.getInt("upvote");
                                int downvote = ob.getInt("downvote");
                                String date = ob.getString("created_at");
                                int view = ob.getInt("view");

                                JSONObject cat = ob.getJSONObject("category");
                                int cat_id = cat.getInt("category_id");
                                String nam = cat.getString("name");
                                String desc = cat.getString("description");
                                Category category = new Category(cat_id, nam, desc);

                                JSONArray array1 = ob.getJSONArray("resources");
                                Log.e("response",array1.toString());
                                for (int i1 = 0; i1 < array1.length(); i1++) {

                                    JSONObject userObj = array1.getJSONObject(i1);
                                    int res_id = userObj.getInt("resource_id");
                                    int art_id = userObj.getInt("article_id");
                                    String name = userObj.getString("resource_name");
                                    String type = userObj.getString("type");
                                    String url = userObj.getString("resource_url");
                                    String description = userObj.getString("description");

                                    Resource res = new Resource(res_id, name, description, type, url, art_id);
                                    resources.add(res);
                                }

                                Article article = new Article(article_id, title, descrip, upvote,
                                        downvote, view, date, category, resources);
                                articles.add(article);
                            }

                            ArticleHelper.save(articles);
                            bus.postSticky(new AllArticlesEvent3("success", msg));

                        } else {
                            bus.postSticky(new AllArticlesEvent3("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new AllArticlesEvent3("error", ""));
                    }
                } else {
                    bus.postSticky(new AllArticlesEvent3("error", ""));
                }

            }
        }


        new CategoryArticlesTask().execute(category_id,last_id);
    }

    /**
     * Sends a downvote for one article and passes on the downvote count that the server returns.
     */
    public void downvote(String article_id, Realm realm) {
        class DownvoteTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String art_id = params[0];
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "article/" + art_id + "/downvote");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // The body carries no named field; the article id is already in the path.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("", "");
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("Downvote", s +"");

                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        // upvote and view are read as well, so a reply missing either of them
                        // fails the parse. Only the downvote count is passed on.
                        if (!error) {
                            JSONObject object = jsonObject.getJSONObject("article");
                            int article_id = object.getInt("article_id");
                            int upvote = object.getInt("upvote");
                            int downvote = object.getInt("downvote");
                            int view = object.getInt("view");


                            // This is the server's absolute count, not a change to the local one.
                            // With a reply of downvote 7, the value handed over is 7 whatever the
                            // local count was.
                            ArticleHelper.downvoteArticle(article_id,downvote);

                            bus.postSticky(new DownvoteEvent("success", msg));

                        } else {
                            bus.postSticky(new DownvoteEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new DownvoteEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new DownvoteEvent("error", ""));
                }

            }
        }


        new DownvoteTask().execute(article_id);
    }

    /**
     * Does for the upvote endpoint what downvote does, passing on the server's upvote count.
     */
    public void upvote(String article_id, Realm realm) {
        class UpvoteTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String art_id = params[0];
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "article/" + art_id + "/upvote");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    // No output is enabled and no body is written, so connect sends the POST
                    // without content.
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONObject object = jsonObject.getJSONObject("article");
                            int article_id = object.getInt("article_id");
                            int upvote = object.getInt("upvote");
                            int downvote = object.getInt("downvote");
                            int view = object.getInt("view");

                            Log.e("Upvote",upvote+"");
                            // The server's absolute count is handed over, so a reply of upvote 8
                            // passes 8.
                            ArticleHelper.upvoteArticle(article_id,upvote);


                            bus.postSticky(new UpvoteEvent("success", msg));

                        } else {
                            bus.postSticky(new UpvoteEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new UpvoteEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new UpvoteEvent("error", ""));
                }

            }
        }


        new UpvoteTask().execute(article_id);

    }

    /**
     * Records a view on the server, then copies the view, downvote and upvote counts from the
     * reply onto the locally stored article.
     */
    public void viewArticle(String article_id, Realm realm) {

        class ViewArticleTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    String art_id = params[0];
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "article/" + art_id + "/view");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // The body carries no named field; the article id travels in the path.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("", "");
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONObject object = jsonObject.getJSONObject("article");
                            int article_id = object.getInt("article_id");
                            int upvote = object.getInt("upvote");
                            int downvote = object.getInt("downvote");
                            int view = object.getInt("view");

                            // The returned article is modified directly, so it must already be
                            // stored in this realm. The realm must also belong to the main thread,
                            // because Realm instances are confined to the thread that opened them
                            // and this code runs in onPostExecute.
                            Article article = ArticleHelper.getArticle(realm,article_id);
                            // A managed Realm object can only be changed inside a transaction.
                            // Each count here is set in a transaction of its own, so the three
                            // changes are committed one after another.
                            realm.beginTransaction();
                            article.setViews(view);
                            realm.commitTransaction();

                            realm.beginTransaction();
                            article.setDownvote(downvote);
                            realm.commitTransaction();

                            realm.beginTransaction();
                            article.setUpvote(upvote);
                            realm.commitTransaction();


                            ArticleHelper.save(article);

                            bus.postSticky(new ViewEvent("success", msg));

                        } else {
                            bus.postSticky(new ViewEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new ViewEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new ViewEvent("error", ""));
                }

            }
        }


        new ViewArticleTask().execute(article_id);
    }

    /**
     * Replaces the stored questions with the server's list. Existing questions are removed, each
     * question and its comments are rebuilt from the reply, and the new list is saved in one call.
     */
    public void getQuestions(Realm realm) {
        class QuestionsTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "question");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("ouput", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {

                            // The removal runs before any question is parsed. If a later entry is
                            // malformed and throws, the removal has already happened by the time
                            // the error event is posted.
                            QuestionHelper.removeAll();
                            JSONArray array = jsonObject.getJSONArray("questions");
                            List<Question> articles = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                // Holds this question's comments. A new list for each question
                                // keeps comments from one question out of the next.
                                RealmList<Comment> resources = new RealmList<>();

                                int article_id = ob.getInt("post_id");
                                String comment = ob.getString("comment");
                                String descrip = ob.getString("description");
                                int closed = ob.getInt("closed");
                                int rate = ob.getInt("rate");
                                String date = ob.getString("created_at");
                                int doctor_id = ob.getInt("doctor_id");
                                int question_type_id = ob.getInt("question_type_id");

                                // questions without a type fall back to type 1
                                if(question_type_id == 0)
                                    question_type_id = 1;

                                // The type is taken from locally stored question types, not from
                                // the reply, which carries only the type id. getQuestionTypes is
                                // the call that fills that store.
                                QuestionType type = QuestionTypeHelper.getQuestionType(realm,question_type_id);


                                JSONArray array1 = ob.getJSONArray("comments");
                                Log.e("response",array1.toString());
                                for (int i1 = 0; i1 < array1.length(); i1++) {

                                    JSONObject cat = array1.getJSONObject(i1);
                                    int cat_id = cat.getInt("comment_id");
                                    String type2 = cat.getString("type");
                                    String desc = cat.getString("description");
                                    String date2 = cat.getString("created_at");
                                    int read = cat.getInt("read");
                                    String resource = "";
                                    // A comment's resource is optional. A missing key or a JSON
                                    // null leaves resource as the empty string; otherwise only the
                                    // nested resource_url is kept.
                                    if(cat.has("resource") && !cat.isNull("resource")) {
                                        JSONObject res1 = cat.getJSONObject("resource");
                                        resource = res1.getString("resource_url");
                                    }

                                    // Every comment must have a creator. The display name joins
                                    // title, first name and last name with single spaces: title
                                    // Dr, first name A and last name B give Dr A B, and an empty
                                    // title leaves a leading space.
                                    JSONObject creator = cat.getJSONObject("creator");
                                    int creator_id = creator.getInt("user_id");
                                    int creator_usertype = creator.getInt("user_type_id");
                                    String creator_name = creator.getString("title")+" "+
                                            creator.getString("first_name")+" "+
                                            creator.getString("last_name");

                                    // The argument order is id, description, type, date, read flag
                                    // and resource url, followed by the creator's id, user type
                                    // and joined name.
                                    Comment res = new Comment(cat_id, desc, type2, date2, read, resource, creator_id, creator_usertype, creator_name);
                                    resources.add(res);
                                }

                                // The question's own comment text and its list of comments are
                                // separate arguments. The type object found above is attached as
                                // it is.
                                Question question = new Question(article_id,descrip,rate,date,closed,comment,doctor_id,resources,type);
                                articles.add(question);
                            }

                            QuestionHelper.save(articles);
                            bus.postSticky(new AllQuestionsEvent("success", msg));

                        } else {
                            bus.postSticky(new AllQuestionsEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new AllQuestionsEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new AllQuestionsEvent("error", ""));
                }

            }
        }


        new QuestionsTask().execute();
    }

    /**
     * Refreshes one question. The fields and full comment list from the reply are written into the
     * stored question through updateQuestionComments, and the rebuilt Question is then saved as
     * well.
     */
    public void getQuestion(int question_id, Realm realm) {
        class QuestionTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    // question_id is captured from the enclosing method instead of passing through
                    // execute, and goes into the path: question 9 requests question/9.
                    URL url = new URL(urlString + "question/" + question_id);
                    Log.e("Keys: ", id + " " + url.toString());
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("ouput", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {

                            JSONObject ob = jsonObject.getJSONObject("question");
                            // A fresh comment list that receives every comment in the reply, in
                            // the order the server sends them.
                            RealmList<Comment> resources = new RealmList<>();

                            int article_id = ob.getInt("post_id");
                            String comment = ob.getString("comment");
                            String descrip = ob.getString("description");
                            int closed = ob.getInt("closed");
                            int rate = ob.getInt("rate");
                            String date = ob.getString("created_at");
                            int doctor_id = ob.getInt("doctor_id");
                            int question_type_id = ob.getInt("question_type_id");


                            // Unlike in getQuestions, a type id of 0 is not replaced here; the
                            // lookup receives the id exactly as it arrived.
                            QuestionType type = QuestionTypeHelper.getQuestionType(realm,question_type_id);

                            JSONArray array1 = ob.getJSONArray("comments");
                            Log.e("response",array1.toString());
                            for (int i1 = 0; i1 < array1.length(); i1++) {
                                JSONObject cat = array1.getJSONObject(i1);
                                int cat_id = cat.getInt("comment_id");
                                String type2 = cat.getString("type");
                                String desc = cat.getString("description");
                                String date2 = cat.getString("created_at");
                                int read = cat.getInt("read");
                                String resource = "";

                                if(cat.has("resource") && !cat.isNull("resource")){
                                    JSONObject res1 = cat.getJSONObject("resource");
                                    resource = res1.getString("resource_url");
                                }

                                JSONObject creator = cat.getJSONObject("creator");
                                int creator_id = creator.getInt("user_id");
                                int creator_usertype = creator.getInt("user_type_id");
                                String creator_name = creator.getString("title")+" "+
                                        creator.getString("first_name")+" "+
                                        creator.getString("last_name");

                                Comment res = new Comment(cat_id, desc, type2, date2, read, resource, creator_id, creator_usertype, creator_name);
                                resources.add(res);
                            }
                            Question question = new Question(article_id, descrip, rate, date, closed, comment, doctor_id, resources, type);

                            Log.e("ouputsss", s);
                            Log.e("article_id", article_id + "");
                            Log.e("ques_id", question_id + "");

                            // The stored question is selected by the requested question_id, while
                            // the rebuilt Question carries post_id from the reply. The log lines
                            // just above print both values.
                            QuestionHelper.updateQuestionComments(realm,question_id,resources,descrip,rate,date,closed,comment,doctor_id);
                            QuestionHelper.save(question);
                            bus.postSticky(new QuestionEvent("success", msg));

                        } else {
                            bus.postSticky(new QuestionEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new QuestionEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new QuestionEvent("error", ""));
                }

            }
        }


        new QuestionTask().execute();
    }

    /**
     * Downloads the doctor list, saves it in one batch and posts a DoctorsEvent.
     */
    public void getDoctors() {
        class DoctorsTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "doctor");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONArray array = jsonObject.getJSONArray("doctors");
                            List<Doctor> articles = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject userObj = array.getJSONObject(i);

                                int user_id = userObj.getInt("user_id");
                                int user_type = userObj.getInt("user_type_id");
                                String title = userObj.getString("title");
                                String first_name = userObj.getString("first_name");
                                String last_name = userObj.getString("last_name");
                                String username = userObj.getString("username");
                                String email = userObj.getString("email");


                                // The profile details sit in a nested doctor object, where login
                                // replies have a patient object. This object adds about, and no
                                // api_key is read for doctors.
                                JSONObject patientObj = userObj.getJSONObject("doctor");
                                String contact = patientObj.getString("contact");
                                String location = patientObj.getString("location");
                                String picture = patientObj.getString("picture_url");
                                String country = patientObj.getString("country");
                                String gender = patientObj.getString("gender");
                                String about = patientObj.getString("about");

                                // about takes the slot that api_key holds in the User constructor.
                                // The other arguments follow the User order.
                                Doctor doctor = new Doctor(user_id, title, first_name, last_name,
                                        email, username, about, contact, location, picture, country, gender, user_type);


                                articles.add(doctor);
                            }

                            // The whole list is passed in one call. One malformed doctor entry
                            // throws before this point, so nothing from the reply is saved.
                            DoctorHelper.save(articles);
                            bus.postSticky(new DoctorsEvent("success", msg));

                        } else {
                            bus.postSticky(new DoctorsEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new DoctorsEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new DoctorsEvent("error", ""));
                }

            }
        }


        new DoctorsTask().execute();
    }

    /**
     * Fetches the question categories from question-category, stores them as QuestionType records
     * of id and name, and posts a QuestionTypeEvent. The question calls look their types up in
     * this local store by id.
     */
    public void getQuestionTypes() {
        class QuestionTypesTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "question-category");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("shits1", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            Log.e("shits", s);
                            JSONArray array = jsonObject.getJSONArray("question_types");
                            List<QuestionType> articles = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject userObj = array.getJSONObject(i);

                                // Each entry needs question_type_id and name; an entry missing
                                // either one fails the whole list before the save.
                                int question_type_id = userObj.getInt("question_type_id");
                                String question_type_name = userObj.getString("name");

                                QuestionType type = new QuestionType(question_type_id,question_type_name);
                                articles.add(type);
                            }

                            QuestionTypeHelper.save(articles);
                            bus.postSticky(new QuestionTypeEvent("success", msg));

                        } else {
                            bus.postSticky(new QuestionTypeEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new QuestionTypeEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new QuestionTypeEvent("error", ""));
                }

            }
        }


        new QuestionTypesTask().execute();
    }

    /**
     * Posts a new question with its type id and stores the created question locally, with an empty
     * comment list.
     */
    public void askQuestion(String comment,int question_type, Realm realm){
        class AskQuestionTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "question");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // The question text and type go into the form body, with the int converted to
                    // text: type 2 becomes question_type_id=2.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("question",comment)
                            .appendQueryParameter("question_type_id",String.valueOf(question_type));
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("ouputs", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {

                            JSONObject ob = jsonObject.getJSONObject("question");
                            RealmList<Comment> resources = new RealmList<>();

                            // a freshly asked question is open, unrated and unassigned
                            int article_id = ob.getInt("post_id");
                            String comment = "";
                            String descrip = ob.getString("description");
                            int closed = 0;
                            int rate= 0;
                            String date = ob.getString("created_at");
                            int doctor_id = 0;
                            int question_type_id = ob.getInt("question_type_id");
                            // The type is looked up by the id that the server sends back, not by
                            // the one that was sent.
                            QuestionType type = QuestionTypeHelper.getQuestionType(realm,question_type_id);
                            Question question = new Question(article_id,descrip,rate,date,closed,comment,doctor_id,resources,type);

                            // Only this one question is saved; the rest of the stored list stays
                            // as it is.
                            QuestionHelper.save(question);
                            bus.postSticky(new QuestionQEvent("success", msg));

                        } else {
                            bus.postSticky(new QuestionQEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new QuestionQEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new QuestionQEvent("error", ""));
                }

            }
        }


        new AskQuestionTask().execute();
    }

    /**
     * Adds a comment of the given type to a question, then appends the comment parsed from the
     * reply to the stored question through updateQuestionComment.
     */
    public void comment(String comment,int question,String type, Realm realm){
        class CommentTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    Log.e(urlString + "question/" + question + "/comment","type: " + type +" comment:"+comment);

                    comment.replaceAll(" ","%20");
                    // The question id goes into the path and the comment text into the body.
                    URL url = new URL(urlString + "question/" + question + "/comment");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // Uri.Builder percent-encodes type and comment, so a comment of hi there is
                    // sent as comment=hi%20there.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("type",type)
                            .appendQueryParameter("comment",String.valueOf(comment));
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    BufferedReader bufferedReader;
                    StringBuilder stringBuilder;
                    // The body is read inside its own try, so an error status can still yield the
                    // server's JSON reply.
                    try {
                        inputStream = httpURLConnection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);

                        String bufferedStrChunk = null;
                        stringBuilder = null;

                        stringBuilder = new StringBuilder();
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                    }catch (FileNotFoundException f){
                        // error responses are read from the error stream instead
                        f.printStackTrace();
                        // Only a FileNotFoundException leads here. Any other IOException skips
                        // this block and reaches the outer catch, which gives a null result.
                        inputStream = httpURLConnection.getErrorStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);

                        String bufferedStrChunk = null;
                        stringBuilder = null;

                        stringBuilder = new StringBuilder();
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                    }

                    // Holds whichever body was read, the normal reply or the error reply. The
                    // error flag inside that body decides the event's status.
                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("ouput", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {

                            JSONObject cat = jsonObject.getJSONObject("comment");
                            int cat_id = cat.getInt("comment_id");
                            String type2 = cat.getString("type");
                            String desc = cat.getString("description");
                            String date2 = cat.getString("created_at");
                            int read = cat.getInt("read");
                            // A missing or null resource becomes the empty string. A present
                            // resource is first read as text, which for an object is its JSON
                            // form, and the branch below replaces that text with the nested
                            // resource_url. A plain string value there makes getJSONObject throw,
                            // and the reply is then reported as an error.
                            String resource = cat.isNull("resource") ? null : cat.getString("resource");

                            if(resource == null)
                                resource = "";
                            else if(cat.has("resource") && !cat.isNull("resource")){
                                JSONObject res1 = cat.getJSONObject("resource");
                                resource = res1.getString("resource_url");
                            }

                            // The creator is required. The display name is built as in
                            // getQuestions: title, first name and last name joined by single
                            // spaces.
                            JSONObject creator = cat.getJSONObject("creator");
                             int creator_id = creator.getInt("user_id");
                             int creator_usertype = creator.getInt("user_type_id");
                             String creator_name = creator.getString("title")+" "+
                                     creator.getString("first_name")+" "+
                                     creator.getString("last_name");

                            Comment res = new Comment(cat_id,desc,type2,date2,read,resource,creator_id,creator_usertype,creator_name);

                            // Appends the comment to the stored question with the captured id in
                            // the given realm. That realm must belong to the main thread, because
                            // this runs in onPostExecute.
                            QuestionHelper.updateQuestionComment(question, res,realm);

                            bus.postSticky(new CommentQEvent("success", msg));

                        } else {
                            bus.postSticky(new CommentQEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new CommentQEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new CommentQEvent("error", ""));
                }

            }
        }


        new CommentTask().execute();
    }

    /**
     * Works like comment but also sends img as the image_file form field. The reply is handled
     * identically and also ends in a CommentQEvent.
     */
    public void comment1(String img,String comment,int question,String type, Realm realm){
        class CommentTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    Log.e(urlString + "question/" + question + "/comment","type: " + type +" comment:"+comment);

                    comment.replaceAll(" ","%20");
                    URL url = new URL(urlString + "question/" + question + "/comment");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // img is sent as an ordinary text field in the same percent-encoded body, not
                    // as a separate file part.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("type",type)
                            .appendQueryParameter("image_file",img)
                            .appendQueryParameter("comment",String.valueOf(comment));
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    BufferedReader bufferedReader;
                    StringBuilder stringBuilder;
                    try {
                        inputStream = httpURLConnection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);

                        String bufferedStrChunk = null;
                        stringBuilder = null;

                        stringBuilder = new StringBuilder();
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                    }catch (FileNotFoundException f){
                        // error responses are read from the error stream instead
                        f.printStackTrace();
                        // Reached for the same error replies as in comment. getErrorStream
                        // supplies the body that the server sent with the error status.
                        inputStream = httpURLConnection.getErrorStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);

                        String bufferedStrChunk = null;
                        stringBuilder = null;

                        stringBuilder = new StringBuilder();
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("ouput", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {

                            JSONObject cat = jsonObject.getJSONObject("comment");
                            int cat_id = cat.getInt("comment_id");
                            String type2 = cat.getString("type");
                            String desc = cat.getString("description");
                            String date2 = cat.getString("created_at");
                            int read = cat.getInt("read");
                            // The resource is handled as in comment: a missing or null value gives
                            // the empty string, and an object gives its resource_url.
                            String resource = cat.isNull("resource") ? null : cat.getString("resource");

                            if(resource == null)
                                resource = "";
                            else if(cat.has("resource") && !cat.isNull("resource")){
                                JSONObject res1 = cat.getJSONObject("resource");
                                resource = res1.getString("resource_url");
                            }

                            JSONObject creator = cat.getJSONObject("creator");
                            int creator_id = creator.getInt("user_id");
                            int creator_usertype = creator.getInt("user_type_id");
                            String creator_name = creator.getString("title")+" "+
                                    creator.getString("first_name")+" "+
                                    creator.getString("last_name");

                            Comment res = new Comment(cat_id,desc,type2,date2,read,resource,creator_id,creator_usertype,creator_name);

                            // The captured question id, not an id from the reply, selects which
                            // stored question gets the new comment.
                            QuestionHelper.updateQuestionComment(question, res,realm);

                            bus.postSticky(new CommentQEvent("success", msg));

                        } else {
                            bus.postSticky(new CommentQEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new CommentQEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new CommentQEvent("error", ""));
                }

            }
        }


        new CommentTask().execute();
    }

    /**
     * Marks one comment of a question as read on the server, then locally. It reports through
     * CommentQEvent, the same event class that the comment calls use.
     */
    public void markAsRead(int question_id,int comment_id, Realm realm){
        class MarkAsReadTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    // Both ids go into the path: question 3 and comment 15 give
                    // question/3/comment/15/read.
                    URL url = new URL(urlString + "question/" + question_id + "/comment/" + comment_id +"/read");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // The body carries no named field; both ids are already in the path.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("","");
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONObject object = jsonObject.getJSONObject("comment");

                            // The local update is keyed by the post_id and comment_id from the
                            // reply, not by the ids passed to markAsRead. The description and read
                            // flag are read too, so a reply lacking them fails the parse.
                            int article_id = object.getInt("comment_id");
                            int post_id = object.getInt("post_id");
                            String description = object.getString("description");
                            int read = object.getInt("read");


                            QuestionHelper.markAsRead(realm,post_id,article_id);

                            // Shares CommentQEvent with comment and comment1, so a sticky event
                            // from one of them replaces a pending one from another. Subscribers
                            // cannot tell these results apart by event class.
                            bus.postSticky(new CommentQEvent("success", msg));

                        } else {
                            bus.postSticky(new CommentQEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new CommentQEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new CommentQEvent("error", ""));
                }

            }
        }


        new MarkAsReadTask().execute();
    }

    /**
     * Downloads the list of health entities, saves it in one batch and posts a HealthEntityEvent.
     */
    public void getHealthEntities(){
        class HealthEntitiesTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "health-entities");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {
                            JSONArray array = jsonObject.getJSONArray("health_entities");
                            List<HealthEntity> articles = new ArrayList<>();
                            Log.e("out",array.toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject userObj = array.getJSONObject(i);

                                // Each entity must carry all fourteen fields read here.
                                // Coordinates are kept as strings exactly as received, so any
                                // parsing into numbers happens elsewhere.
                                int id = userObj.getInt("health_entity_id");
                                String name = userObj.getString("name");
                                String type = userObj.getString("type");
                                String country = userObj.getString("country");

                                String description = userObj.getString("description");
                                String address = userObj.getString("address");
                                String speciality = userObj.getString("speciality");
                                String email1 = userObj.getString("email1");
                                String email2 = userObj.getString("email2");
                                String contact1 = userObj.getString("contact1");
                                String contact2 = userObj.getString("contact2");
                                String longitude = userObj.getString("longitude");
                                String latitude = userObj.getString("latitude");
                                String picture = userObj.getString("picture_url");


                                // The constructor takes country last even though it is read
                                // fourth. longitude comes before latitude, and picture comes just
                                // before country.
                                HealthEntity entity = new HealthEntity(id, name, type, description, address, speciality, email1, email2, contact1, contact2,
                                        longitude, latitude, picture, country);

                                articles.add(entity);
                            }

                            // Saved in one call after the loop. An empty array passes an empty
                            // list, and a malformed entry prevents the save entirely.
                            HealthEntityHelper.save(articles);

                            bus.postSticky(new HealthEntityEvent("success", msg));

                        } else {
                            bus.postSticky(new HealthEntityEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new HealthEntityEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new HealthEntityEvent("error", ""));
                }

            }
        }


        new HealthEntitiesTask().execute();

    }

    /**
     * Sends a rating for one question, then writes the rate that the server returns into the
     * stored question.
     */
    public void rate(int question,Realm realm,int rate){
        class RateTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "question/" + question + "/rate");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // The int rate is sent as text, so a rating of 4 gives the body rate=4.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("rate",rate+"");
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("ouput", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {

                            JSONObject ob = jsonObject.getJSONObject("question");
                            RealmList<Comment> resources = new RealmList<>();

                            // Only rate2 is passed on. The other fields are still read, so a reply
                            // lacking any of them is reported as an error.
                            int article_id = ob.getInt("post_id");
                            String comment2 = ob.getString("comment");
                            String descrip = ob.getString("description");
                            int closed = ob.getInt("closed");
                            int rate2 = ob.getInt("rate");
                            String date = ob.getString("created_at");
                            int doctor_id = ob.getInt("doctor_id");

                            // The question is selected by the captured id and given the server's
                            // rate, which is the value stored even if it differs from the one
                            // sent.
                            QuestionHelper.updateQuestionRate(question,rate2, realm);
                            bus.postSticky(new QuestionRateEvent("success", msg));

                        } else {
                            bus.postSticky(new QuestionRateEvent("error", msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.postSticky(new QuestionRateEvent("error", ""));
                    }
                } else {
                    bus.postSticky(new QuestionRateEvent("error", ""));
                }

            }
        }


        new RateTask().execute();
    }

    /**
     * Registers a push token with the server and, on success, records it in the data preferences.
     * It posts no event, so a caller learns of a failure only from the log.
     */
    public void registerPush(String platform_id){
        class RegisterPushTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    String apiKey = sharedPreferences.getString("api_key", "");

                    URL url = new URL(urlString + "register/push-notification");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("X-BISA-ID", "" + id);
                    httpURLConnection.setRequestProperty("X-BISA-KEY", apiKey);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // platform is always Android; platform_id carries the token passed in by the
                    // caller.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("platform","Android")
                            .appendQueryParameter("platform_id",platform_id);
                    String query = builder.build().getEncodedQuery();

                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();

                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String bufferedStrChunk = null;
                    StringBuilder stringBuilder = null;

                    stringBuilder = new StringBuilder();
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    return stringBuilder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s != null && !s.isEmpty()) {
                    try {
                        Log.e("ouput", s);
                        JSONObject jsonObject = new JSONObject(s);
                        boolean error = jsonObject.getBoolean("error");
                        String msg = jsonObject.getString("message");
                        if (!error) {

                            // registered and reg_token are written only when error is false. An
                            // error reply, a failed request and an unparseable body leave the
                            // preferences unchanged.
                            SharedPreferences sharedPreferences1 = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences1.edit();
                            editor.putBoolean("registered", true);
                            editor.putString("reg_token", platform_id);
                            editor.apply();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("error","error");
                    }
                } else {
                    Log.e("error","error");
                }

            }
        }


        new RegisterPushTask().execute();
    }

}
