/*
 * Generic Gson wrapper for a JSON body whose objects field holds the list.
 */
package br.com.obberel.motoboy.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonList<T> {
  @Expose
  List<T> objects;

  public List<T> getObjects() {
      return objects;
  }

}
