package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

/**
 * Interface for creating a parent list item. The {@link ParentListItem#getChildItemList()}
 * method is used to get the {@link List} of items that belong to the {@link ParentListItem}.
 * <p>
 * A {@link ParentListItem} is instantiated with a {@link List} of {@link Object}s.
 * These {@link Object}s will act as the child items for the parent.
 */
public interface ParentListItem {

    /**
     * @return the {@link List} of items that will act children of the parent
     * {@link ParentListItem} this method is implemented in.
     */
    List<?> getChildItemList();

    /**
     * Checks to see whether or not this {@link ParentListItem} should be initially expanded
     * or initially collapsed.
     * <p>
     * Return {@code true} if the list item should be expanded when it is first added
     * to the adapter, {@code false otherwise}.
     *
     * @return {@code true} if the list item should be expanded when it is first added
     * to the adapter, {@code false otherwise}
     */
    boolean isInitiallyExpanded();
}
