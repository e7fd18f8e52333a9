/*
 * Static helpers with no shared state for network diagnostics: null-safe string defaults, IP
 * address and port checks, MD5 hex digests, parsing of raw ping and telnet output, reading system
 * DNS properties and extracting a URL host. The parsers fall back to zeros, empty strings or fixed
 * markers when the expected pieces of text are missing.
 */
package com.tortatix.dfga.sdk.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
  private static final String TAG = "StringUtils";

  public static String getDefaultEmptyString(String data) {
    return TextUtils.isEmpty(data) ? "" : data;
  }

  /**
   * Null or empty input becomes the literal text "NULL".
   */
  public static String getDefaultNULL(String src) {
    return TextUtils.isEmpty(src) ? "NULL" : src;
  }

  /**
   * Performs two separate lookups, one per address family.
   */
  public static boolean isIP(String ipString) {
    return isIPv4(ipString) || isIPv6(ipString);
  }

  /**
   * InetAddress.getByName also resolves host names, so a name resolving to an IPv4 address returns
   * true as well, and the call may wait on DNS. Unresolvable input returns false.
   */
  public static boolean isIPv4(String ip) {
    boolean result = false;
    try {
      InetAddress inetAddress = InetAddress.getByName(ip);
      result = inetAddress instanceof Inet4Address;
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static boolean isIPv6(String ip) {
    boolean result = false;
    try {
      InetAddress inetAddress = InetAddress.getByName(ip);
      result = inetAddress instanceof Inet6Address;
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Accepts the whole 16-bit range, including port 0.
   */
  public static boolean isPortValid(int port) {
    return (port >= 0 && port <= 65535);
  }

  /**
   * Returns 32 lowercase hex digits for the MD5 of the UTF-8 bytes. Returns an empty string if
   * anything throws, including for a null input.
   */
  public static String md5(String str) {
    StringBuilder ret = new StringBuilder();
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(str.getBytes("UTF-8"));
      byte[] digest = md5.digest();
      int i;
      for (byte aDigest : digest) {
        // Masking turns a negative byte such as -1 into 255 before hex conversion. A single digit,
        // such as "a" for 10, gets a leading zero so each byte gives two digits.
        i = aDigest & 0XFF;
        String value = Integer.toHexString(i);
        if (value.length() == 1) {
          ret.append("0");
        }
        ret.append(value);
      }
    } catch (Exception e) {
      // ignore;
    }
    return ret.toString();
  }

  public static int getPackageLoss(String result) {
    int loss = 0;
    if (!TextUtils.isEmpty(result)) {
      // The first digit must be 1 to 9, so "0% packet loss" never matches and the default 0
      // stands. For "2 received, 33% packet loss", splitting the match on '%' yields 33.
      String patternStr = "[1-9]\\d*% packet loss";
      Pattern pattern = Pattern.compile(patternStr);
      Matcher matcher = pattern.matcher(result);
      if (matcher.find()) {
        String group = matcher.group();
        if (!TextUtils.isEmpty(group)) {
          String[] split = group.split("%");
          if (split.length > 0) {
            loss = Integer.parseInt(split[0]);
          }
        }
      }
    }
    return loss;
  }

  /**
   * Returns {min, avg, max} from a summary such as "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms".
   * The text after the marker splits on '/' into " 10.1", "12.3", "15.0" and "1.2 ms", parseDouble
   * ignores the surrounding spaces, and mdev is dropped. Without the marker all three stay 0.
   */
  public static double[] getPingTime(String time) {
    double[] ret = new double[3];
    if (!TextUtils.isEmpty(time)) {
      String[] times;
      times = time.split("min/avg/max/mdev =");
      if (times.length > 1) {
        time = times[1];
        times = time.split("/");
        if (times.length >= 3) {
          ret[0] = Double.parseDouble(times[0]);
          ret[1] = Double.parseDouble(times[1]);
          ret[2] = Double.parseDouble(times[2]);
        }
      }
    }
    return ret;
  }

  /**
   * Keeps the text before the first ':' on its own line, followed by everything after the last
   * "---", which in ping output is the statistics block. A split that finds no separator yields
   * the whole string.
   */
  public static String getPingResult(String result) {
    StringBuilder sb = new StringBuilder();
    String[] arr;
    arr = result.split(":");
    if (arr.length > 0) {
      sb.append(arr[0]).append("\n");
    }
    arr = result.split("---");
    if (arr.length > 0) {
      sb.append(arr[arr.length - 1]);
    }
    String ret = sb.toString();
    return TextUtils.isEmpty(ret) ? result : ret;
  }

  public static String getTelnetResult(String result) {
    StringBuilder sb = new StringBuilder();
    String[] arr;
    if (!TextUtils.isEmpty(result)) {
      if (result.contains("Connect to host:")) {
        arr = result.replace("Connect to host:", "").split("\\.\\.\\.");
        if (arr.length > 0) {
          sb.append(arr[0]).append("连接成功");
        }
      }
    } else {
      sb.append("连接失败");
    }

    return sb.toString();
  }

  /**
   * True only when every comma-separated part contains "timeout" in any case: "Timeout, timeout"
   * is true, "timeout, refused" is false. Blank input also counts as a timeout.
   */
  public static boolean isTelnetTimeOut(String result) {
    boolean isTimeout = true;
    result = result.trim();
    if (!TextUtils.isEmpty(result)) {
      String[] parts = result.split(",");
      for (String part : parts) {
        if (!part.toLowerCase().contains("timeout")) {
          isTimeout = false;
        }
      }
    }
    return isTimeout;
  }

  public static String getValidData(String src) {
    return TextUtils.isEmpty(src) ? "" : src;
  }

  /**
   * Unlike the String overload, this one trims surrounding whitespace.
   */
  public static String getValidData(StringBuilder sb) {
    if (sb == null) {
      return "";
    } else {
      return sb.toString().trim();
    }
  }

  public static String getLocalDNS1() {
    return getLocalDNS("getprop " + "net.dns1");
  }

  public static String getLocalDNS2() {
    return getLocalDNS("getprop " + "net.dns2");
  }

  /**
   * Runs getprop as a child process and returns its first output line. Returns null when the
   * command cannot start or prints nothing. The finally block closes the reader and destroys the
   * process on every path.
   */
  private static String getLocalDNS(String cmd) {
    String dns = null;
    Process process = null;
    BufferedReader in = null;
    try {
      process = Runtime.getRuntime().exec(cmd);
      in = new BufferedReader(new InputStreamReader(
              process.getInputStream()));
      dns = in.readLine();
    } catch (IOException e) {
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
      if (process != null) {
        process.destroy();
      }
    }
    return dns;
  }

  public static String getHost(String url) {
    Logger.d(TAG, "getHost: " + url);
    String domain = "";
    if (TextUtils.isEmpty(url)) {
      return domain;
    }
    String tempUrl = null;
    if ((url.toLowerCase().startsWith("http://")) || (url.toLowerCase().startsWith("https://"))) {
      tempUrl = url;
    } else {
      throw new RuntimeException("url's protocol must be http or https");
    }
    URL tempUrlObj = null;
    try {
      tempUrlObj = new URL(tempUrl);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    if (tempUrlObj == null) {
      return domain;
    }
    domain = tempUrlObj.getHost();
    return domain;
  }

  /**
   * Joins with commas, so ["a", "b"] gives "a,b", and the trailing comma is always cut once. A
   * null element appears as "null", and a null or empty list gives "NULL".
   */
  public static String getStringFromList(List<String> ls){
    StringBuilder sb = new StringBuilder();
    if (ls != null && ls.size() > 0){
      for (String l : ls){
        sb.append(l).append(",");
      }
      String result = sb.toString();
      if (result.endsWith(",")){
        result = result.substring(0,result.length()-1);
      }
      return result;
    } else {
      return "NULL";
    }
  }
}
