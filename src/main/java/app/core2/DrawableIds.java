/*
 * Holds one drawable resource id, copied from R.drawable.
 */
package app.core2;

import com.zenmeren.wikiquiz.R;

/**
 * Ids of drawable resources. Each constant is the id aapt gives the resource of that name.
 */
public final class DrawableIds {

	public static final int ico_placeholder_img = R.drawable.ico_placeholder_img;
}
