package com.app.e_learning.network;

/**
 * What RetrofitApiService hands to onError: a short title and the message shown or logged.
 */
public class ErrorObject {
    private String title;
    private String message;

    public ErrorObject(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
