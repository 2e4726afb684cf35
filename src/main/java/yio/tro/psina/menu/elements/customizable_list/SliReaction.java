/*
 * Callback that ScrollListItem runs on a click, receiving the clicked item.
 */
package yio.tro.psina.menu.elements.customizable_list;

public abstract class SliReaction {

    public abstract void apply(ScrollListItem item);

}
