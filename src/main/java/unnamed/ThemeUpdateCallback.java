package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Applies the theme colors and icons from TreasureBoxManager to one treasure box holder.
 */
final class ThemeUpdateCallback implements GuideListener {
    final TreasureBoxCard.TreasureBoxViewHolder holder;

    ThemeUpdateCallback(TreasureBoxCard.TreasureBoxViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoaded(GuideEvent event) {
        // If no theme info can be found, do nothing.
        if (event != null) {
            // Apply the configured button background colors.
            holder.applyButtonBackground(event.getColor("color_treasure_box_btn_light"), event.getColor("color_treasure_box_btn_gray"));

            // Apply the configured button icons.
            Drawable light = event.getDrawable("ic_treasure_box_light.png");
            Drawable gray = event.getDrawable("ic_treasure_box_gray.png");

            // A null drawable makes applyIcons fall back to the bundled icon, so a partial theme
            // still shows both states.
            holder.applyIcons(light, gray);
        }
    }
}
