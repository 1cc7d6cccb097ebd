/*
 * Callback taking the tapped photo's position in the index.
 */
package com.mivorio.dev337735.app642785;

/** Told which photo of the index was tapped. */
public interface OnPhotoClickListener {
    void onPhotoClicked(int index);
}
