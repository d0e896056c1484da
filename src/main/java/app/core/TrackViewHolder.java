/*
 * Holds a track list row's text and check views, each looked up once by id. On API levels below 26
 * the row view is made focusable in code.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.playcine.smart.R;

public final class TrackViewHolder extends RecyclerView.ViewHolder {
    public final TextView text;
    public final View checkView;

    public TrackViewHolder(View view) {
        super(view);
        if (Build.VERSION.SDK_INT < 26) {
            view.setFocusable(true);
        }
        this.text = (TextView) view.findViewById(R.id.exo_text);
        this.checkView = view.findViewById(R.id.exo_check);
    }
}
