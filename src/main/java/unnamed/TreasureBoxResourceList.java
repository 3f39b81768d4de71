/*
 * Names the resources the treasure box theme provides: three drawable files for the gray, lit and
 * open box, and two button colors. The lists are built once per instance and returned directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TreasureBoxResourceList extends GuideEvent {

    private List<String> drawableNames = new ArrayList<>(3);
    private List<String> colorNames = new ArrayList<>(2);

    public TreasureBoxResourceList() {
        drawableNames.add("ic_treasure_box_gray.png");
        drawableNames.add("ic_treasure_box_light.png");
        drawableNames.add("ic_treasure_open.png");

        colorNames.add("color_treasure_box_btn_light");
        colorNames.add("color_treasure_box_btn_gray");
    }

    @Override public final List<String> getDrawableNames() {
        return drawableNames;
    }

    @Override public final List<String> getColorNames() {
        return colorNames;
    }
}
