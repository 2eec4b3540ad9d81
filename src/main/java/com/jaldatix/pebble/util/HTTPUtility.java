/*
 * Sends a form-encoded POST request and returns the reply body as a string. Failures do not throw.
 * A status other than 200, or any exception, becomes a string shaped after a JSON object with
 * Error and Message fields. Callers must inspect the text to tell success from failure.
 */
package com.jaldatix.pebble.util;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class HTTPUtility {

    /**
     * Each map entry becomes a URL-encoded name=value pair, and the pairs are joined by '&'. So
     * {"a":"1 2","b":"x"} is sent as a=1%202&b=x, with pairs in the HashMap's iteration order.
     */
    public String postRequest(String urlStr, HashMap<String, String> params){
        String response = "";
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // Timeouts are in milliseconds: 15 s to connect and 10 s for each read.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            Uri.Builder builder = new Uri.Builder();
            Iterator it = params.keySet().iterator();

            while(it.hasNext()) {
                String key = (String)it.next();
                builder.appendQueryParameter(key, (String)params.get(key));
            }

            String query = builder.build().getEncodedQuery();

            // Getting the output stream already opens the connection, so the later connect() does
            // nothing further.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

            int responseCode = conn.getResponseCode();
            // Only 200 counts as success; other 2xx codes take the error branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                response = readStream(is);
            } else {
                String errResp = readStream(conn.getErrorStream());
                response = "{\"Error\":\"HTTP\", \"Message\":\"" + "response code" +
                        responseCode + "\"" + errResp + "\"}";
            }
        } catch (MalformedURLException e) {
            response = "{\"Error\":\"Malformed URL\", \"Message\":\"" + e.getMessage() + "\"}";
            e.printStackTrace();
        } catch (ProtocolException e) {
            response = "{\"Error\":\"Protocol Exception\", \"Message\":\"" + e.getMessage() + "\"}";
            e.printStackTrace();
        } catch (IOException e) {
            response = "{\"Error\":\"IO Exception\", \"Message\":\"" + e.getMessage() + "\"}";
            e.printStackTrace();
        } catch(Exception e) {
            response = "{\"Error\":\"IO Exception\", \"Message\":\"" + e.getMessage() + "\"}";
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Lines are joined with their line breaks dropped and decoded in the platform default charset.
     * A read error is logged, and the text read so far is returned.
     */
    private String readStream(InputStream in){
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(in)
            );
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            try{
                if(reader != null){
                    reader.close();
                }
            } catch (IOException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
