package com.lanvaria.qushixi.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HandleDataByWebUtil {
    private Context context;
    private static HandleDataByWebUtil handleDataByWebUtil;

    private HandleDataByWebUtil(Context context) {
        this.context = context;
    }

    public static HandleDataByWebUtil getInstance(Context context) {
        synchronized (HandleDataByWebUtil.class) {
            // Equality of Context decides reuse, so passing another Activity replaces the cached
            // instance.
            if (handleDataByWebUtil == null || !context.equals(handleDataByWebUtil.context)) {
                handleDataByWebUtil = new HandleDataByWebUtil(context);
            }
        }
        return handleDataByWebUtil;
    }


    /**
     * http下get方式获取服务器json数据访问
     */
    public String getJsonFromWebByGet(String requestPath, String param) {
        InputStream is = null;
        BufferedReader br = null;
        StringBuffer data_cache = new StringBuffer();
        String result = "";
        try {
            // With no server address configured, the empty string is returned and no request is
            // made; getUrlFromFile is read again below to build the URL.
            if (getUrlFromFile() == null) {
                return result;
            }
            StringBuffer path = new StringBuffer();
            path.append(requestPath);
            if (param != null) {
                path.append("?").append(param);
            }
            StringBuffer urlNameString = getUrlFromFile().append(path);
            URL realUrl = new URL(urlNameString.toString());
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.connect();
            int responseCode = connection.getResponseCode();
            // A code such as 204 or 404 reads the error stream; if that stream is null, building
            // the reader throws and the result becomes "defeat".
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_ACCEPTED || responseCode == HttpURLConnection.HTTP_CREATED) {
                is = connection.getInputStream();
            } else {
                is = connection.getErrorStream();
            }
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // newlines.
            while ((line = br.readLine()) != null) {
                data_cache.append(line);
            }
            result = data_cache.toString();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any data read before the exception is discarded in favour of the marker.
            result = "defeat";
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * http下post方式获取服务器json数据访问
     */
    public String getJsonFromWebByPost(String requestPath, String param) {
        InputStream is = null;
        BufferedReader br = null;
        PrintWriter out = null;
        StringBuffer data_cache = new StringBuffer();
        String result = "";
        try {
            // No base address is added here, so requestPath must be an absolute URL.
            URL realUrl = new URL(requestPath);
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setDoInput(true);
            // With output enabled, HttpURLConnection sends the request as POST once
            // getOutputStream is called.
            connection.setDoOutput(true);
            out = new PrintWriter(connection.getOutputStream());
            if (param != null) {
                out.print(param);
            }
            // The body must be flushed before getResponseCode, which sends the request and waits
            // for the reply.
            out.flush();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_ACCEPTED || responseCode == HttpURLConnection.HTTP_CREATED) {
                is = connection.getInputStream();
            } else {
                is = connection.getErrorStream();
            }
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                data_cache.append(line);
            }
            result = data_cache.toString();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            result = "defeat";
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取服务器地址
     */
    public StringBuffer getUrlFromFile() {
        // Returns null when the property is missing, which is what the GET path checks; each call
        // builds a new buffer, so appending a path to it does not affect later calls.
        StringBuffer baseURL = new StringBuffer();
        String value = HandleDataByFileUtil.getDatafromProperties("server_address", context);
        if (value == null) {
            baseURL = null;
        } else {
            baseURL.append("https://").append(value);
        }
        return baseURL;
    }

}
