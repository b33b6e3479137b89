/*
 * Callback for a tap on an asset image, given the photo's id and its regular-size URL.
 */
package d.f.d.externalasset;

public interface OnAssetClickListener {

    void onAssetClick(String photoId, String url);
}
