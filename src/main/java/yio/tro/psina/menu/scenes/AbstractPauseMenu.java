package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.reactions.Reaction;

public abstract class AbstractPauseMenu extends ModalSceneYio {


    protected abstract TempButtonData[] getData();

    public Reaction getResumeReaction() {
        return null;
    }

    protected void initialize() {
    }
}
