package com.branoro.air.ui.config;

/**
 * App-wide settings.
 */
public class Config {
    /** The folder, under the app's external files, that keeps the avatar pictures. */
    public static String photo_file_name = "carrier";
}
