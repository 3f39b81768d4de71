// Stand-in for the weather SDK's server: on the loopback interface it answers
// GET <base>weather?city=&key= with the weather a run gives it for that city (JSON: city, weather
// {temp in Celsius, dailyDesc}), and GET <base>weather?lat=&lon=&key= with that of the city nearest
// those coordinates; 404 for a city it has no weather for (or when it has no city), 500 while
// failing is set.
// It listens on DEFAULT_PORT unless given another port (0: any free one). The app finds it through
// the setting "server_url" of the preferences "weather_sdk" (default: the string weather_server_url,
// http://localhost:8767/weather/).
package com.weathersdk;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
    public static final int DEFAULT_PORT = 8767;
    public volatile boolean failing;
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, double[]> places = new HashMap<>();
    private final ServerSocket socket;

    public WeatherServer() throws Exception {
        this(DEFAULT_PORT);
    }

    public WeatherServer(int port) throws Exception {
        socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread("weather-server") {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        try {
                            serve(client);
                        } finally {
                            client.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /** The weather served from now on for city, which lies at latitude, longitude (degrees). */
    public synchronized void put(String city, double latitude, double longitude, int temp, String dailyDesc) throws Exception {
        JSONObject weather = new JSONObject().put("temp", temp).put("dailyDesc", dailyDesc);
        answers.put(city, new JSONObject().put("city", city).put("weather", weather).toString());
        places.put(city, new double[]{latitude, longitude});
    }

    /** The city nearest latitude, longitude along the earth's surface, null without any. */
    private synchronized String nearest(double latitude, double longitude) {
        String best = null;
        double bestAngle = Double.MAX_VALUE;
        for (Map.Entry<String, double[]> place : places.entrySet()) {
            double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(place.getValue()[0]);
            double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2)
                    * Math.cos(Math.toRadians(place.getValue()[1] - longitude));
            double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (angle < bestAngle) {
                bestAngle = angle;
                best = place.getKey();
            }
        }
        return best;
    }

    public String baseUrl() {
        return "http://localhost:" + socket.getLocalPort() + "/weather/";
    }

    public void stop() throws Exception {
        socket.close();
    }

    private void serve(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        String line = in.readLine();
        while (true) {
            String header = in.readLine();
            if (header == null || header.isEmpty()) {
                break;
            }
        }
        String city = null;
        String lat = null;
        String lon = null;
        String target = line == null ? "" : line.split(" ")[1];
        int q = target.indexOf('?');
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.startsWith("city=")) {
                    city = URLDecoder.decode(pair.substring(5), "UTF-8");
                } else if (pair.startsWith("lat=")) {
                    lat = URLDecoder.decode(pair.substring(4), "UTF-8");
                } else if (pair.startsWith("lon=")) {
                    lon = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        if (city == null && lat != null && lon != null) {
            try {
                city = nearest(Double.parseDouble(lat), Double.parseDouble(lon));
            } catch (NumberFormatException ignored) {
            }
        }
        String body;
        synchronized (this) {
            body = answers.get(city);
        }
        int code = failing ? 500 : body == null ? 404 : 200;
        byte[] bytes = (code == 200 ? body : "error").getBytes("UTF-8");
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }
}
