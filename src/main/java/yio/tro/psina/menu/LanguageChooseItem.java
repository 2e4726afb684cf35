/*
 * One entry of the language list, holding its name, title and author; sorting orders entries by
 * title.
 */
package yio.tro.psina.menu;

public class LanguageChooseItem implements Comparable<LanguageChooseItem> {

    public String name;
    public String title;
    public String author;


    @Override
    public int compareTo(LanguageChooseItem another) {
        return title.compareTo(another.title);
    }
}
