/*
 * Sends an authenticated HTTP GET to a fixed server base address plus a caller-given path and
 * returns the response body as one string. It installs a process-wide Authenticator, opens the
 * connection, reads the body only on status 200, and disconnects in every case once a connection
 * was opened.
 */
package com.obvovan.ptouch.designandprint.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;

class MessageCommunication {

    private static final String SERVER_URL = "http://push-server.example/demo/";

    private static final String USERNAME = "USERNAME_PLACEHOLDER";
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    @SuppressWarnings("unused")
    public static synchronized String doGet(String cgiPath) {
        // setDefault replaces the JVM-wide default, so any later connection in the process that
        // asks for credentials gets these.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(USERNAME, PASSWORD.toCharArray());
            }
        });

        URL url;
        try {
            url = new URL(SERVER_URL + cgiPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A path that makes an invalid URL yields null, while network failures yield the empty
            // string.
            return null;
        }

        HttpURLConnection connection = null;
        String response = "";
        try {
            connection = (HttpURLConnection) (url.openConnection());
            connection.setRequestMethod("GET");
            // Any other status code returns the empty string without reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String responseLine;
                while ((responseLine = reader.readLine()) != null) {
                    // Lines are joined without separators, so a body of "a\nb" returns "ab".
                    response += responseLine;
                }
                reader.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
        return response;
    }
}
