/*
 * Dispatches clicks from the player controls by kind, with target holding a different object in
 * each case. It is PlayerControls for 0, a TrackAdapter for 1 and 3, a SettingsViewHolder for 2
 * and a ControlsLayoutManager otherwise. The track kinds rebuild the player's track selection
 * parameters through a builder and then dismiss the settings window. Kind 2 opens a submenu chosen
 * by the clicked row.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.playcine.smart.R;

/** Click handler for the player controls and their settings menu, chosen by kind. */
public final class PlayerClickListener implements View.OnClickListener {
  public final byte kind;

  public final Object target;

  public PlayerClickListener(Object target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0 -> {
        PlayerControls target = (PlayerControls) this.target;
        boolean z = !target.expanded;
        target.setExpanded(z);
      }

      case 1 -> {
        PlayerControls target = ((TrackAdapter) this.target).controls;
        PlayerHandle player = target.player;
        // Nothing happens unless a player is attached and reports command 29 as available; in that
        // case the settings window also stays open.
        if (player != null && ((BasePlayer) player).isCommandAvailable(29)) {
          TrackParameters parameters = ((BasePlayer) target.player).getTrackSelectionParameters();
          PlayerHandle player2 = target.player;
          String info = PlayerUtil.INFO;
          DefaultTrackParameters current = (DefaultTrackParameters) parameters;
          TrackParametersBuilder builder = new TrackParametersBuilder(current);
          // Clears the overrides for track type 1 and enables that type; afterwards the menu shows
          // the auto label in description slot 1.
          builder.clearOverridesOfType(1);
          builder.setTrackTypeDisabled(1, false);
          TrackParameters updated = builder.build();
          ((BasePlayer) player2).setTrackSelectionParameters(updated);
          SettingsAdapter settingsAdapter = target.settingsAdapter;
          String string = target.getResources().getString(R.string.exo_track_selection_auto);
          settingsAdapter.descriptions[1] = string;
          target.settingsWindow.dismiss();
        }
      }

      case 2 -> {
        SettingsViewHolder holder = (SettingsViewHolder) this.target;
        PlayerControls controls = holder.controls;
        RecyclerAdapter boundAdapter = holder.bindingAdapter;
        int i = -1;
        // Position of this holder within its bound adapter, or -1.
        if (boundAdapter != null) {
          RecyclerView recyclerView = holder.ownerRecyclerView;
          if (recyclerView != null) {
            RecyclerAdapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
              int position = holder.ownerRecyclerView.D(holder);
              // A position reported for a different adapter than the one bound to the holder is
              // rejected, leaving i at -1.
              if (position != -1 && holder.bindingAdapter == adapter) {
                i = position;
              }
            }
          }
        }
        float[] presets = PlayerControls.PRESETS;
        View anchor = controls.anchorView;
        // Row 0 opens the options submenu and row 1 the track submenu, both anchored at
        // anchorView; any other row, including -1, only closes the window.
        if (i == 0) {
          OptionsAdapter optionsAdapter = controls.optionsAdapter;
          controls.displaySettingsWindow(optionsAdapter, anchor);
        } else if (i == 1) {
          TrackAdapter trackAdapter = controls.trackAdapter;
          controls.displaySettingsWindow(trackAdapter, anchor);
        } else {
          controls.settingsWindow.dismiss();
        }
      }

      case 3 -> {
        PlayerControls controls = ((TrackAdapter) this.target).controls;
        PlayerHandle player = controls.player;
        if (player != null && ((BasePlayer) player).isCommandAvailable(29)) {
          TrackParameters parameters = ((BasePlayer) controls.player).getTrackSelectionParameters();
          PlayerHandle player2 = controls.player;
          DefaultTrackParameters current = (DefaultTrackParameters) parameters;
          TrackParametersBuilder builder = new TrackParametersBuilder(current);
          // Clears the overrides for track type 3 together with the text language, role and flag
          // preferences, then applies the parameters and closes the window.
          builder.clearOverridesOfType(3);
          builder.clearTextLanguages();
          builder.clearTextRoles();
          builder.clearTextFlags();
          TrackParameters updated = builder.build();
          ((BasePlayer) player2).setTrackSelectionParameters(updated);
          controls.settingsWindow.dismiss();
        }
      }

      default -> {
        ControlsLayoutManager manager = (ControlsLayoutManager) this.target;
        // The pending hide is cancelled before either animator starts; a click from a view with
        // neither id only cancels it.
        manager.cancelPendingHide();
        if (view.getId() == R.id.exo_overflow_show) {
          manager.showOverflowAnimator.start();
        } else if (view.getId() == R.id.exo_overflow_hide) {
          manager.hideOverflowAnimator.start();
        }
      }
    }
  }
}
