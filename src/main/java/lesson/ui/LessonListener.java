package lesson.ui;

import adapters.ItemClickHandler;

/**
 * A screen that shows lessons: told when the lesson of the given index was finished or skipped
 * (the skip button that SlideSetup wires up reports it as an item click).
 */
public interface LessonListener extends ItemClickHandler {
    void onLessonSelected(int index);

    @Override
    default void onItemClick(int index) {
        onLessonSelected(index);
    }
}
