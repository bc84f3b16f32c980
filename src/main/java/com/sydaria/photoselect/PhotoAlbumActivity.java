package com.sydaria.photoselect;

/**
 * The album picker opened from the main screen and the fish-circle screens: the same picking as
 * PhotoImageSelectV2Activity, with the same extras ("have_select_photos_list", "maxcount") and
 * result ("select_photos_path", or "if_photohraph" after the camera).
 */
public class PhotoAlbumActivity extends PhotoImageSelectV2Activity {
}
