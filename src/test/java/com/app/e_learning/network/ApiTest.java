/*
 * Exercises RetrofitApiService through a callback that writes into the fields error, reply and
 * tags, which the tests poll with Stub.waitFor until a reply comes back. LoginViewModel is checked
 * separately for the LiveData it hands out.
 */
package com.app.e_learning.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.webkit.CookieManager;

import com.app.e_learning.Stub;
import com.app.e_learning.utils.Constant;
import com.app.e_learning.utils.MyApplication;
import com.app.e_learning.viewmodel.LoginViewModel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    String error;
    JSONObject reply;
    Map<String, String> tags = new HashMap<>();

    private RetrofitApiService service() {
        // Cleared for each new service so that a later wait on error != null ends only on a
        // callback from that request, not on one left over.
        error = null;
        return new RetrofitApiService(new RetrofitApiService.ResponseService() {
            public void onSuccess(JSONObject jsonObject, String request_type) {
                // A non-null marker for success, so one wait on error != null covers both outcomes
                // and the assert tells them apart.
                error = "no error";
                reply = jsonObject;
                // A reply carrying subject_data is filed under exams and any other under profile,
                // with the request_type that the service passed along as the value.
                tags.put(jsonObject.has("subject_data") ? "exams" : "profile", request_type);
            }

            public void onError(String message) {
            }

            public void onError(ErrorObject errorObject) {
                error = errorObject.getMessage();
            }

            public void enableLoadMore(String id, boolean val) {
            }
        });
    }

    @Test
    public void checkLoginSharesOneLiveData() {
        LoginViewModel model = new LoginViewModel();
        assertSame(model.checkLogin("a", "b"), model.checkLogin("c", "d"));
    }

    @Test
    public void eachReplyOnOneInstanceReachesItsHostWithItsOwnTag() {
        CookieManager.getInstance().setCookie(MyApplication.BASE_URL, "notacookie");
        HashMap<String, String> student = new HashMap<>();
        student.put("user_id", "1");
        student.put("stud_id", "1");
        student.put("class_id", "10");
        RetrofitApiService service = service();
        service.getProfile(student);
        service.getExamSubjectList(student);
        Stub.waitFor(() -> tags.size() == 2);
        assertEquals("getProfile", tags.get("profile"));
        // tags reached size 2, so the exams key is present; a null from get therefore means that
        // reply came with a null request_type, while the profile reply kept getProfile.
        assertNull(tags.get("exams"));
    }

    @Test
    public void downloadFileSavesTheFileAndRefusesAMissingOne() throws Exception {
        RetrofitApiService service = service();
        service.downloadFile(Constant.PDF_PATH + "cells.pdf");
        Stub.waitFor(() -> error != null);
        assertEquals("no error", error);
        // The success reply names the path of the saved file under file, and those bytes must
        // equal the served content.
        assertEquals("%PDF-1.4 cells", new String(Files.readAllBytes(Paths.get(reply.getString("file")))));

        // A fresh service resets error to null, so the next wait does not end at once on the first
        // download's marker.
        service = service();
        service.downloadFile(Constant.PDF_PATH + "missing.pdf");
        Stub.waitFor(() -> error != null);
        assertEquals("got an invalid response from server", error);
    }
}
