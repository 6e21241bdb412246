/*
 * Callback that receives the position of a photo that was clicked.
 */
package com.welrotro.gunswp;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
