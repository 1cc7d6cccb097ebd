/*
 * Built only through newInstance, which stores the asset path, texts and caption visibility as
 * arguments so they survive recreation, and hands over a CaptionHelper by field. onCreateView
 * loads the photo with Glide from the asset URI and applies the stored visibility without
 * animation; setCaptionVisible updates both the arguments and the live view.
 */
package com.mivorio.dev337735.app642785;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the pager: a photo from the assets, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys; the visibility entry is rewritten whenever setCaptionVisible runs, so the
     * bundle holds the current choice.
     */
    private static final String ARG_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    /**
     * Set by newInstance but not saved with the arguments, so it is null after the system
     * recreates the fragment.
     */
    private CaptionHelper captionHelper;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionHelper helper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.captionHelper = helper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (captionHelper == null) {
            // Rebuilt by the pager from saved state, without the helper newInstance was given.
            captionHelper = CaptionHelper.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View root = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = (ImageView) root.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH))).into(photo);
        // A long-press opens the activity's own context menu.
        getActivity().registerForContextMenu(photo);
        ((TextView) root.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = root.findViewById(R.id.caption);
        ((TextView) captionView).setText(args.getString(ARG_CAPTION));
        // Applied without animation so the page appears already in its stored state.
        captionHelper.setVisible(captionView, args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so a torn-down page keeps no view alive and is never animated.
        captionView = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so a page built later or rebuilt from saved state starts so.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // With no live view, as for a page the pager has torn down, only the argument changes.
        if (captionView != null) {
            captionHelper.setVisible(captionView, visible, animate);
        }
    }
}
