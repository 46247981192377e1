/*
 * Holds string keys shared across the app for settings such as display toggles, fonts, clock and
 * calendar choices and background selections; only the string values matter to code that stores or
 * reads under these keys.
 */
package com.bridarex.display.noty.ultils;

public class Constant {
    public static final String GLANCE_PLUS = "GLANCE_PLUS";
    public static final String FORMAT_CALENDAR = "FORMAT_CALENDAR";
    public static final String TYPE_NOTIFICATION = "TYPE_NOTIFICATION";
    public static final String FONT_NOTIFICATION = "FONT_NOTIFICATION";
    public static final String FONT_CALENDAR = "FONT_CALENDAR";
    public static final String STATUS_GLANCE_PLUS = "STATUS_GLANCE_PLUS";
    public static final String FONT_SIZE_BATTERY = "FONT_SIZE_BATTERY";
    /**
     * The key text is FONT_CLOCK rather than the constant's own name, so anything that matches by
     * string must use that value.
     */
    public static final String FONT_SIZE_CLOCK = "FONT_CLOCK";
    public static final String TYPE_BATTERY = "TYPE_BATTERY";
    public static final String TYPE_CALENDAR = "TYPE_CALENDAR";
    public static final String ENABLE_NOTI = "ENABLE_NOTI";
    public static final String ENABLE_BATTERY = "ENABLE_BATTERY";
    public static final String ENABLE_CLOCK = "ENABLE_CLOCK";
    public static final String ENABLE_BACKGROUND = "ENABLE_BACKGROUND";
    public static final String ENABLE_AUTO = "ENABLE_AUTO";
    /**
     * TURN_ON, TURN_OFF and SCREEN_ON are plain labels like the rest; changing any value changes
     * the key that existing readers and writers expect.
     */
    public static final String TURN_ON = "TURN_ON";
    public static final String TURN_OFF = "TURN_OFF";
    public static final String SCREEN_ON = "SCREEN_ON";

    public static final String TIME_FORMAT = "TIME_FORMAT";
    public static final String POSITION_CLOCK_SELECTED = "POSITION_CLOCK_SELECTED";
    public static final String SHOW_ALARM_SELECTED = "SHOW_ALARM_SELECTED";
    public static final String POSITION_IMAGE = "POSITION_IMAGE";
    public static final String NAME_CALENDAR = "NAME_CALENDAR";

    /**
     * Keys for the chosen clock name and for the background's name, position, size and image
     * index.
     */
    public static final String NAME_CLOCK_SELECTED = "NAME_CLOCK_SELECTED";
    public static final String NAME_BACKGROUND = "NAME_BACKGROUND";
    public static final String POSITION_BACKGROUND = "POSITION_BACKGROUND";
    public static final String SIZE_BACKGROUND = "SIZE_BACKGROUND";
    public static final String POSITION_IMAGE_BACKGROUND = "POSITION_IMAGE_BACKGROUND";

}
