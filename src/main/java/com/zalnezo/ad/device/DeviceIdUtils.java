/*
 * Collects device identifiers for a caller running off the main thread. The advertising id and the
 * limit-tracking flag come from two raw binder transactions with the Google Play services
 * identifier service. A hardware MAC address is found by scanning the network interfaces for a
 * given name, trying wlan0 before eth0. MAC text is formatted as colon-separated uppercase hex and
 * passed through stripWhitespace, while readMacFromFile returns a sysfs address file's raw text
 * unformatted. Every method is static and no state is kept between calls.
 */
package com.zalnezo.ad.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import app.device.BinderConnection;
import app.device.StringHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdUtils {

  // Reads the advertising id and the limit-ad-tracking flag straight from the Google Play services binder
  public static StringHolder getAdvertisingInfo(Context appContext) throws Exception {
    // The method must run on a background thread; on the main thread it throws before any binding
    // is attempted.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Cannot be called from the main thread");
    }
    Context context = appContext;
    PackageManager pm = context.getPackageManager();
    try {
      // This is only a presence check for the Play Store package: getPackageInfo throws when the
      // package is not installed, and that exception reaches the caller unchanged.
      pm.getPackageInfo("com.android.vending", 0);
    } catch (Exception e) {
      throw e;
    }
    // The same connection object must be passed to unbindService in the finally block below.
    BinderConnection connection = new BinderConnection();
    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    intent.setPackage("com.google.android.gms");
    // A false return means the service could not be bound, which is reported as an IOException.
    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      try {
        IBinder binder = connection.takeBinder();
        String id = null;
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            // Transaction code 1 carries only the interface token and returns the id string;
            // readException rethrows any exception the remote side wrote into the reply before the
            // string is read.
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
          } finally {
            // Both parcels come from a pool and are recycled in finally, so they are returned even
            // when transact or readException throws.
            reply.recycle();
            data.recycle();
          }
        }
        boolean limit = true;
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Transaction code 2 takes one extra int argument of 1, and any nonzero int in the
            // reply makes the flag true.
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            reply.readException();
            limit = 0 != reply.readInt();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
        return new StringHolder(id, limit);
      } catch (Exception e) {
        throw e;
      } finally {
        // Unbinding in finally releases the service connection on success and on failure alike.
        context.unbindService(connection);
      }
    } else {
      throw new IOException("Google Play connection failed");
    }
  }

  /**
   * 去除字符串内部所有的空白字符：全为空白则返回空字符串
   *
   * @param s :原始字符串
   * @return ：去除空格后的字符串
   */
  public static String stripWhitespace(String s) {
    // Null and empty input come back unchanged.
    if (TextUtils.isEmpty(s)) return s;
    String dest = null;
    if (s == null) {
      return null;
    } else {
      // The \s class removes spaces, tabs and line breaks anywhere in the text, so " a b\n"
      // becomes "ab", and all-whitespace input becomes "".
      String str = s.replaceAll("\\s", "");
      dest = TextUtils.isEmpty(str) ? "" : str;
    }
    return dest;
  }

  public static String getWifiOrEthernetMac() {
    String interfaceName = "wlan0";
    String mac = getMacByInterface(interfaceName);
    // An empty result for wlan0 (no such interface, no hardware address, or an error) falls
    // through to eth0, whose result is returned even if it is also empty.
    if (!TextUtils.isEmpty(mac)) return mac;
    mac = getMacByInterface("eth0");
    return mac;
  }

  public static String getMacByInterface(String interfaceName) {
    try {

      List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface nif : all) {
        // Names are compared case-insensitively, and only the first matching interface is
        // examined.
        if (!nif.getName().equalsIgnoreCase(interfaceName)) continue;

        byte[] macBytes = nif.getHardwareAddress();
        // A matching interface without a hardware address gives "" at once, without looking
        // further.
        if (macBytes == null) {
          return "";
        }
        StringBuilder res1 = new StringBuilder();
        for (byte b : macBytes) {
          // Each byte becomes two uppercase hex digits plus a colon, so six bytes give
          // "0A:1B:2C:3D:4E:5F:" before the trailing colon is deleted.
          res1.append(String.format("%02X:", b));
        }
        if (res1.length() > 0) {
          res1.deleteCharAt(res1.length() - 1);
        }
        return stripWhitespace(res1.toString());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return "";
  }

  /**
   * Returns the file text exactly as read, including any trailing newline, or null if the file
   * cannot be opened or read.
   */
  public static String readMacFromFile(String interfaceName) {
    try {
      String filePath = "/sys/class/net/" + interfaceName + "/address";
      StringBuilder fileData = new StringBuilder(1000);
      BufferedReader reader = new BufferedReader(new FileReader(filePath), 1024);
      char[] buf = new char[1024];
      int numRead = 0;
      while ((numRead = reader.read(buf)) != -1) {
        String readData = String.valueOf(buf, 0, numRead);
        fileData.append(readData);
      }
      reader.close();
      String mac = fileData.toString();
      return mac;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}
