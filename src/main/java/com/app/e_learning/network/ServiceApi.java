/*
 * Declares the server endpoints as Retrofit calls. The same interface is created from both the
 * main and the exam client. Paths have no leading slash, so each is resolved relative to the base
 * URL of the Retrofit that created the proxy. The Gson converter turns each HashMap body into a
 * flat JSON object of string values, while RequestBody parameters are sent as given.
 */
package com.app.e_learning.network;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ServiceApi {

    @POST("login_student")
    Call<ResponseBody> login (@Body HashMap<String, String> params);

    @POST("chk_student")
    Call<ResponseBody> checkversion(@Body HashMap<String, String> params);

    @POST("get_subjects_new")
    Call<ResponseBody> getSubjects(@Body HashMap<String, String> params);

    @POST("calender")
    Call<ResponseBody> getCalendar(@Body HashMap<String, String> params);

    /**
     * The part name closes its own quote and appends filename="myfile.jpg", so the part's
     * Content-Disposition header carries that file name. The query string in the path stays
     * attached when the path is resolved.
     */
    @Multipart
    @POST("Api.php?apicall=upload")
    Call<ResponseBody> uploadImage(@Part("image\"; filename=\"myfile.jpg\" ") RequestBody file, @Part("desc") RequestBody desc);

    @POST("get_subjects_topics")
    Call<ResponseBody> getChapters(@Body HashMap<String, String> params);

    @POST("assignment_list")
    Call<ResponseBody> getAssignmentList(@Body HashMap<String, String> params);

    /**
     * No converter runs on a RequestBody, so the caller sets its content type and encoding.
     */
    @POST("submit_assignment")
    Call<ResponseBody> submit_assignment(@Body RequestBody body);

    @POST("assignment_detail")
    Call<ResponseBody> fetchAssignmentDetail(@Body HashMap<String, String> params);

    @POST("announcement_list")
    Call<ResponseBody> getAnnouncements(@Body HashMap<String, String> params);

    /**
     * Called through getExamClient, so this path is resolved against the exam base URL, as are
     * get_exam_subjects, final_submit_exams and start_exams.
     */
    @POST("get_exam_data")
    Call<ResponseBody> getExamData(@Body HashMap<String, String> params);

    @POST("get_exam_subjects")
    Call<ResponseBody> getExamSubjects(@Body HashMap<String, String> params);


    @POST("final_submit_exams")
    Call<ResponseBody> submitexams (@Body HashMap<String, String> params);

    @POST("meeting_list")
    Call<ResponseBody> getMeetList(@Body HashMap<String, String> params);

    @POST("start_exams")
    Call<ResponseBody> startexams (@Body HashMap<String, String> params);

    /**
     * The path comes from the argument. An absolute URL is used as it is, and a relative one is
     * resolved against the client's base URL.
     */
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    @POST("resetpassword")
    Call<ResponseBody> resetPassword(@Body HashMap<String, String> params);

    /**
     * The map's keys, including stud_id and is_app, become the JSON field names exactly as
     * written.
     */
    @POST("mark_attendance")
    Call<ResponseBody> markAttendance(@Body HashMap<String, String> params);
    @POST("add_comment")
    Call<ResponseBody> sendComment(@Body HashMap<String, String> params);
    @POST("update_profile")
    Call<ResponseBody> updateProfile(@Body HashMap<String, String> params);

    @POST("show_profile")
    Call<ResponseBody> getProfile(@Body HashMap<String, String> params);
}
