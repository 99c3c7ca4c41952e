package adapters;

/**
 * Told which item, by its index, was picked: an image of the ad editor (ImageDeleteClickListener
 * kind 1) or the lesson whose skip button was pressed (lesson.ui.SlideSetup).
 */
public interface ItemClickHandler {
    void onItemClick(int index);
}
