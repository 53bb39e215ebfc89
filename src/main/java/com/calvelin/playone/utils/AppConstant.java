/*
 * Shared tab codes and string constants; classes implement this interface to use them without
 * qualification.
 */
package com.calvelin.playone.utils;

public interface AppConstant {
	int TAB_IMAGE=0;
	int TAB_MUSIC=1;
	int TAB_VIDEO=2;
	int TAB_APPS=3;
	String PATH="path";
	String MUSIC_DATA="music_data";
	String MUSIC_CURRENT_POS="music_current_pos";
	String PHOTO_CURRENT_POS="photo_current_pos";
	String IMAGE_CURRENT_POS="image_current_pos";
	String IMAGES_DATA="images_data";
	
	
}
