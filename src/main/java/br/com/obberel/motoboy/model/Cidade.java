/*
 * Parse model for a city that stores its state as a plain estado_id string rather than a pointer,
 * and whose toString yields the nome key.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Cidade")
public class Cidade extends ParseObject {
  private String nome;
  private String estado_id;

  public String getNome() {
    return this.getString("nome");
  }

  public String toString() {
    return getNome();
  }

  public void setEstadoId(String s) { this.put("estado_id", s); }

  public String getEstadoId() {
    return this.getString("estado_id");
  }
}
