package br.com.obberel.motoboy.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Neighbourhood. Only referenced by id from an Address's "district".
 */
@ParseClassName("Bairro")
public class Bairro extends ParseObject {
}
