/*
 * Maps a network-type token to an enum value: null and "nopass" give NO_PASSWORD, "WPA" and "WEP"
 * must match exactly, and anything else throws IllegalArgumentException.
 */
package la.droid.wifi.connect;

public enum NetworkType {
  
  WEP,
  
  WPA,
  
  NO_PASSWORD;
  
  public static NetworkType forIntentValue(String networkTypeString) {
    if (networkTypeString == null) {
      return NO_PASSWORD;
    }
    if ("WPA".equals(networkTypeString)) {
      return WPA;
    }
    if ("WEP".equals(networkTypeString)) {
      return WEP;
    }
    if ("nopass".equals(networkTypeString)) {
      return NO_PASSWORD;
    }
    throw new IllegalArgumentException(networkTypeString);
  }
}
