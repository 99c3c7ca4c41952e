package app.ui4;

import java.util.Arrays;

/**
 * The nickname choices offered on the profile screen. Two lists are equal when they hold the same
 * nicknames in the same order.
 */
public final class NicknameList {
    public final Object[] items;

    public NicknameList(String[] items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof NicknameList && Arrays.equals(this.items, ((NicknameList) o).items);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.items);
    }

    @Override
    public String toString() {
        return "NicknameList(items=" + Arrays.toString(this.items) + ")";
    }
}
