/*
 * Subclasses DeviceAdminReceiver without overrides, so every admin callback keeps its default
 * behaviour.
 */
package com.bridarex.display.noty.service;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver{
}
