package app.resources;

import app.sound.DeviceConstants;

/**
 * The fields are final, but the array contents are not. Any caller can replace an element.
 */
public abstract class ServerConfig {
   /**
    * dsHosts and dsUrls list their two hosts in the same order, so index i names one server in
    * both.
    */
   public static final String[] dsHosts = new String[]{"ds.service.example", "ds2.service.example"};
   public static final String[] dsUrls;
   public static final int[] ntpPorts = new int[]{22500, 22502, 22505, 22510, 22520};
   public static final String[] ntpServers = new String[]{"0.ru.pool.ntp.org", "1.ru.pool.ntp.org", "2.ru.pool.ntp.org", "3.ru.pool.ntp.org"};
   public static final byte[] probeTag = new byte[]{58, 99, 111, 110, 110, 101, 99, 116, 105, 111, 110, 95, 99, 104, 101, 99, 107};
   public static final String[] tilesDarkUrls;
   public static final String[] tilesUrls;
   /** The update source (package-info.php and the packages): the default the update service asks. */
   public static final String[] updateUrls = new String[]{"https://files.updates.example/update/"};

   static {
      // tile servers are reached over https only when the flag allows it
      boolean useHttps = DeviceConstants.useHttps;
      // Both tile URLs end with a dash, so callers append the rest of the path.
      tilesDarkUrls = new String[]{useHttps ? "https://files.service.example/tiles-dark-" : "http://files.service.example/tiles-dark-"};
      tilesUrls = new String[]{useHttps ? "https://files.service.example/tiles-" : "http://files.service.example/tiles-"};
      // These two are always https, whatever the flag says.
      dsUrls = new String[]{"https://ds.service.example/", "https://ds2.service.example/"};
   }
}
