package com.zenlavex.mp4player.Equalizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import free.video.player.videoplayer.R;

/**
 * A panel laid over the activity's content with one SeekBar per band of an Equalizer on the given
 * audio session. It starts hidden. When the device has no equalizer it holds only the close button.
 */
public class EqualizerPanel {
    public final View closeButton;
    private final View panel;
    private Equalizer equalizer;

    public EqualizerPanel(Context context, int audioSessionId) {
        FrameLayout root = ((Activity) context).findViewById(android.R.id.content);
        panel = LayoutInflater.from(context).inflate(R.layout.equalizer_panel, root, false);
        panel.setVisibility(View.GONE);
        root.addView(panel);
        closeButton = panel.findViewById(R.id.equalizer_close);
        try {
            equalizer = new Equalizer(0, audioSessionId);
        } catch (RuntimeException e) {
            return;
        }
        LinearLayout bands = panel.findViewById(R.id.equalizer_bands);
        // Band levels are in millibels; each bar runs from the lowest level at 0 to the highest.
        final short minLevel = equalizer.getBandLevelRange()[0];
        final short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short b = band;
            TextView label = new TextView(context);
            label.setTextColor(Color.WHITE);
            int hz = equalizer.getCenterFreq(band) / 1000;
            label.setText(hz < 1000 ? hz + " Hz" : String.format(Locale.US, "%.1f kHz", hz / 1000f));
            SeekBar bar = new SeekBar(context);
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(b, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(bar);
        }
    }

    /**
     * Shows or hides the panel. Showing it switches the equalizer on; hiding leaves it on, so the
     * chosen levels keep applying.
     */
    public void setVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && equalizer != null) {
            equalizer.setEnabled(true);
        }
    }
}
