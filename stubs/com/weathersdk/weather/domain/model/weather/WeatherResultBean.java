// Stand-in for the weather SDK's result model: the city and its weather (temperature in Celsius,
// the day's description).
package com.weathersdk.weather.domain.model.weather;

public class WeatherResultBean {
    private final String city;
    private final Weather weather;

    public WeatherResultBean(String city, Weather weather) {
        this.city = city;
        this.weather = weather;
    }

    public String getCity() {
        return city;
    }

    public Weather getWeather() {
        return weather;
    }

    public static class Weather {
        private final int temp;
        private final String dailyDesc;

        public Weather(int temp, String dailyDesc) {
            this.temp = temp;
            this.dailyDesc = dailyDesc;
        }

        public int getTemp() {
            return temp;
        }

        public String getDailyDesc() {
            return dailyDesc;
        }
    }
}
