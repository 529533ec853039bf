/*
 * Parse model for a state. getId reads a stored id key, not the Parse objectId, and toString joins
 * uf and nome, so uf AB with nome Foo gives AB - Foo.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Estado")
public class Estado extends ParseObject {
  String id;
  String nome;
  String uf;

  public String getId() {
    return this.getString("id");
  }

  public String getNome() {
    return this.getString("nome");
  }

  public String getUf() {
    return this.getString("uf");
  }

  public String toString() {
    return String.format("%s - %s", getUf(), getNome());
  }
}
