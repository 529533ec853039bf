/*
 * Declares an empty class with no fields or methods.
 */
package br.com.obberel.motoboy.model;

public class Phone {
}
