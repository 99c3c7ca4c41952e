package lessons;

import adapters.ItemClickHandler;

/**
 * Told which lesson to go on with when the shown one is finished or skipped (its index; the skip
 * button that lesson.ui.SlideSetup wires up reports it as an item click).
 */
public interface LessonIndexListener extends ItemClickHandler {
    void onIndexChosen(int index);

    @Override
    default void onItemClick(int index) {
        onIndexChosen(index);
    }
}
