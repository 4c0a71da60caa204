/*
 * Plain mutable holder of fields, including a raw EnumSet of flags, a JSON array of items and a
 * ClassRegistry; it has no methods.
 */
package unnamed;

import java.util.EnumSet;

import org.json.JSONArray;

public final class ServerSettings {
  public EnumSet flags;
  public String name;
  public String hostName;
  public int level;
  public boolean enabled;
  public boolean secure;
  public boolean verbose;
  public boolean closed;
  public boolean locked;
  public String label;
  public String path;
  public String token;
  public JSONArray items;
  public ClassRegistry policy;
}
