/*
 * Wraps the app's HTTP calls behind one listener. Each public method sets an optional tag, gets a
 * Retrofit client for the main or the exam base URL, makes a ServiceApi from it and passes the
 * call to enqueue. enqueue stores the call under that tag and sends it with this object as the
 * callback, so onResponse and onFailure can look the tag up again by the same call object. A 200
 * reply reaches the listener as a JSONObject, or for downloads as the path of a saved file; other
 * outcomes reach it as an ErrorObject. The tag moves from a method to enqueue through a shared
 * field, so one method's set and send must not interleave with another's.
 */
package com.app.e_learning.network;

import android.text.TextUtils;
import android.util.Log;

import com.app.e_learning.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends each request asynchronously and routes every reply through its own onResponse and
 * onFailure to a single listener. One instance holds one cached Retrofit, rebuilt when a call needs
 * the other base URL, and each reply carries the request_type of the call that sent it.
 */
public class RetrofitApiService implements Callback<ResponseBody> {

    /**
     * Copied from MyApplication when this class is initialized. getClient compares the cached
     * client's base URL with this value.
     */
    private static final String BASE_URL = MyApplication.BASE_URL;
    /**
     * Every public request method replaces this with a fresh proxy from the current Retrofit. No
     * method relies on an earlier value.
     */
    private ServiceApi serviceApi;
    private Retrofit retrofit = null;
    private ResponseService listener;
    /**
     * Set by a call before it is sent and kept with it in requestTypes. Calls that set no tag, such
     * as checkVersion, fetchAssignment and the exam calls, report null.
     */
    private String request_type;
    /**
     * Maps each in-flight call object to its tag. enqueue adds the entry, and onResponse or
     * onFailure removes it when the reply or failure arrives.
     */
    private final HashMap<Call<ResponseBody>, String> requestTypes = new HashMap<>();

    public RetrofitApiService(ResponseService listener) {
        this.listener = listener;
    }

    /**
     * Builds the Retrofit once per instance and reuses it. getExamClient caches into the same
     * field, so each of the two builds it again when the cached one has the other base URL.
     */
    public Retrofit getClient() {
        // The check compares string forms, and Retrofit requires a base URL that ends in '/'. If
        // BASE_URL is written in that form, repeat calls keep the cached client. After
        // getExamClient the strings differ, so a new client replaces it.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            // A new OkHttpClient is made on each build. Its cookie jar writes received cookies
            // into the WebView's CookieManager and sends cookies held there with each request.
            OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder().cookieJar(new WebviewCookieHandler());
            // Connect, read and write each get 300 s, so a stalled request can wait up to five
            // minutes in a phase before onFailure is called.
            httpClient.connectTimeout(300, TimeUnit.SECONDS);
            httpClient.readTimeout(300, TimeUnit.SECONDS);
            httpClient.writeTimeout(300, TimeUnit.SECONDS);

            // It is added as an application interceptor, so OkHttp runs it once per call, ahead of
            // any redirects or retries.
            httpClient.interceptors().add(new ReceivedCookiesInterceptor());

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Same setup as getClient but with the exam base URL.
     */
    public Retrofit getExamClient() {
        // Each switch between this and getClient builds a new OkHttpClient, which also means a new
        // connection pool, so connections opened to the other host are not reused.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(MyApplication.BASE_EXAMS)) {
            OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder().cookieJar(new WebviewCookieHandler());
            httpClient.connectTimeout(300, TimeUnit.SECONDS);
            httpClient.readTimeout(300, TimeUnit.SECONDS);
            httpClient.writeTimeout(300, TimeUnit.SECONDS);

            httpClient.interceptors().add(new ReceivedCookiesInterceptor());

            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.BASE_EXAMS)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The four values are posted as one JSON object to login_student, and the reply comes back
     * tagged login_student.
     */
    public void loginUser(String userName, String password,String version,String device_id) {
        request_type = "login_student";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        params.put("version",version);
        params.put("device_id",device_id);
        // Only the key names are printed, so the password and device id values stay out of
        // standard output.
        System.out.println("Login Params : "+ params.keySet());
        Call<ResponseBody> response = serviceApi.login(params);
        enqueue(response);
    }

    /**
     * Sends the same four-field body as loginUser, but posts it to chk_student.
     */
    public void checkVersion(String userName, String password,String version,String device_id) {
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        params.put("version",version);
        params.put("device_id",device_id);
        System.out.println("checkVersion Params : "+ params.keySet());
        Call<ResponseBody> response = serviceApi.checkversion(params);
        enqueue(response);
    }

    public void getSubjects(HashMap<String, String> params) {
        // This tag differs from the get_subjects tag that getChapter sets, so a listener must
        // match each exact string to tell the two replies apart.
        request_type = "getSubjects";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        System.out.println("getSubjects Params : "+ params);
        Call<ResponseBody> response = serviceApi.getSubjects(params);
        enqueue(response);

    }

    public void getCalendar(HashMap<String, String> params) {
        request_type = "get_cal";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.getCalendar(params);
        enqueue(response);
        // The print runs after enqueue, but sending is asynchronous, so the order has no effect on
        // the request.
        System.out.println("Calendar params : "+ params);
    }


    public void fetchAssignment(HashMap<String, String> params) {
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.getAssignmentList(params);
        enqueue(response);
        System.out.println("ASIIGNEMENS params : "+ params);
    }
    /**
     * No tag is set here, so a listener cannot tell this reply from the other untagged replies,
     * such as the one from fetchAssignment, by tag alone.
     */
    public void sendComment(HashMap<String, String> params) {
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.sendComment(params);
        enqueue(response);
        System.out.println("sendComment params : "+ params);
    }
    public void getChapter(HashMap<String, String> params) {
        // The body is posted to get_subjects_topics, but the reply is tagged get_subjects.
        request_type = "get_subjects";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.getChapters(params);
        enqueue(response);
        System.out.println("GET CHAPTERS PARAMS " + params);
    }

    public void submitAssignment(RequestBody body) {
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        // Retrofit passes a RequestBody through without the Gson converter, so the body keeps its
        // own content type and encoding.
        Call<ResponseBody> response = serviceApi.submit_assignment(body);
        enqueue(response);

    }

    public void getAssignmentDetail(String assignment_id, String student_id) {
        // Unlike most methods, this one builds its two-field body from the ids it is given.
        HashMap<String, String> params = new HashMap<>();
        params.put("assignment_id", assignment_id);
        params.put("student_id", student_id);
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.fetchAssignmentDetail(params);
        enqueue(response);

    }
    public void getAnnoucements(HashMap<String, String> params) {
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.getAnnouncements(params);
        enqueue(response);
    }

    public void getExams(HashMap<String, String> params) {
        // All exam methods go through getExamClient, so after any non-exam call the shared client
        // is first rebuilt for the exam base URL.
        retrofit = getExamClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.getExamData(params);
        enqueue(response);
    }

    public void submitExams(HashMap<String, String> params) {
        retrofit = getExamClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.submitexams(params);
        enqueue(response);
    }

    public void getExamSubjectList(HashMap<String, String> params) {
        retrofit = getExamClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.getExamSubjects(params);
        enqueue(response);
    }


    public void getMeetings(HashMap<String, String> params) {
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.getMeetList(params);
        enqueue(response);
    }

    public void startExam(HashMap<String, String> params) {
        retrofit = getExamClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.startexams(params);
        enqueue(response);
    }

    public void downloadFile(String url) {
        // The download tag makes onResponse write the raw bytes to a file instead of parsing JSON.
        request_type = "download";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        // An absolute URL replaces the base URL. onResponse saves the content, whatever it is, in
        // the app's files folder and gives the listener its path under "file".
        Call<ResponseBody> response = serviceApi.downloadFileWithDynamicUrlSync(url);
        enqueue(response);
    }


    public void resetPassWord(String email, String user_id, String password, String fullname) {
        request_type = "resetpassword";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("fullname", fullname);
        params.put("user_id", user_id);
        // The server receives the email under the key emailid, not email.
        params.put("emailid",email);
        params.put("password",password);
        System.out.println("LoginActivity resetPassWord "+ params.keySet());
        Call<ResponseBody> response = serviceApi.resetPassword(params);
        enqueue(response);
    }

    public void markAttendance(String chapter_id,String studId,String videoType) {
        request_type = "mark_attendance";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("chapter_id", chapter_id);
        params.put("stud_id", studId);
        params.put("video_type", videoType);
        // The caller gives three values, and is_app is always added as 1. The student id is sent
        // under stud_id.
        params.put("is_app", "1");
        System.out.println("markAttendance  " + params);
        Call<ResponseBody> response = serviceApi.markAttendance(params);
        enqueue(response);
    }
    public void updateProfile(HashMap<String, String> params) {
        // The reply is tagged updateUser, not updateProfile.
        request_type = "updateUser";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        Call<ResponseBody> response = serviceApi.updateProfile(params);
        enqueue(response);

    }

    public void getProfile(HashMap<String, String> params) {
        request_type = "getProfile";
        retrofit = getClient();
        serviceApi = retrofit.create(ServiceApi.class);
        System.out.println("Profile params  "+params);
        Call<ResponseBody> response = serviceApi.getProfile(params);
        enqueue(response);
    }


    /** Sends the call with the tag that the calling method set, and clears it for the next call. */
    private void enqueue(Call<ResponseBody> call) {
        // The tag is stored before the call is sent, so it is in place when the callback looks it
        // up.
        requestTypes.put(call, request_type);
        // Clearing the tag stops a method that sets none, such as sendComment, from inheriting the
        // previous method's tag.
        request_type = null;
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        System.out.println("Enterd on response");
        System.out.println(" Response code ="+response.code());
        // The entry is removed before the status check, so it is dropped on every branch. type is
        // null for untagged calls.
        String type = requestTypes.remove(call);

        // Only exactly 200 counts as success. Other 2xx codes, such as 201 or 204, take the error
        // branch.
        if (response.code() == 200) {

            if (listener != null) {
                try {
                    // Only a tagged download skips JSON parsing. Every other call with a body goes
                    // on to be parsed.
                    if (response.body() != null && "download".equals(type)) {
                        // Saved by the last segment of its URL, so it stays inside the folder.
                        List<String> segments = call.request().url().pathSegments();
                        // For a URL path /docs/notes.pdf the segments are docs and notes.pdf, so
                        // the file is notes.pdf in the files folder and any existing file of that
                        // name is overwritten. A path ending in '/' gives an empty last segment,
                        // so the target is the folder itself. Opening it throws an IOException,
                        // and the listener gets Format Error.
                        File file = new File(MyApplication.getAppContext().getFilesDir(), new File(segments.get(segments.size() - 1)).getName());
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // bytes() reads the whole body into memory before writing. The
                            // try-with-resources closes the stream even if writing fails.
                            out.write(response.body().bytes());
                        }
                        // The listener gets a one-key object holding the path, not the server's
                        // body.
                        listener.onSuccess(new JSONObject().put("file", file.getPath()), type);
                    } else if (response.body() != null) {
                        // string() consumes the body, so it can be read only once.
                        String jsonString = response.body().string();
                        Log.d("Response : ",jsonString);
                        // An empty body is an invalid response.
                        if (!TextUtils.isEmpty(jsonString)) {
                            // Text that is not a JSON object, such as a JSON array or an HTML
                            // page, throws JSONException and ends in Format Error.
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // Both branches pass the parsed object and its tag to onSuccess, so
                            // the status value does not change what the listener receives.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                listener.onSuccess(jsonObject,type);
                            } else {
                                listener.onSuccess(jsonObject,type);
                            }
                        } else {
                            listener.onError(new ErrorObject("Invalid Response", "got an empty response from server"));
                        }
                    } else {
                        listener.onError(new ErrorObject("Invalid Response", "got an invalid response from server"));
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    // An IOException from reading or saving the body also lands here and is
                    // reported with the same Format Error message.
                    listener.onError(new ErrorObject("Format Error", "JSON could not be parsed"));
                }
            }
        } else {
            // A 404 or a 500, for example, reaches the listener as the same Invalid Response error
            // as a missing body, without the status code.
            System.out.println(" Rsponse status code =="+response.code());
            System.out.println("Request to API Unsuccessfull");
            listener.onError(new ErrorObject("Invalid Response", "got an invalid response from server"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Retrofit calls this for network errors, timeouts and cancelled calls. The tag is removed
        // without being read.
        requestTypes.remove(call);
        // Some throwables have no message, so the ErrorObject's detail can be null.
        listener.onError(new ErrorObject("Connection Error", t.getMessage()));
    }

    /**
     * This class calls onSuccess with the tag taken from requestTypes, and calls onError with an
     * ErrorObject.
     */
    public interface ResponseService {
        /**
         * request_type is the tag that the sending method set, or null if it set none.
         */
        void onSuccess(JSONObject jsonObject,String request_type);

        void onError(String error);

        void onError(ErrorObject errorObject);

        void enableLoadMore(String id, boolean val);
    }
}
