package com.app.e_learning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.e_learning.R;

/**
 * Shows the HTML passed to the constructor in a WebView. The markup is also kept in the arguments,
 * so a fragment that the framework recreates through the no-argument constructor still has it. It
 * is loaded each time the view is created.
 */
public class AnnounceFragment extends Fragment {

    WebView webview;
    String htmlAsString = "";

    public AnnounceFragment() {
    }

    public AnnounceFragment(String html_data) {
        htmlAsString = html_data;
        Bundle arguments = new Bundle();
        arguments.putString("html_data", html_data);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_announcement, container, false);

        webview = v.findViewById(R.id.webview);
        if (getArguments() != null)
            htmlAsString = getArguments().getString("html_data");

        System.out.println("HTML DATA " + htmlAsString);
        // With a null base URL the page loads as about:blank, so relative links and images in the
        // markup have nothing to resolve against.
        webview.loadDataWithBaseURL(null, htmlAsString, "text/html", "utf-8", null);

        return v;
    }
}
