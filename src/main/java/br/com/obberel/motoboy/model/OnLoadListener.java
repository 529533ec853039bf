/*
 * Callback that Courier.load invokes once its background fetch completes, whether it succeeded or
 * not.
 */
package br.com.obberel.motoboy.model;

public interface OnLoadListener {

  public void onLoad();

}
