package yio.tro.psina.menu.elements.credits;

import yio.tro.psina.stuff.RenderableTextYio;

public class CredItem {

    public RenderableTextYio name;

    public RenderableTextYio role;


    public boolean isCurrentlyVisible() {
        return false;
    }
}
