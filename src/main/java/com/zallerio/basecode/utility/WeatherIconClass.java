package com.zallerio.basecode.utility;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the icon codes of the weather service (the "iconCode" of its current, hourly and
 * 7-day answers) to the glyphs of the weather-icons font (fonts/weathericons-regular-webfont.ttf,
 * drawn by WeatherTextView and AppController.weatherIcons).
 * The codes are the Weather Underground condition names written with "_" between the words
 * (the hourly card shows UtilityClass.toTitleCase(code), e.g. "partly_cloudy" as "Partly Cloudy");
 * the glyphs follow the font's own Weather Underground mapping.
 */
public class WeatherIconClass {

    private static WeatherIconClass weatherIconInstance;
    private final Map<String, String> weatherIconMap = new HashMap<>();

    private WeatherIconClass() {
        weatherIconMap.put("chance_flurries", "\uf064");
        weatherIconMap.put("chance_rain", "\uf019");
        weatherIconMap.put("chance_sleet", "\uf0b5");
        weatherIconMap.put("chance_snow", "\uf01b");
        weatherIconMap.put("chance_tstorms", "\uf01e");
        weatherIconMap.put("clear", "\uf00d");
        weatherIconMap.put("cloudy", "\uf002");
        weatherIconMap.put("flurries", "\uf064");
        weatherIconMap.put("fog", "\uf014");
        weatherIconMap.put("hazy", "\uf0b6");
        weatherIconMap.put("mostly_cloudy", "\uf002");
        weatherIconMap.put("mostly_sunny", "\uf00d");
        weatherIconMap.put("partly_cloudy", "\uf002");
        weatherIconMap.put("partly_sunny", "\uf00d");
        weatherIconMap.put("rain", "\uf01a");
        weatherIconMap.put("sleet", "\uf0b5");
        weatherIconMap.put("snow", "\uf01b");
        weatherIconMap.put("sunny", "\uf00d");
        weatherIconMap.put("tstorms", "\uf01e");
        weatherIconMap.put("unknown", "\uf00d");
    }

    public static WeatherIconClass getWeatherIconInstance(Context context) {
        if (weatherIconInstance == null) {
            weatherIconInstance = new WeatherIconClass();
        }
        return weatherIconInstance;
    }

    public Map<String, String> getWeatherIconMap() {
        return weatherIconMap;
    }
}
