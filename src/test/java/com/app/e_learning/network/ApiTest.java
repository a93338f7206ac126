package com.app.e_learning.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.app.e_learning.Stub;
import com.app.e_learning.utils.Constant;
import com.app.e_learning.viewmodel.LoginViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    String error;

    private RetrofitApiService service() {
        error = null;
        return new RetrofitApiService(new RetrofitApiService.ResponseService() {
            public void onSuccess(JSONObject jsonObject, String request_type) {
                error = "no error";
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
    public void downloadFileReachesTheListenerOnlyWithJson() {
        RetrofitApiService service = service();
        service.downloadFile(Constant.PDF_PATH + "cells.pdf");
        Stub.waitFor(() -> error != null);
        assertEquals("JSON could not be parsed", error);

        service = service();
        service.downloadFile(Constant.PDF_PATH + "missing.pdf");
        Stub.waitFor(() -> error != null);
        assertEquals("got an invalid response from server", error);
    }
}
