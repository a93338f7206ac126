package com.app.e_learning.network;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Backs OkHttp's cookie handling with the app-wide WebView CookieManager. Cookies set by API
 * replies are then sent by WebViews, and the reverse also holds.
 */
public final class WebviewCookieHandler implements CookieJar
{

        private CookieManager webviewCookieManager = CookieManager.getInstance();

        @Override
        public void saveFromResponse( HttpUrl url, List< Cookie > cookies )
        {
            String urlString = url.toString();

            for ( Cookie cookie : cookies )
            {
                // toString() gives the Set-Cookie form including attributes such as expiry and
                // path, so the store keeps them.
                webviewCookieManager.setCookie( urlString, cookie.toString() );
            }
        }

        @Override
        public List< Cookie > loadForRequest( HttpUrl url )
        {
            String urlString = url.toString();
            String cookiesString = webviewCookieManager.getCookie( urlString );

            if ( cookiesString != null && !cookiesString.isEmpty() )
            {
                //We can split on the ';' char as the cookie manager only returns cookies
                //that match the url and haven't expired, so the cookie attributes aren't included
                String[] cookieHeaders = cookiesString.split( ";" );
                List< Cookie > cookies = new ArrayList<>( cookieHeaders.length );

                for ( String header : cookieHeaders )
                {
                    // A segment that is no cookie, such as one with no '=', parses as null and is left out.
                    Cookie cookie = Cookie.parse( url, header );
                    if ( cookie != null )
                    {
                        cookies.add( cookie );
                    }
                }

                return cookies;
            }

            // When the manager returns null or nothing, the request goes out without a Cookie
            // header.
            return Collections.emptyList();
        }
    }
