/*
 * Read-only Parse model for an app update notice, with the version number, mandatory flag, target
 * platform and message text each read straight from its key.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("CheckUpdate")
public class CheckUpdate extends ParseObject {

  Number version;
  Boolean mandatory;
  String platform;
  String message;

  public Integer getVersion() {
    return this.getInt("version");
  }
  public Boolean isMandatory() {
    return this.getBoolean("mandatory");
  }
  public String getPlatform() {
    return this.getString("platform");
  }
  public String getMessage() {
    return this.getString("message");
  }

}
