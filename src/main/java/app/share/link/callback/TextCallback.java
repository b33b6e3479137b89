/*
 * Callback that receives updated main text and hint text together.
 */
package app.share.link.callback;

public interface TextCallback {

  void onTextUpdated(String mainText, String hintText);

}
