/*
 * Info scene whose title key is articleKey and whose text key is articleKey plus "_text". Back
 * returns to the help list.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * One help article; setArticleKey must be called before create.
 */
public class SceneArticle extends AbstractInfoScene {

    private String articleKey;


    public SceneArticle() {
        // Starts at the first help article, so the keys are never null even if setArticleKey was
        // not called.
        articleKey = SceneHelp.ARTICLES[0];
    }


    public void setArticleKey(String articleKey) {
        this.articleKey = articleKey;
    }


    @Override
    protected SceneYio getParentScene() {
        return Scenes.help;
    }


    @Override
    protected String getTitleKey() {
        return articleKey;
    }


    @Override
    protected String getTextKey() {
        return articleKey + "_text";
    }
}
