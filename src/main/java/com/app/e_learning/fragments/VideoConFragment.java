package com.app.e_learning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.e_learning.R;

/**
 * Joins a meeting: loads its link in a WebView with JavaScript and DOM storage on. The link is kept
 * in the arguments, so the fragment that the framework recreates still has it.
 */
public class VideoConFragment extends Fragment {

    WebView webview;
    String url;

    public VideoConFragment() {
    }

    public VideoConFragment(String url) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_announcement, container, false);

        webview = v.findViewById(R.id.webview);
        url = getArguments().getString("url");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Keeps the meeting's own navigation inside this WebView.
        webview.setWebViewClient(new WebViewClient());
        System.out.println("MEETING URL " + url);
        webview.loadUrl(url);

        return v;
    }
}
