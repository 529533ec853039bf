/*
 * Parse model for an address that names its city and neighbourhood by plain ID strings in
 * cidade_id and bairro_id rather than by pointers, next to logradouro and cep.
 */
package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Endereco")
public class Endereco extends ParseObject {
  String cidade_id;
  String bairro_id;
  String logradouro;
  String cep;

  public String getBairroId() {
    return this.getString("bairro_id");
  }

  /**
   * The setter names keep the underscored key names while the getters use camel case, but both
   * read and write the same keys.
   */
  public void setBairro_id(String s) { this.put("bairro_id", s); }

  public String getCep() { return this.getString("cep"); }

  public void setCep(String s) { this.put("cep", s); }

  public String getCidadeId() {
    return this.getString("cidade_id");
  }

  public void setCidade_id(String s) { this.put("cidade_id", s); }

  public String getLogradouro() { return this.getString("logradouro"); }

  public void setLogradouro(String s) { this.put("logradouro", s); }
}
