/*
 * Lets a player pick tracks through an ExoPlayer DefaultTrackSelector. selectableRenderers finds
 * the renderer indexes that have tracks and are video, audio or text, and canShowTrackSelection
 * says whether there are any. The dialog lists those renderers by kind and opens ExoPlayer's
 * TrackSelectionDialogBuilder for the one chosen.
 */
package com.fentatra.keyiptv.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/** The players' track choice: video, audio and text tracks of the current stream. */
public final class TrackUtils {
    private TrackUtils() {
    }

    /** True when the stream has video, audio or text tracks to choose from. */
    public static boolean canShowTrackSelection(DefaultTrackSelector trackSelector) {
        return !selectableRenderers(trackSelector).isEmpty();
    }

    /** A dialog that lists the kinds of track and opens the choice of one kind. */
    public static DialogFragment createTrackSelectionDialog(DefaultTrackSelector trackSelector,
                                                            DialogInterface.OnDismissListener onDismissListener) {
        // The selector and listener are kept in plain fields, not in the fragment's arguments, so
        // they belong to this instance only.
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    private static List<Integer> selectableRenderers(DefaultTrackSelector trackSelector) {
        List<Integer> renderers = new ArrayList<>();
        // Mapped track info is null until the selector has mapped tracks for a stream, and in that
        // case the list stays empty.
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info != null) {
            for (int i = 0; i < info.getRendererCount(); i++) {
                int type = info.getRendererType(i);
                // Renderers with no track groups are skipped, as are other kinds such as metadata;
                // for example, video, audio, text and metadata renderers that all have groups give
                // [0, 1, 2].
                if (info.getTrackGroups(i).length > 0
                        && (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT)) {
                    renderers.add(i);
                }
            }
        }
        return renderers;
    }

    public static class TrackSelectionDialog extends DialogFragment {
        DefaultTrackSelector trackSelector;
        DialogInterface.OnDismissListener onDismissListener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // trackSelector must be set here; info is read only inside the loop, which does not
            // run when renderers is empty.
            List<Integer> renderers = selectableRenderers(trackSelector);
            MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
            String[] names = new String[renderers.size()];
            for (int i = 0; i < names.length; i++) {
                int type = info.getRendererType(renderers.get(i));
                // Anything that is neither video nor audio is labelled Text, and
                // selectableRenderers lets only text renderers through.
                names[i] = type == C.TRACK_TYPE_VIDEO ? "Video" : type == C.TRACK_TYPE_AUDIO ? "Audio" : "Text";
            }
            // which is the index of the row tapped, so renderers.get(which) is the renderer index
            // for that kind's own dialog.
            return new AlertDialog.Builder(getActivity())
                    .setItems(names, (dialog, which) -> new TrackSelectionDialogBuilder(getActivity(), names[which],
                            trackSelector, renderers.get(which)).build().show())
                    .create();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        }
    }
}
